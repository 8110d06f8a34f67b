/*
 * Keeps a single AccessibilityNodeProvider reference, set once at construction and exposed as a
 * final field.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeProvider;

public final class AccessibilityProviderHolder {
    public final AccessibilityNodeProvider provider;

    public AccessibilityProviderHolder(AccessibilityNodeProvider accessibilityNodeProvider) {
        this.provider = accessibilityNodeProvider;
    }
}
