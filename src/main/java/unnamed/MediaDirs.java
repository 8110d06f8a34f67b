/*
 * Returns the app's external media folders, one per storage volume.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class MediaDirs {
    public static File[] getExternalMediaDirs(Context ctx) {
        return ctx.getExternalMediaDirs();
    }
}
