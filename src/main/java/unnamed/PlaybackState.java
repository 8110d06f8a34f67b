/*
 * Static state shared by MainActivity and PlayerActivity: playlists handed over by token (too big
 * for an Intent extra), the switch MainActivity queues for a player in PiP, the result a player in
 * PiP leaves behind, the PiP flag and the number of streams that are open.
 */
package unnamed;

import java.util.HashMap;
import org.json.JSONArray;

public final class PlaybackState {
    public static volatile String pendingSwitch;
    public static volatile String[] pendingResult;
    public static volatile boolean pipActive;
    public static volatile int activeStreams;
    private static final HashMap<String, JSONArray> playlists = new HashMap<>();
    private static int nextToken;

    public static synchronized String storePlaylist(JSONArray list) {
        String token = "pl" + (++nextToken);
        playlists.put(token, list);
        return token;
    }

    public static synchronized JSONArray getPlaylist(String token) {
        return playlists.get(token);
    }
}
