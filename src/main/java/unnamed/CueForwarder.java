/*
 * TextOutput whose kind byte sends each cue group to one of two static methods. Kind 0 goes to
 * DefaultRendererCapabilitiesList.Factory; any other value goes to DownloadHelper.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.text.TextOutput;

public final class CueForwarder implements TextOutput {
   public final byte kind;

   public CueForwarder(byte kind) {
      this.kind = kind;
   }

   public final void onCues(CueGroup cueGroup) {
      switch(this.kind) {
      case 0:
         DefaultRendererCapabilitiesList.Factory.b(cueGroup);
         break;
      default:
         DownloadHelper.a(cueGroup);
      }

   }
}
