/*
 * Scheduled programme-guide event with a JSON round trip. fromJson fills every field with a
 * default before reading, so missing keys or a null object give empty strings, zero times and a
 * 5-minute lead. toJson writes back under the same keys.
 */
package unnamed;

import org.json.JSONObject;

public final class EpgEvent {
    public String id;
    public String profileId;
    public String channelId;
    public String channelName;
    public String title;
    public long startMs;
    public long endMs;
    public int leadMinutes;

    public static EpgEvent fromJson(final JSONObject json) {
        final EpgEvent ev = new EpgEvent();
        ev.id = "";
        ev.profileId = "";
        ev.channelId = "";
        ev.channelName = "";
        ev.title = "";
        ev.startMs = 0L;
        ev.endMs = 0L;
        ev.leadMinutes = 5;
        if (json == null) return ev;
        ev.id = json.optString("id", "");
        ev.profileId = json.optString("profileId", "");
        ev.channelId = json.optString("channelId", "");
        ev.channelName = json.optString("channelName", "");
        ev.title = json.optString("title", "");
        ev.startMs = json.optLong("startMs", 0L);
        ev.endMs = json.optLong("endMs", 0L);
        // Only leads of 0, 5, 10 or 15 minutes are kept; any other value, such as 7, becomes 5.
        final int lead = json.optInt("leadMin", 5);
        ev.leadMinutes = lead == 0 || lead == 5 || lead == 10 || lead == 15 ? lead : 5;
        return ev;
    }

    public JSONObject toJson() {
        final JSONObject event = new JSONObject();
        try {
            event.put("id", id);
            event.put("profileId", profileId);
            event.put("channelId", channelId);
            event.put("channelName", channelName);
            event.put("title", title);
            event.put("startMs", startMs);
            event.put("endMs", endMs);
            // The JSON key is "leadMin", matching what fromJson reads.
            event.put("leadMin", leadMinutes);
        } catch (Exception ignored) {
        }
        return event;
    }
}
