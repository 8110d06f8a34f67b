/*
 * Static pass-throughs that read and write an AccessibilityEvent's content-change-type bit mask
 * through the event's own setter and getter.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;

/**
 * Static utilities for working with {@link AccessibilityEvent} instances.
 */
public abstract class AccessibilityEventHelper {
    /**
     * Set the type of changes that occurred when the event was sent.
     *
     * @param event the accessibility event.
     * @param contentChangeTypes the type of changes that occurred.
     */
    public static void setContentChangeTypes(AccessibilityEvent event, int contentChangeTypes) {
        // The platform setter replaces any mask set earlier rather than combining with it.
        event.setContentChangeTypes(contentChangeTypes);
    }

    /**
     * Gets the type of changes that occurred when the event was sent.
     *
     * @param event the accessibility event.
     * @return the type of changes that occurred.
     */
    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

}
