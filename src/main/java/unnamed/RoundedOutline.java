/*
 * Outline with rounded corners of a fixed radius over the whole view.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutline extends ViewOutlineProvider {
    public final float radius;

    public RoundedOutline(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
