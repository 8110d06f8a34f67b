/*
 * Metadata output whose mode byte picks the receiver: mode 0 passes each Metadata to
 * DefaultRendererCapabilitiesList.Factory.a, any other mode passes it to DownloadHelper.f.
 */
package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.offline.DownloadHelper;

public final class MetadataForwarder implements MetadataOutput {
 public final byte mode;

 public MetadataForwarder(byte mode) {
  this.mode = mode;
 }

 @Override
 public void onMetadata(Metadata metadata) {
  switch (mode) {
   case 0:
    DefaultRendererCapabilitiesList.Factory.a(metadata);
    return;
   default:
    DownloadHelper.f(metadata);
  }
 }
}
