/*
 * Describes one notification action: a normalized title, a PendingIntent, an optional icon built
 * from a resource id, and an empty extras bundle. The icon's resource id is copied into iconResId
 * only when the icon's type resolves to 2.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {

	public boolean enabled;
	public final CharSequence title;
	public final PendingIntent actionIntent;
	public final Bundle extras;
	public IconCompat icon;
	public int iconResId;

	public NotificationAction(int iconId, String title, PendingIntent intent) {
		IconCompat icon = null;
		// An id of 0 leaves the icon null, so iconResId keeps its default of 0.
		if (iconId != 0) {
			icon = IconCompat.b(null, "", iconId);
		}
		Bundle extras = new Bundle();
		this.enabled = true;
		this.icon = icon;
		if (icon != null) {
			// A stored type of -1 is resolved from icon.b through IconTypeUtils. Any other stored
			// type is used as it is.
			int type = icon.a == -1 ? IconTypeUtils.resolveType(icon.b) : icon.a;
			if (type == 2) {
				this.iconResId = icon.c();
			}
		}
		this.title = NotificationText.normalize(title);
		this.actionIntent = intent;
		this.extras = extras;
		this.enabled = true;
	}
}
