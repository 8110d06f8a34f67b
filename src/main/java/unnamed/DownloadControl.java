/*
 * Progress and stop control handed to the IptvUtils download paths, chosen by kind: 2 = an
 * offline download (service is the DlService, item its DownloadItem), 3 = a recording (service is
 * the RecService, item the .part file), 1 = a font-provider family read by ConfigUtils (service
 * is the system font family name, item the FontRequest), which is only carried.
 */
package unnamed;

import androidx.core.content.res.FontResourcesParserCompat;

import com.garlalix.iptvneon.DlService;
import com.garlalix.iptvneon.RecService;

public final class DownloadControl implements FontResourcesParserCompat.FamilyResourceEntry {
    public final Object service;
    public final Object item;
    public final byte kind;

    public DownloadControl(Object service, Object item, byte kind) {
        this.service = service;
        this.item = item;
        this.kind = kind;
    }

    /** A recording stops on RecService's shared flag, a download on DlService's pause/cancel. */
    public boolean isStopped() {
        if (kind == 3) return RecService.stoppedFlag((RecService) service).get();
        if (kind == 2) return DlService.isStopped((DlService) service, (DownloadItem) item);
        return false;
    }

    /** Bytes written so far; a download stores them on its item and publishes them. */
    public void onProgress(long bytes) {
        if (kind != 2) return;
        ((DownloadItem) item).doneBytes = bytes;
        DlService.publishProgress((DlService) service, (DownloadItem) item);
    }

    /** Expected full size in bytes, when the server tells it. */
    public void setTotal(long total) {
        if (kind == 2) ((DownloadItem) item).totalBytes = total;
    }
}
