/*
 * DRM provider that passes every requested scheme UUID to FrameworkMediaDrm.b and returns its
 * result.
 */
package unnamed;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

import java.util.UUID;

public final class FrameworkDrmProvider implements ExoMediaDrm.Provider {
 @Override
 public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
  return FrameworkMediaDrm.b(uuid);
 }
}
