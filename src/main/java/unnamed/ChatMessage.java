/*
 * Holds one notification chat message: text, timestamp, an optional sender, an optional data MIME
 * type and URI, and extras. Messages convert to and from arrays of Bundles and into the platform
 * Notification.MessagingStyle.Message. On API 28 and above the sender is stored as a platform
 * Person; below that it is stored as a nested Bundle. In both cases the display name is also
 * written under sender.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ChatMessage {
    public final CharSequence text;
    public final long timestamp;
    public final MessagingPerson sender;
    public String dataType;
    public Uri dataUri;
    public final Bundle extras = new Bundle();

    public static ArrayList fromParcelables(Parcelable[] parcelables) {
        // Entries that are not Bundles, and bundles that messageFromBundle rejects, are dropped,
        // so the result can be shorter than the input.
        ArrayList messages = new ArrayList(parcelables.length);
        for (Parcelable parcelable : parcelables) {
            if (parcelable instanceof Bundle) {
                ChatMessage messageFromBundle = messageFromBundle((Bundle) parcelable);
                if (messageFromBundle != null) {
                    messages.add(messageFromBundle);
                }
            }
        }
        return messages;
    }

    public static Bundle[] toParcelables(ArrayList arrayList) {
        Bundle[] bundles = new Bundle[arrayList.size()];
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Throws ClassCastException if the list holds anything other than ChatMessage.
            bundles[i] = ((ChatMessage) arrayList.get(i)).toBundle();
        }
        return bundles;
    }

    public final Notification.MessagingStyle.Message toNotificationMessage() {
        long time = this.timestamp;
        Notification.MessagingStyle.Message message;
        boolean atLeastP = Build.VERSION.SDK_INT >= 28;
        CharSequence text = this.text;
        MessagingPerson messagingPerson = this.sender;
        if (atLeastP) {
            // A null sender becomes a null Person.
            Person person = messagingPerson != null ? PersonCompat.toPlatform(messagingPerson) : null;
            message = NotificationStyles.createMessage(text, time, person);
        } else {
            CharSequence senderName = messagingPerson != null ? messagingPerson.name : null;
            message = new Notification.MessagingStyle.Message(text, time, senderName);
        }
        String str = this.dataType;
        // Data is attached only when a type is set; the URI can still be null.
        if (str != null) {
            message.setData(str, this.dataUri);
        }
        return message;
    }

    private static ChatMessage messageFromBundle(Bundle bundle) {
        try {
            // Both text and time are required. The sender comes from the first key present, in the
            // order person, sender_person (API 28 and above only), sender; otherwise it is null.
            if (bundle.containsKey("text") && bundle.containsKey("time")) {
                MessagingPerson person;
                if (bundle.containsKey("person")) {
                    person = MessagingPerson.fromBundle(bundle.getBundle("person"));
                } else if (bundle.containsKey("sender_person") && Build.VERSION.SDK_INT >= 28) {
                    person = PersonCompat.fromPlatform((Person) bundle.getParcelable("sender_person"));
                } else if (bundle.containsKey("sender")) {
                    // Only a name is available here, so the other person fields are cleared.
                    CharSequence senderName = bundle.getCharSequence("sender");
                    person = new MessagingPerson();
                    person.name = senderName;
                    person.icon = null;
                    person.uri = null;
                    person.key = null;
                    person.bot = false;
                    person.important = false;
                } else {
                    person = null;
                }
                ChatMessage chatMessage = new ChatMessage(bundle.getCharSequence("text"), bundle.getLong("time"), person);
                // Type and URI are restored only as a pair, although toBundle writes each one on
                // its own.
                if (bundle.containsKey("type") && bundle.containsKey("uri")) {
                    String string = bundle.getString("type");
                    Uri parcelable = (Uri) bundle.getParcelable("uri");
                    chatMessage.dataType = string;
                    chatMessage.dataUri = parcelable;
                }
                if (bundle.containsKey("extras")) {
                    chatMessage.extras.putAll(bundle.getBundle("extras"));
                }
                return chatMessage;
            }
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }

    public ChatMessage(CharSequence charSequence, long timestamp, MessagingPerson messagingPerson) {
        this.text = charSequence;
        this.timestamp = timestamp;
        this.sender = messagingPerson;
    }

    private Bundle toBundle() {
        Bundle bundle = new Bundle();
        CharSequence charSequence = this.text;
        if (charSequence != null) {
            // A null text leaves out the text key, so messageFromBundle rejects this bundle when
            // it is read back.
            bundle.putCharSequence("text", charSequence);
        }
        bundle.putLong("time", this.timestamp);
        MessagingPerson messagingPerson = this.sender;
        if (messagingPerson != null) {
            // The name is written beside the richer form. For example, a bundle written on API 28
            // and read below 28 skips sender_person and still gets the name from sender.
            bundle.putCharSequence("sender", messagingPerson.name);
            if (Build.VERSION.SDK_INT >= 28) {
                bundle.putParcelable("sender_person", PersonCompat.toPlatform(this.sender));
            } else {
                bundle.putBundle("person", this.sender.toBundle());
            }
        }
        String str = this.dataType;
        if (str != null) {
            bundle.putString("type", str);
        }
        Uri uri = this.dataUri;
        if (uri != null) {
            bundle.putParcelable("uri", uri);
        }
        // extras is written even when it is empty.
        bundle.putBundle("extras", this.extras);
        return bundle;
    }
}
