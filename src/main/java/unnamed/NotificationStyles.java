/*
 * Static helpers that build Notification.MessagingStyle objects and their messages, passing the
 * arguments straight to the framework constructors.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;

public abstract class NotificationStyles {

  public static Notification.MessagingStyle.Message createMessage(CharSequence text,
      long timestamp,
      Person sender) {
    return new Notification.MessagingStyle.Message(text, timestamp, sender);
  }

  public static Notification.MessagingStyle createMessagingStyle(Person user) {
    return new Notification.MessagingStyle(user);
  }
}
