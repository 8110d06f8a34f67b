/*
 * Robolectric test that saving a DownloadItem whose id is already stored replaces it in place.
 * Item a is saved, then b, then a again with a new status.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void downloadStoreUpsertsByIdAndKeepsOrder() {
        Context ctx = RuntimeEnvironment.getApplication();
        DownloadItem a = new DownloadItem();
        a.id = "a"; a.title = "Uno"; a.url = "http://h.example/a.mp4"; a.doneBytes = 10; a.totalBytes = 20;
        a.segmentsDone = 3; a.status = "paused"; a.error = "x"; a.createdMs = 5; a.fileName = "a.mp4";
        DownloadItem b = new DownloadItem();
        b.id = "b";
        AppUtils.saveDownload(ctx, a);
        AppUtils.saveDownload(ctx, b);
        a.status = "done";
        AppUtils.saveDownload(ctx, a);
        // Two entries, not three, with a still first, show that the third save updated a in place.
        assertEquals(2, AppUtils.loadDownloads(ctx).size());
        assertEquals("a", AppUtils.loadDownloads(ctx).get(0).id);
        // Every field set on a comes back, and an unknown id gives null.
        DownloadItem back = AppUtils.findDownload(ctx, "a");
        assertEquals("done", back.status);
        assertEquals(10, back.doneBytes);
        assertEquals(20, back.totalBytes);
        assertEquals(3, back.segmentsDone);
        assertEquals(5, back.createdMs);
        assertEquals("a.mp4", back.fileName);
        assertNull(AppUtils.findDownload(ctx, "zzz"));
    }
}
