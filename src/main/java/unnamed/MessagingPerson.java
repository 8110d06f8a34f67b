/*
 * Sender of a ChatMessage: name, optional icon, uri and key, and the bot and important flags. The
 * Bundle form uses the keys of androidx.core.app.Person, so both read each other's bundles.
 */
package unnamed;

import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class MessagingPerson {
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean bot;
    public boolean important;

    public static MessagingPerson fromBundle(Bundle bundle) {
        Bundle iconBundle = bundle.getBundle("icon");
        MessagingPerson person = new MessagingPerson();
        person.name = bundle.getCharSequence("name");
        person.icon = iconBundle != null ? IconCompat.createFromBundle(iconBundle) : null;
        person.uri = bundle.getString("uri");
        person.key = bundle.getString("key");
        person.bot = bundle.getBoolean("isBot");
        person.important = bundle.getBoolean("isImportant");
        return person;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", name);
        bundle.putBundle("icon", icon != null ? icon.toBundle() : null);
        bundle.putString("uri", uri);
        bundle.putString("key", key);
        bundle.putBoolean("isBot", bot);
        bundle.putBoolean("isImportant", important);
        return bundle;
    }
}
