/*
 * Static factories for platform objects: surface transactions, window-insets builders and codec
 * performance points, plus a method that does nothing.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.view.SurfaceControl;
import android.view.WindowInsets;

/**
 * Creates various Android platform objects.
 */
public abstract class PlatformFactory {

	public static SurfaceControl.Transaction createSurfaceTransaction() {
		return new SurfaceControl.Transaction();
	}

    public static WindowInsets.Builder createWindowInsetsBuilder() {
		return new WindowInsets.Builder();
	}

	public static void noop() { }

	public static MediaCodecInfo.VideoCapabilities.PerformancePoint createDefaultPerformancePoint() {
		// Default point of 1280 by 720 pixels at 60 frames per second.
		return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
	}

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
		return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
	}
}
