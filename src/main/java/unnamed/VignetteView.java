/*
 * Darkens the view's edges with a black radial gradient centred on the view, rebuilt from the
 * current size on every draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.garlalix.iptvneon.PlayerActivity;

public final class VignetteView extends View {
    public VignetteView(PlayerActivity c) {
        super(c);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        var w = getWidth();
        var h = getHeight();
        // Before layout the size is zero, so nothing is drawn.
        if (w <= 0 || h <= 0) return;
        // For 1920×1080 the radius is 1440. The gradient stays clear out to 792 px, reaches alpha
        // 120 at 1181 px and alpha 215 at 1440 px, so the corners, about 1101 px out, fall between
        // the first two stops.
        var radius = Math.max(w, h) * 0.75f;
        var shader =
                new RadialGradient(
                        w / 2f,
                        h / 2f,
                        radius,
                        new int[]{0x00000000, 0x78000000, 0xD7000000},
                        new float[]{0.55f, 0.82f, 1f},
                        Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(0, 0, w, h, paint);
    }

    public final Paint paint = new Paint();
}
