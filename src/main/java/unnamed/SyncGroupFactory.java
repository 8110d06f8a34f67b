/*
 * Returns a new SurfaceSyncGroup, named by a fixed string, on each call.
 */
package unnamed;

import android.window.SurfaceSyncGroup;

public abstract class SyncGroupFactory {
    public static SurfaceSyncGroup createSyncGroup() {
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }
}
