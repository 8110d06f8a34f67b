/*
 * Holds the state of one download and converts it to and from a JSONObject with matching keys, so
 * it can be stored as JSON and read back.
 */
package unnamed;

import org.json.JSONObject;

public final class DownloadItem {
    public String id = "", title = "", url = "", poster = "";
    /**
     * New items start as queued, and fromJson also falls back to queued when the key is absent.
     */
    public String status = "queued";
    public String fileName = "";
    public long doneBytes = 0, totalBytes = 0;
    public int segmentsDone = 0;
    public String error = "";
    public long createdMs = 0;

    public final JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id); o.put("title", title); o.put("url", url); o.put("poster", poster);
            o.put("status", status); o.put("fileName", fileName);
            o.put("doneBytes", doneBytes); o.put("totalBytes", totalBytes);
            o.put("segmentsDone", segmentsDone); o.put("error", error); o.put("createdMs", createdMs);
            // pct is -1 when the total is unknown (zero or less), otherwise it is clamped to
            // 0..100. For example, 250 of 1000 bytes gives 25 and 1200 of 1000 gives 100. pct is
            // only written here; fromJson does not read it back.
            int pct = totalBytes <= 0 ? -1 : (int)Math.max(0, Math.min(100, doneBytes * 100 / totalBytes));
            o.put("pct", pct);
        } catch (Exception ignored) {}
        return o;
    }

    public static DownloadItem fromJson(JSONObject o) {
        DownloadItem d = new DownloadItem();
        // A null object yields an item with every default instead of null.
        if (o == null) return d;
        d.id = o.optString("id",""); d.title = o.optString("title","");
        d.url = o.optString("url",""); d.poster = o.optString("poster","");
        d.status = o.optString("status","queued"); d.fileName = o.optString("fileName","");
        d.doneBytes = o.optLong("doneBytes",0); d.totalBytes = o.optLong("totalBytes",0);
        d.segmentsDone = o.optInt("segmentsDone",0); d.error = o.optString("error","");
        d.createdMs = o.optLong("createdMs",0);
        return d;
    }
}
