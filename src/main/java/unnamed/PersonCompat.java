/*
 * Converts a MessagingPerson to and from the platform android.app.Person (API 28 and later).
 */
package unnamed;

import android.app.Person;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonCompat {
    public static Person toPlatform(MessagingPerson person) {
        return new Person.Builder()
                .setName(person.name)
                .setIcon(person.icon != null ? person.icon.toIcon() : null)
                .setUri(person.uri)
                .setKey(person.key)
                .setBot(person.bot)
                .setImportant(person.important)
                .build();
    }

    public static MessagingPerson fromPlatform(Person platform) {
        MessagingPerson person = new MessagingPerson();
        person.name = platform.getName();
        person.icon = platform.getIcon() != null ? IconCompat.createFromIcon(platform.getIcon()) : null;
        person.uri = platform.getUri();
        person.key = platform.getKey();
        person.bot = platform.isBot();
        person.important = platform.isImportant();
        return person;
    }
}
