/*
 * Full-screen player that MainActivity starts for a result. It plays the playlist stored in
 * PlaybackState under the intent's token through Media3 ExoPlayer, with channel list, track menu,
 * multiview tiles, gestures, edge glow, vignette and picture-in-picture, and returns the item's
 * key, position and duration. Its listeners and runnables in package unnamed reach it through the
 * static members below, which keep the names those callers spell.
 */
package com.garlalix.iptvneon;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CompatUtils;
import unnamed.DoubleTapListener;
import unnamed.LocalizedStrings;
import unnamed.PeriodicPlayerTask;
import unnamed.PinchZoomListener;
import unnamed.PlaybackErrorListener;
import unnamed.PlaybackState;
import unnamed.PlayerActionRunnable;
import unnamed.PlayerClickListener;
import unnamed.PositionClickListener;
import unnamed.PlayerEventListener;
import unnamed.PlayerTapListener;
import unnamed.SwitchChannelReceiver;
import unnamed.VignetteView;

/**
 * Plays a JSON playlist in one ExoPlayer, with up to three muted multiview tiles beside it.
 * loadIntent and switchChannel fill the playlist and options, then playIndex picks an item and
 * startStream prepares the player that ensurePlayer builds or reuses. Deferred hides and the
 * ticker all run on clockHandler, and edge-glow sampling runs on its own HandlerThread. Every
 * player built, main or tile, adds one to PlaybackState.activeStreams, and release takes it back
 * off. Main-player errors go through handlePlayerError: first the alternate URL, then one delayed
 * restart, then the message. finish returns the item's key, position and duration, and in
 * picture-in-picture it also leaves them in PlaybackState.pendingResult.
 */
public class PlayerActivity extends Activity {
    /**
     * onCreate registers the receiver for both actions. The play/pause intent is the one
     * buildPipParams puts on its RemoteAction, limited to this package.
     */
    private static final String ACTION_SWITCH = "com.garlalix.iptvneon.SWITCH_CHANNEL";
    private static final String ACTION_PLAY_PAUSE = "com.garlalix.iptvneon.PIP_PLAY_PAUSE";
    /**
     * The zoom button cycles these with (zoomMode + 1) % 3. setZoomMode maps them to the FIT, ZOOM
     * and FILL resize modes.
     */
    private static final int ZOOM_FIT = 0, ZOOM_FILL = 1, ZOOM_STRETCH = 2;
    /**
     * Sizes the four parallel tile arrays. tileLimit can lower the usable count below this, but
     * never above it.
     */
    private static final int MAX_TILES = 3;

    private FrameLayout root;
    private PlayerView playerView;
    private ExoPlayer player;
    /**
     * The buffer profile the current player was built with. ensurePlayer compares it with buffer
     * to decide whether it must rebuild.
     */
    private String playerBuffer;
    private JSONArray playlist = new JSONArray();
    /**
     * Kept in range by playIndex. getCurrentItem still falls back to an empty object if the
     * playlist shrinks under it.
     */
    private int index;
    /**
     * The URL actually being streamed. It may be the alternate that handlePlayerError switched to,
     * and restartStream reuses it.
     */
    private String url = "";
    private boolean gestures = true, mag, cinema, ambient;
    private String quality = "auto", buffer = "bilanciato", lang = "";
    private int maxConns;
    /**
     * playIndex resets altTried and retried for each new item. onPlaybackStarted also clears
     * retried. exiting is set once by finish or onDestroy and never cleared. stopped and pipMode
     * follow the lifecycle callbacks.
     */
    private boolean exiting, altTried, retried, pipMode, stopped;
    private int zoomMode = ZOOM_FIT;
    /**
     * The raw pinch scale, unclamped. setPinchScale shows only the range 0.8 to 1.3 of it.
     */
    private float pinchScale = 1f;
    /**
     * Remote digits collected until commitChannelNumber reads and clears them.
     */
    private final StringBuilder number = new StringBuilder();

    private LinearLayout topBar, listRows, trackRows, qualityRows, tiles;
    private ScrollView listPanel, trackPanel, qualityPanel;
    private TextView clockView, statusView, banner, osd, seekLabel, numberLabel, errorView, playButton;
    private VignetteView vignette;
    private final View[] glow = new View[4];
    /**
     * Written by the sampling task through the static setters, and read back through the getters.
     */
    private int topColor, bottomColor, leftColor, rightColor;
    /**
     * Created lazily by startEdgeGlow and quit in onDestroy.
     */
    private HandlerThread edgeGlowThread;
    private Handler edgeGlowHandler;
    /**
     * Posted on edgeGlowHandler, so this task runs off the main thread.
     */
    private final PeriodicPlayerTask glowTask = new PeriodicPlayerTask(this, (byte) 1);
    /**
     * Main-thread handler for the ticker and every deferred hide. onDestroy clears all of its
     * callbacks at once.
     */
    private final Handler clockHandler = new Handler(Looper.getMainLooper());
    private final PeriodicPlayerTask ticker = new PeriodicPlayerTask(this, (byte) 0);
    private SwitchChannelReceiver receiver;

    /**
     * Parallel arrays indexed by slot. A slot is free exactly when its tilePlayers entry is null.
     */
    private final ExoPlayer[] tilePlayers = new ExoPlayer[MAX_TILES];
    private final View[] tileViews = new View[MAX_TILES];
    private final TextView[] tileLabels = new TextView[MAX_TILES];
    /**
     * The playlist position each tile plays. closeTile leaves it in place, but it is only read
     * while that slot's player is non-null.
     */
    private final int[] tileItems = new int[MAX_TILES];

    // The eight deferred actions, kept so a re-post first removes the pending one.
    private final PlayerActionRunnable hideControls = new PlayerActionRunnable(this, (byte) 0);
    private final PlayerActionRunnable hideList = new PlayerActionRunnable(this, (byte) 1);
    private final PlayerActionRunnable hideBanner = new PlayerActionRunnable(this, (byte) 2);
    private final PlayerActionRunnable restart = new PlayerActionRunnable(this, (byte) 3);
    private final PlayerActionRunnable hideOsd = new PlayerActionRunnable(this, (byte) 4);
    private final PlayerActionRunnable commitNumber = new PlayerActionRunnable(this, (byte) 5);
    private final PlayerActionRunnable hideTracks = new PlayerActionRunnable(this, (byte) 6);
    private final PlayerActionRunnable hideSeek = new PlayerActionRunnable(this, (byte) 7);
    /**
     * A lambda, unlike the others. It is still a single reused instance, so removeCallbacks in
     * show finds the pending one.
     */
    private final Runnable hideQuality = () -> qualityPanel.setVisibility(View.GONE);

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The edge glows lie under the video, so they only show in the letterbox bars.
        int[] gravities = {Gravity.TOP, Gravity.BOTTOM, Gravity.START, Gravity.END};
        // The glow indices are 0 top, 1 bottom, 2 start, 3 end, matching getTopGlow to
        // getRightGlow. Rows 0 and 1 span the width at 120 dp tall, and columns span the height at
        // 120 dp wide.
        for (int i = 0; i < 4; i++) {
            glow[i] = new View(this);
            glow[i].setVisibility(View.GONE);
            boolean row = i < 2;
            root.addView(glow[i], new FrameLayout.LayoutParams(row ? MATCH_PARENT : dp(120), row ? dp(120) : MATCH_PARENT, gravities[i]));
        }
        // In a FrameLayout later children draw on top. The order is glows, video, vignette, tiles,
        // top bar, panels, and the labels last.
        playerView = (PlayerView) getLayoutInflater().inflate(R.layout.player_texture, root, false);
        root.addView(playerView);
        vignette = new VignetteView(this);
        vignette.setVisibility(View.GONE);
        root.addView(vignette, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        tiles = new LinearLayout(this);
        tiles.setOrientation(LinearLayout.VERTICAL);
        // The tile column sits at the start edge, centred vertically, and grows as addTile appends
        // tiles.
        root.addView(tiles, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        topBar = new LinearLayout(this);
        topBar.setBackgroundColor(0x99000000);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        clockView = text(18);
        statusView = text(14);
        topBar.addView(clockView);
        // Weight 1 lets the status text take whatever width the clock and buttons leave.
        topBar.addView(statusView, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        // button appends each glyph to topBar in call order. playButton is kept so
        // updatePlaybackUi can swap its glyph.
        playButton = button("⏸", v -> togglePlay(), (byte) 0);
        button("☰", v -> toggle(listPanel, hideList), (byte) 0);
        // Rows are rebuilt before toggling, so an opening panel lists the player's current tracks.
        button("🔊", v -> { buildTracks(); toggle(trackPanel, hideTracks); }, (byte) 0);
        button("ⓘ", v -> { buildQuality(); toggle(qualityPanel, hideQuality); }, (byte) 0);
        // Zoom and picture-in-picture want the whole picture, so they close the panels first.
        button("⤢", v -> setZoomMode(this, (zoomMode + 1) % 3), (byte) 1);
        button("⧉", v -> enterPip(), (byte) 1);
        root.addView(topBar, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP));

        listRows = new LinearLayout(this);
        // The list and quality panels both dock at the end edge, so when both are open they
        // overlap.
        listPanel = panel(listRows, Gravity.END);
        trackRows = new LinearLayout(this);
        trackPanel = panel(trackRows, Gravity.START);
        qualityRows = new LinearLayout(this);
        qualityPanel = panel(qualityRows, Gravity.END);
        // label adds hidden overlays after the panels, so banners and messages draw above them.
        banner = label(Gravity.BOTTOM | Gravity.START, 18);
        osd = label(Gravity.CENTER, 24);
        seekLabel = label(Gravity.CENTER, 22);
        numberLabel = label(Gravity.TOP | Gravity.END, 30);
        errorView = label(Gravity.CENTER, 16);
        setContentView(root);

        // The top bar follows the PlayerView controller. Each time it shows, bump re-arms the 5 s
        // auto-hide.
        playerView.setControllerVisibilityListener((PlayerView.ControllerVisibilityListener) visibility -> {
            topBar.setVisibility(visibility);
            if (visibility == View.VISIBLE) bump();
        });
        // From Android 13 the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it.
        receiver = new SwitchChannelReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_SWITCH);
        filter.addAction(ACTION_PLAY_PAUSE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
        // Runs last, because loadIntent touches errorView, banner and listPanel, which must
        // already exist.
        loadIntent(getIntent());
    }

    @Override protected void onNewIntent(Intent intent) {
        // MainActivity brings a running player to the front with a new item.
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent, not the one that first created
        // the activity.
        setIntent(intent);
        loadIntent(intent);
    }

    private void loadIntent(Intent in) {
        // A missing token, unknown token or empty list all lead to the single-item fallback below.
        String token = in.getStringExtra("token");
        JSONArray list = token != null ? PlaybackState.getPlaylist(token) : null;
        // Read before the fallback, which forces it to 0 because that list holds one item.
        int start = in.getIntExtra("index", 0);
        if (list == null || list.length() == 0) {
            // No stored playlist (MainActivity's fallback launch): one item from the extras.
            list = new JSONArray();
            JSONObject o = new JSONObject();
            // With Android's org.json, put with a null value removes the key. Missing extras
            // therefore become absent keys, and later optString calls return their defaults.
            try {
                o.put("url", in.getStringExtra("url"));
                o.put("title", in.getStringExtra("title"));
                o.put("key", in.getStringExtra("key"));
                o.put("type", in.getStringExtra("type"));
                o.put("resume", in.getDoubleExtra("resume", 0));
                o.put("poster", in.getStringExtra("poster"));
                o.put("epg", in.getStringExtra("epg"));
            } catch (Exception ignored) {}
            list.put(o);
            start = 0;
        }
        playlist = list;
        gestures = in.getBooleanExtra("gestures", true);
        mag = in.getBooleanExtra("mag", false);
        cinema = in.getBooleanExtra("cinema", false);
        ambient = in.getBooleanExtra("ambient", false);
        quality = orDefault(in.getStringExtra("quality"), "auto");
        buffer = orDefault(in.getStringExtra("buffer"), "bilanciato");
        maxConns = in.getIntExtra("maxConns", 0);
        lang = orDefault(in.getStringExtra("lang"), "");
        // Runs before playIndex, so a player built for this item already takes the new quality and
        // language.
        applyOptions();
        JSONObject first = list.optJSONObject(start);
        // A start index past the list gives a null item, which lands here too. In that case no
        // player is built.
        if (first == null || first.optString("url", "").isEmpty()) { showError("Nessun contenuto da riprodurre."); return; }
        playIndex(start);
    }

    private static String orDefault(String s, String d) { return s == null ? d : s; }

    /** The LocalizedStrings column for the lang extra; the Italian key itself for any other language. */
    private String localized(String italian) {
        if (!LocalizedStrings.isSupportedLanguage(lang)) return italian;
        // Only the base language is looked up, so "en-US" and "en_GB" both match "en". Column 0
        // maps to the Italian key itself, and column n reads forms[n - 1].
        int column = Arrays.asList(LocalizedStrings.SUPPORTED_LANGUAGES).indexOf(lang.trim().toLowerCase(Locale.ROOT).split("[-_]")[0]);
        String[] forms = (String[]) LocalizedStrings.TRANSLATIONS.get(italian);
        return column > 0 && forms != null ? forms[column - 1] : italian;
    }

    private void showError(String italian) {
        errorView.setText(localized(italian));
        errorView.setVisibility(View.VISIBLE);
    }

    private void applyOptions() {
        if (gestures) {
            // Each call builds fresh detectors, and the new touch listener replaces the one
            // before.
            GestureDetector taps = new GestureDetector(this, new DoubleTapListener(this));
            ScaleGestureDetector pinch = new ScaleGestureDetector(this, new PinchZoomListener(this));
            // The detectors only watch; returning false leaves taps to the PlayerView controller.
            playerView.setOnTouchListener((v, e) -> { pinch.onTouchEvent(e); taps.onTouchEvent(e); return false; });
        } else {
            playerView.setOnTouchListener(null);
        }
        vignette.setVisibility(cinema ? View.VISIBLE : View.GONE);
        for (View g : glow) g.setVisibility(ambient ? View.VISIBLE : View.GONE);
        // Calling startEdgeGlow again only reposts the task, so repeated applyOptions calls keep
        // one loop running.
        if (ambient) startEdgeGlow();
        // On first load no player exists yet, and buildPlayer applies trackParams itself.
        if (player != null) player.setTrackSelectionParameters(trackParams());
    }

    private TrackSelectionParameters trackParams() {
        TrackSelectionParameters.Builder b = new TrackSelectionParameters.Builder(this);
        // A quality such as "720" or "1080p" caps the video height; "auto" leaves it open.
        String digits = quality.replaceAll("\\D", "");
        // For example, "1080p" gives digits "1080" and a cap of 1921×1080, and "720" gives
        // 1281×720. Five or more digits are ignored, which also keeps parseInt away from overflow.
        if (!digits.isEmpty() && digits.length() < 5) {
            int h = Integer.parseInt(digits);
            b.setMaxVideoSize(h * 16 / 9 + 1, h);
        }
        // An empty lang leaves ExoPlayer's own language defaults in place.
        if (!lang.isEmpty()) b.setPreferredAudioLanguage(lang).setPreferredTextLanguage(lang);
        return b.build();
    }

    private ExoPlayer buildPlayer() {
        // Same HTTP source as MainActivity's preview, and content:/file: URIs for recordings and
        // downloads; the full player takes the larger buffers.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setUserAgent("IPTVNeon/1.3.1 (Android; ExoPlayer)").setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(15000).setReadTimeoutMs(30000);
        // The first argument asks for the full-player profile. The four values go to
        // DefaultLoadControl in its own order: min buffer, max buffer, buffer for playback, and
        // buffer after rebuffer.
        int[] b = CompatUtils.bufferPolicy(true, buffer);
        DefaultLoadControl lc = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(b[0], b[1], b[2], b[3]).setPrioritizeTimeOverSizeThresholds(true).build();
        // DefaultDataSource.Factory sends http(s) through the factory above and reads local
        // schemes itself.
        ExoPlayer p = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(this).setDataSourceFactory(new DefaultDataSource.Factory(this, http)))
                .setLoadControl(lc).build();
        p.setTrackSelectionParameters(trackParams());
        // Counts every built player, main and tiles alike. Each one must later pass through
        // release, or the shared count drifts.
        PlaybackState.activeStreams++;
        return p;
    }

    private void release(ExoPlayer p) {
        if (p == null) return;
        // A failing release is swallowed, but the count is still taken back off.
        try { p.release(); } catch (Exception ignored) {}
        PlaybackState.activeStreams--;
    }

    private void ensurePlayer() {
        // A new buffer profile needs a new load control, so the player is rebuilt.
        if (player != null && buffer.equals(playerBuffer)) return;
        release(player);
        // Cleared first so that if buildPlayer throws, startStream's catch leaves player null
        // rather than pointing at a released player.
        player = null;
        player = buildPlayer();
        playerBuffer = buffer;
        // Each rebuilt player needs its own listener, and playerView is re-bound to it.
        player.addListener(new PlayerEventListener(this));
        playerView.setPlayer(player);
    }

    private void playIndex(int i) {
        if (playlist.length() == 0) return;
        // For example, i = -3 gives 0, and i = 99 on a 10-item list gives 9.
        index = Math.max(0, Math.min(i, playlist.length() - 1));
        JSONObject item = getCurrentItem(this);
        url = item.optString("url", "");
        // A new item gets the full fallback again: the alternate URL first, then one retry.
        altTried = false;
        retried = false;
        startStream(url, item.optDouble("resume", 0));
        banner.setText(item.optString("title", ""));
        show(banner, hideBanner, 4000);
        // Rebuilt only while open, so the highlight moves to the new index.
        if (listPanel.getVisibility() == View.VISIBLE) buildList();
    }

    private void startStream(String u, double resumeSec) {
        try {
            ensurePlayer();
        } catch (Exception e) {
            showError("Impossibile avviare il player interno. Riprova tra qualche istante.");
            return;
        }
        JSONObject item = getCurrentItem(this);
        MediaMetadata.Builder meta = new MediaMetadata.Builder().setTitle(item.optString("title", ""));
        String poster = item.optString("poster", "");
        if (!poster.isEmpty()) meta.setArtworkUri(Uri.parse(poster));
        // The true flag resets the position. The resume seek that follows turns seconds into ms,
        // so 12.5 s becomes 12500.
        player.setMediaItem(new MediaItem.Builder().setUri(u).setMediaMetadata(meta.build()).build(), true);
        player.prepare();
        // As in the preview, a resume point counts only above 5 s.
        if (resumeSec > 5.0) player.seekTo((long) (resumeSec * 1000.0));
        player.setPlayWhenReady(true);
        errorView.setVisibility(View.GONE);
    }

    private void togglePlay() {
        if (player == null) return;
        if (player.isPlaying()) player.pause(); else player.play();
        // Refreshes the button glyph and, in picture-in-picture, the play/pause action.
        onPlayPauseToggled(this);
    }

    private void enterPip() {
        if (canEnterPip(this)) {
            // A refused entry, for example while the activity cannot enter picture-in-picture, is
            // swallowed.
            try { enterPictureInPictureMode(buildPipParams(this)); } catch (Exception ignored) {}
        }
    }

    private void bump() {
        clockHandler.removeCallbacks(hideControls);
        clockHandler.postDelayed(hideControls, 5000);
    }

    private void show(View v, Runnable hide, long ms) {
        v.setVisibility(View.VISIBLE);
        // Removing first means a repeated show pushes the hide out instead of stacking a second
        // one.
        clockHandler.removeCallbacks(hide);
        clockHandler.postDelayed(hide, ms);
    }

    private void toggle(View panel, Runnable hide) {
        if (panel.getVisibility() == View.VISIBLE) { panel.setVisibility(View.GONE); return; }
        // Only the list is rebuilt here. The track and quality panels are built by their own
        // buttons before toggle.
        if (panel == listPanel) buildList();
        show(panel, hide, 15000);
    }

    private void buildList() {
        // One row per item: the title plays it (kind 0), "⊞" opens it in a multiview tile (kind 1).
        listRows.removeAllViews();
        for (int i = 0; i < playlist.length(); i++) {
            JSONObject item = playlist.optJSONObject(i);
            LinearLayout row = new LinearLayout(this);
            TextView name = text(16);
            name.setText((i + 1) + "  " + (item == null ? "" : item.optString("title", "")));
            // The row of the playing item is highlighted.
            if (i == index) name.setTextColor(0xFF00E5FF);
            name.setOnClickListener(new PositionClickListener(this, i, (byte) 0));
            TextView add = text(16);
            add.setText("⊞");
            add.setOnClickListener(new PositionClickListener(this, i, (byte) 1));
            row.addView(name, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
            row.addView(add);
            listRows.addView(row);
        }
    }

    private void buildTracks() {
        // Audio tracks (kind 2) and subtitles (kind 3); a position packs group << 8 | track, and
        // -1 turns subtitles off.
        trackRows.removeAllViews();
        if (player == null) return;
        // Groups of every type come back. Only audio and text get rows, but g keeps counting them
        // all, so it matches the index selectTrack looks up.
        List<Tracks.Group> groups = player.getCurrentTracks().getGroups();
        for (int g = 0; g < groups.size(); g++) {
            Tracks.Group group = groups.get(g);
            int type = group.getType();
            if (type != C.TRACK_TYPE_AUDIO && type != C.TRACK_TYPE_TEXT) continue;
            for (int t = 0; t < group.length; t++) {
                Format f = group.getTrackFormat(t);
                TextView row = text(16);
                // Label first, then language, then the track's 1-based number such as "#2".
                String name = f.label != null ? f.label : f.language != null ? f.language : "#" + (t + 1);
                row.setText((type == C.TRACK_TYPE_AUDIO ? "🔊 " : "💬 ") + name + (group.isTrackSelected(t) ? " ✓" : ""));
                // For example, group 3, track 2 packs to 3 << 8 | 2 = 770, and selectTrack unpacks
                // 770 >> 8 = 3 and 770 & 0xFF = 2. The packing assumes fewer than 256 tracks per
                // group.
                row.setOnClickListener(new PositionClickListener(this, g << 8 | t, type == C.TRACK_TYPE_AUDIO ? (byte) 2 : (byte) 3));
                trackRows.addView(row);
            }
        }
        TextView off = text(16);
        off.setText("💬 Off");
        // Always added, even when the stream has no subtitle groups.
        off.setOnClickListener(new PositionClickListener(this, -1, (byte) 3));
        trackRows.addView(off);
    }

    private void buildQuality() {
        // The main player's current video format, one row per value.
        qualityRows.removeAllViews();
        // Without a player or a video format, every value row shows "–".
        Format f = player != null ? player.getVideoFormat() : null;
        // For example, a bitrate of 4 500 000 shows as "4.5 Mbps". The first row is a heading with
        // an empty value.
        String[][] rows = {{"Qualità flusso", ""},
                {"Risoluzione:  ", f != null && f.height > 0 ? f.width + "×" + f.height : "–"},
                {"Bitrate video:  ", f != null && f.bitrate > 0 ? String.format(Locale.ROOT, "%.1f Mbps", f.bitrate / 1e6) : "–"},
                {"Fotogrammi:  ", f != null && f.frameRate > 0 ? String.format(Locale.ROOT, "%.0f fps", f.frameRate) : "–"},
                {"Formato stream:  ", f == null ? "–" : String.valueOf(f.containerMimeType != null ? f.containerMimeType : f.sampleMimeType)}};
        for (String[] row : rows) {
            TextView t = text(16);
            t.setText(localized(row[0]) + row[1]);
            qualityRows.addView(t);
        }
    }

    private void selectTrack(int position, int type) {
        if (player == null) return;
        TrackSelectionParameters.Builder b = player.getTrackSelectionParameters().buildUpon();
        // Position -1, the "Off" row, disables the whole track type.
        if (position < 0) {
            b.setTrackTypeDisabled(type, true);
        } else {
            List<Tracks.Group> groups = player.getCurrentTracks().getGroups();
            int g = position >> 8;
            // The tracks may have changed since the rows were built, so a group index past the
            // current list is ignored.
            if (g >= groups.size()) return;
            // Re-enabling the type is needed because an earlier "Off" may have disabled it.
            b.setTrackTypeDisabled(type, false)
                    .setOverrideForType(new TrackSelectionOverride(groups.get(g).getMediaTrackGroup(), position & 0xFF));
        }
        player.setTrackSelectionParameters(b.build());
        trackPanel.setVisibility(View.GONE);
    }

    /**
     * For example, maxConns 2 allows 1 tile, maxConns 1 allows 0 tiles so every add is refused,
     * and 0 allows all 3.
     */
    private int tileLimit() {
        // maxConns counts every open stream, the main one included; 0 means no provider limit.
        return maxConns > 0 ? Math.min(MAX_TILES, maxConns - 1) : MAX_TILES;
    }

    private void addTile(int position) {
        // Counts open tiles and remembers the first free slot in one pass.
        int used = 0, slot = -1;
        for (int s = 0; s < MAX_TILES; s++) {
            if (tilePlayers[s] != null) used++;
            else if (slot < 0) slot = s;
        }
        JSONObject item = playlist.optJSONObject(position);
        // Refuses when no slot is free, when the connection limit is reached, or when the position
        // holds no item.
        if (slot < 0 || used >= tileLimit() || item == null) {
            osd.setText(localized(slot < 0 ? "Multiview al completo: massimo 4 canali." : "Multiview non disponibile."));
            show(osd, hideOsd, 2500);
            return;
        }
        FrameLayout tile = new FrameLayout(this);
        // The same layout as the main view, but without a controller, since taps go to the tile's
        // gesture detector.
        PlayerView view = (PlayerView) getLayoutInflater().inflate(R.layout.player_texture, tile, false);
        view.setUseController(false);
        tile.addView(view);
        TextView label = text(14);
        label.setBackgroundColor(0x99000000);
        label.setText(item.optString("title", ""));
        label.setVisibility(View.GONE);
        tile.addView(label, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM));
        GestureDetector detector = new GestureDetector(this, new PlayerTapListener(this, label, slot));
        view.setOnTouchListener((v, e) -> detector.onTouchEvent(e));
        // Counted in activeStreams like the main player. The slot passed to the error listener is
        // what routes its errors to the tile overload of handlePlayerError.
        ExoPlayer p = buildPlayer();
        p.addListener(new PlaybackErrorListener(this, slot));
        // Tiles start muted; a tap gives them the sound.
        p.setVolume(0f);
        view.setPlayer(p);
        // Tiles play the bare URL, with no metadata, no resume point and no alternate-URL
        // fallback.
        p.setMediaItem(MediaItem.fromUri(item.optString("url", "")));
        p.prepare();
        p.setPlayWhenReady(true);
        tilePlayers[slot] = p;
        tileViews[slot] = tile;
        tileLabels[slot] = label;
        tileItems[slot] = position;
        // 240×135 dp keeps tiles at 16:9.
        tiles.addView(tile, new LinearLayout.LayoutParams(dp(240), dp(135)));
        // used was counted before this tile, so the hint shows only for the first one.
        if (used == 0) {
            osd.setText(localized("Tocca un riquadro per l'audio, doppio tocco per lo schermo intero di quel canale."));
            show(osd, hideOsd, 4000);
        }
    }

    private void closeTile(int slot) {
        if (slot < 0 || slot >= MAX_TILES || tilePlayers[slot] == null) return;
        release(tilePlayers[slot]);
        tiles.removeView(tileViews[slot]);
        tilePlayers[slot] = null;
        tileViews[slot] = null;
        tileLabels[slot] = null;
        // The closed tile may have held the sound, so the main player gets it back whenever any
        // tile closes.
        if (player != null) player.setVolume(1f);
    }

    private void startEdgeGlow() {
        // Frames are grabbed on a thread of their own; one sampling loop runs at a time.
        if (edgeGlowThread == null) {
            edgeGlowThread = new HandlerThread("edge-glow");
            edgeGlowThread.start();
            edgeGlowHandler = new Handler(edgeGlowThread.getLooper());
        }
        // Removing before posting keeps the sampling loop to a single instance.
        edgeGlowHandler.removeCallbacks(glowTask);
        edgeGlowHandler.post(glowTask);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Remote digits build a channel number, committed 1.5 s after the last one.
            number.append(keyCode - KeyEvent.KEYCODE_0);
            // For example, pressing 1 then 2 within 1.5 s gives "12", which commits to playlist
            // index 11.
            numberLabel.setText(number);
            // Each digit re-arms the 1.5 s commit timer.
            show(numberLabel, commitNumber, 1500);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP: zap(1); return true;
            case KeyEvent.KEYCODE_CHANNEL_DOWN: zap(-1); return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // MAG-style remotes zap with up/down while no panel is open.
                if (mag && listPanel.getVisibility() != View.VISIBLE && trackPanel.getVisibility() != View.VISIBLE) {
                    // Up steps to the next item and down to the previous one, the same as channel
                    // up and down.
                    zap(keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 : -1);
                    return true;
                }
                // Otherwise the key falls to super.onKeyDown, so focus navigation keeps working.
                break;
            case KeyEvent.KEYCODE_MENU: toggle(listPanel, hideList); return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: togglePlay(); return true;
            case KeyEvent.KEYCODE_BACK:
                // Back first closes a visible list or track panel. Only with both closed does it
                // leave the player.
                if (listPanel.getVisibility() == View.VISIBLE || trackPanel.getVisibility() == View.VISIBLE) {
                    listPanel.setVisibility(View.GONE);
                    trackPanel.setVisibility(View.GONE);
                    return true;
                }
                // finish is overridden below to return the playback result.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Next or previous item; before the first or past the last the player stays and says so. */
    private void zap(int step) {
        int i = index + step;
        if (i >= 0 && i < playlist.length()) { playIndex(i); return; }
        osd.setText(localized(i < 0 ? "Primo canale" : "Ultimo canale"));
        show(osd, hideOsd, 2000);
    }

    @Override protected void onStart() {
        super.onStart();
        // The ticker restarts here and stops in onStop, so it only runs while the activity is
        // visible.
        stopped = false;
        clockHandler.removeCallbacks(ticker);
        clockHandler.post(ticker);
    }

    @Override protected void onStop() {
        super.onStop();
        stopped = true;
        clockHandler.removeCallbacks(ticker);
        // Out of sight and not in picture-in-picture: playback pauses.
        if (!pipMode && player != null) player.pause();
    }

    @Override protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app, for example with Home, enters picture-in-picture only while something
        // is playing.
        if (player != null && player.isPlaying()) enterPip();
    }

    @Override public void onPictureInPictureModeChanged(boolean inPip, Configuration config) {
        super.onPictureInPictureModeChanged(inPip, config);
        pipMode = inPip;
        // Shared through PlaybackState so code outside this activity can see that
        // picture-in-picture is on.
        PlaybackState.pipActive = inPip;
        if (inPip) {
            playerView.hideController();
            listPanel.setVisibility(View.GONE);
            trackPanel.setVisibility(View.GONE);
            qualityPanel.setVisibility(View.GONE);
            // The small window shows only the video, so every overlay is hidden.
            topBar.setVisibility(View.GONE);
        } else if (stopped) {
            // Leaving picture-in-picture while stopped means the window was closed, not expanded.
            finish();
        }
    }

    @Override public void finish() {
        // finish can run more than once, for example on back and again when picture-in-picture
        // closes. The guard computes the result only the first time.
        if (!exiting) {
            exiting = true;
            String key = getCurrentItem(this).optString("key", "");
            double pos = 0, dur = 0;
            if (player != null) {
                pos = player.getCurrentPosition() / 1000.0;
                // Seconds, for example 93 500 ms gives 93.5. A live stream's TIME_UNSET duration
                // is reported as 0.
                long d = player.getDuration();
                dur = d == C.TIME_UNSET ? 0 : d / 1000.0;
            }
            setResult(RESULT_OK, new Intent().putExtra("key", key).putExtra("pos", pos).putExtra("dur", dur));
            // From picture-in-picture the result may not reach MainActivity, so onResume picks it
            // up from PlaybackState.
            if (pipMode) PlaybackState.pendingResult = new String[]{key, String.valueOf(pos), String.valueOf(dur)};
        }
        // Runs every time, even when the guard skipped building the result.
        super.finish();
    }

    @Override protected void onDestroy() {
        // Set before teardown, so callbacks that check isExiting, such as error handling, restarts
        // and edge glow, stop acting.
        exiting = true;
        // A null token removes the ticker and every deferred action at once.
        clockHandler.removeCallbacksAndMessages(null);
        try { unregisterReceiver(receiver); } catch (Exception ignored) {}
        // quitSafely lets sampling messages that are already due finish before the thread ends.
        if (edgeGlowThread != null) edgeGlowThread.quitSafely();
        // closeTile ignores empty slots and releases each open tile, taking it off activeStreams.
        for (int s = 0; s < MAX_TILES; s++) closeTile(s);
        release(player);
        player = null;
        // Cleared only if this activity had set it.
        if (pipMode) PlaybackState.pipActive = false;
        super.onDestroy();
    }

    /**
     * For example, at density 2.75, 120 dp becomes 330 px.
     */
    private int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

    private TextView text(float sp) {
        TextView t = new TextView(this);
        t.setTextColor(Color.WHITE);
        t.setTextSize(sp);
        t.setPadding(dp(10), dp(6), dp(10), dp(6));
        return t;
    }

    private TextView button(String glyph, View.OnClickListener l, byte kind) {
        TextView t = text(22);
        t.setText(glyph);
        t.setOnClickListener(new PlayerClickListener(this, l, kind));
        topBar.addView(t);
        return t;
    }

    private TextView label(int gravity, float sp) {
        TextView t = text(sp);
        t.setBackgroundColor(0x99000000);
        t.setVisibility(View.GONE);
        root.addView(t, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, gravity));
        return t;
    }

    private ScrollView panel(LinearLayout rows, int gravity) {
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView s = new ScrollView(this);
        s.setBackgroundColor(0xCC000000);
        s.addView(rows);
        s.setVisibility(View.GONE);
        // Each panel is 320 dp wide and full height, and starts hidden until toggle shows it.
        root.addView(s, new FrameLayout.LayoutParams(dp(320), MATCH_PARENT, gravity));
        return s;
    }

    // ===== Static members used by the listeners and runnables in package unnamed =====

    public static JSONObject getCurrentItem(PlayerActivity a) {
        // An index past the list gives an empty object, so callers' optString and optDouble calls
        // return their defaults.
        JSONObject item = a.playlist.optJSONObject(a.index);
        return item != null ? item : new JSONObject();
    }

    /**
     * isFinishing also covers finishes that do not pass through the override above.
     */
    public static boolean isExiting(PlayerActivity a) { return a.exiting || a.isFinishing(); }

    public static ExoPlayer getPlayer(PlayerActivity a) { return a.player; }

    public static PlayerView getPlayerView(PlayerActivity a) { return a.playerView; }

    /** Main player error: the alternate .ts/.m3u8 URL first, then one retry after 1.5 s, then the message. */
    public static void handlePlayerError(PlayerActivity a, PlaybackException e) {
        // Errors that arrive after the activity starts closing are dropped.
        if (isExiting(a)) return;
        if (!a.altTried) {
            a.altTried = true;
            // When no alternate exists, or it equals the current URL, the flow falls through to
            // the retry.
            String alt = CompatUtils.toggleSegmentExtension(a.url);
            if (alt != null && !alt.equals(a.url)) {
                a.url = alt;
                // The alternate starts from 0 and is kept in url, so a later restart reuses it.
                a.startStream(alt, 0);
                return;
            }
        }
        if (!a.retried) {
            a.retried = true;
            a.clockHandler.removeCallbacks(a.restart);
            // Shares the restart runnable with reconnectLive, so a pending restart is replaced,
            // not doubled.
            a.clockHandler.postDelayed(a.restart, 1500);
            return;
        }
        // Both fallbacks are spent. altTried stays set until playIndex, but a successful start
        // clears retried.
        a.errorView.setText(a.errorText(e));
        a.errorView.setVisibility(View.VISIBLE);
    }

    /** A multiview tile's error shows on its label, and its stream is closed. */
    public static void handlePlayerError(PlayerActivity a, int playerIndex, PlaybackException e) {
        // A stale or already-closed slot is ignored.
        if (playerIndex < 0 || playerIndex >= MAX_TILES || a.tilePlayers[playerIndex] == null) return;
        a.osd.setText(a.errorText(e));
        a.show(a.osd, a.hideOsd, 3000);
        // Closing the tile also gives the main player its sound back.
        a.closeTile(playerIndex);
    }

    private String errorText(PlaybackException e) {
        // Same reading of the cause chain as the preview's PreviewPlayerListener.
        int http = 0;
        StringBuilder sb = new StringBuilder();
        for (Throwable c = e; c != null; c = c.getCause()) {
            // The loop keeps overwriting, so the deepest response code in the chain wins. Every
            // cause's message is joined into one string.
            if (c instanceof HttpDataSource.InvalidResponseCodeException) http = ((HttpDataSource.InvalidResponseCodeException) c).responseCode;
            if (c.getMessage() != null) sb.append(c.getMessage()).append(' ');
        }
        String low = sb.toString().toLowerCase(Locale.ROOT);
        // Treated as full seats on HTTP 403 or on one of these phrases in any cause's message.
        boolean seats = http == 403 || low.contains("connection limit") || low.contains("max connection")
                || low.contains("too many connection") || low.contains("limite di connessioni") || low.contains("posti occupati");
        // With a null exception the loop above does nothing, and the summary gets an empty code
        // name.
        String summary = CompatUtils.errorSummary(e != null ? e.getErrorCodeName() : "", sb.toString(), http);
        // Two lines: the localized heading, then the localized "technical detail" label with the
        // summary.
        return localized(seats ? "Posti occupati" : "Errore flusso") + "\n" + localized("Dettaglio tecnico: ") + summary;
    }

    public static void reconnectLive(PlayerActivity a) {
        // Waits 1 s and leaves retried alone, so it does not use up the error path's single retry.
        a.clockHandler.removeCallbacks(a.restart);
        a.clockHandler.postDelayed(a.restart, 1000);
    }

    public static void onPlaybackStarted(PlayerActivity a) {
        // A stream that started again earns a fresh retry on its next error.
        a.retried = false;
        a.errorView.setVisibility(View.GONE);
        if (a.ambient) a.startEdgeGlow();
    }

    public static void updatePlaybackUi(PlayerActivity a) {
        boolean playing = a.player != null && a.player.isPlaying();
        a.playButton.setText(playing ? "⏸" : "▶");
        // The screen is kept on only while playing.
        a.playerView.setKeepScreenOn(playing);
        refreshStatus(a);
    }

    public static void onPlayPauseToggled(PlayerActivity a) {
        updatePlaybackUi(a);
        // In picture-in-picture the params are rebuilt so the action's icon and title match the
        // new state.
        if (a.pipMode && !shouldSkipPipUpdate(a)) {
            try { a.setPictureInPictureParams(buildPipParams(a)); } catch (Throwable ignored) {}
        }
    }

    public static boolean shouldSkipPipUpdate(PlayerActivity a) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || isExiting(a);
    }

    public static boolean canEnterPip(PlayerActivity a) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && a.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public static PictureInPictureParams buildPipParams(PlayerActivity a) {
        PictureInPictureParams.Builder b = new PictureInPictureParams.Builder();
        Format f = a.player != null ? a.player.getVideoFormat() : null;
        if (f != null && f.width > 0 && f.height > 0) {
            // The system accepts ratios from 1:2.39 to 2.39:1.
            Rational r = new Rational(f.width, f.height);
            // For example, 3840×1600 gives 2.4, which is clamped to 239:100. 1080×1920 gives
            // 0.5625, which is within range and kept.
            if (r.floatValue() > 2.39f) r = new Rational(239, 100);
            if (r.floatValue() < 1 / 2.39f) r = new Rational(100, 239);
            b.setAspectRatio(r);
        }
        boolean playing = a.player != null && a.player.isPlaying();
        // setPackage keeps the broadcast inside the app. It matches the not-exported receiver
        // registered in onCreate.
        Intent toggle = new Intent(ACTION_PLAY_PAUSE).setPackage(a.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(a, 1, toggle, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Icon icon = Icon.createWithResource(a, playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        List<RemoteAction> actions = new ArrayList<>();
        // The title and description both read "Pausa" or "Play", naming what the tap will do.
        actions.add(new RemoteAction(icon, playing ? "Pausa" : "Play", playing ? "Pausa" : "Play", pi));
        b.setActions(actions);
        return b.build();
    }

    /** Applies the switch MainActivity queued in PlaybackState.pendingSwitch. */
    public static void switchChannel(PlayerActivity a) {
        // Read and cleared together, so each queued switch is applied once.
        String s = PlaybackState.pendingSwitch;
        PlaybackState.pendingSwitch = null;
        if (s == null) return;
        try {
            JSONObject o = new JSONObject(s);
            // With a missing or unknown token the current playlist stays, and only the options and
            // index change.
            JSONArray list = PlaybackState.getPlaylist(o.optString("token", ""));
            if (list != null && list.length() > 0) a.playlist = list;
            a.gestures = o.optBoolean("gestures", a.gestures);
            a.mag = o.optBoolean("mag", a.mag);
            a.cinema = o.optBoolean("cinema", a.cinema);
            a.ambient = o.optBoolean("ambient", a.ambient);
            a.quality = o.optString("quality", a.quality);
            a.buffer = o.optString("buffer", a.buffer);
            a.maxConns = o.optInt("maxConns", a.maxConns);
            a.applyOptions();
            // A missing index means item 0, and playIndex clamps any out-of-range value.
            a.playIndex(o.optInt("index", 0));
        } catch (Exception ignored) {}
    }

    public static void dispatchClick(PlayerActivity a, View.OnClickListener l, View v) {
        // Clicks re-arm the controls' auto-hide before running the action.
        a.bump();
        l.onClick(v);
    }

    /** For actions that want the whole picture: the panels close first. */
    public static void dispatchAlternateClick(PlayerActivity a, View.OnClickListener l, View v) {
        a.listPanel.setVisibility(View.GONE);
        a.trackPanel.setVisibility(View.GONE);
        a.bump();
        l.onClick(v);
    }

    public static void onChannelClick(PlayerActivity a, int position, View v) {
        a.listPanel.setVisibility(View.GONE);
        a.playIndex(position);
    }

    public static void onTileChannelClick(PlayerActivity a, int position, View v) {
        a.listPanel.setVisibility(View.GONE);
        a.addTile(position);
    }

    public static void onAudioTrackClick(PlayerActivity a, int position, View v) { a.selectTrack(position, C.TRACK_TYPE_AUDIO); }

    public static void onSubtitleTrackClick(PlayerActivity a, int position, View v) { a.selectTrack(position, C.TRACK_TYPE_TEXT); }

    /** Double tap on a tile: the main player takes its channel and the tile closes. */
    public static void onDoubleTapPlayer(PlayerActivity a, int index) {
        if (index < 0 || index >= MAX_TILES || a.tilePlayers[index] == null) return;
        // Read before closeTile, though closeTile leaves tileItems in place anyway.
        int item = a.tileItems[index];
        a.closeTile(index);
        a.playIndex(item);
    }

    /** Tap on a tile whose label shows: the sound goes back to the main player. */
    public static void onTapWithLabelShown(PlayerActivity a, int index) {
        if (index < 0 || index >= MAX_TILES || a.tilePlayers[index] == null) return;
        a.tilePlayers[index].setVolume(0f);
        a.tileLabels[index].setVisibility(View.GONE);
        if (a.player != null) a.player.setVolume(1f);
    }

    /** Tap on a tile with its label hidden: that tile gets the sound and shows its label. */
    public static void onTapWithLabelHidden(PlayerActivity a, int index) {
        if (index < 0 || index >= MAX_TILES || a.tilePlayers[index] == null) return;
        for (int s = 0; s < MAX_TILES; s++) {
            if (a.tilePlayers[s] == null) continue;
            // Exactly one tile is audible and shows its label. The others go silent and hide
            // theirs.
            a.tilePlayers[s].setVolume(s == index ? 1f : 0f);
            a.tileLabels[s].setVisibility(s == index ? View.VISIBLE : View.GONE);
        }
        if (a.player != null) a.player.setVolume(0f);
    }

    /** Double tap on the video: seek 10 s back on the left half, 10 s on the right; live opens the list. */
    public static void onVideoDoubleTap(PlayerActivity a, MotionEvent e) {
        if (a.player == null) return;
        // A stream that cannot seek, or an item typed "live", opens the channel list instead of
        // seeking.
        if (!a.player.isCurrentMediaItemSeekable() || "live".equals(getCurrentItem(a).optString("type"))) {
            a.toggle(a.listPanel, a.hideList);
            return;
        }
        boolean back = e.getX() < a.playerView.getWidth() / 2f;
        // For example, at 6 s a back tap seeks to 0, not -4 s.
        long target = Math.max(0, a.player.getCurrentPosition() + (back ? -10000 : 10000));
        a.player.seekTo(target);
        a.seekLabel.setText(back ? "« 10 s" : "10 s »");
        a.show(a.seekLabel, a.hideSeek, 800);
    }

    /** Pinch scale so far; the video follows it while the fingers move. */
    public static void setPinchScale(PlayerActivity a, float scale) {
        a.pinchScale = scale;
        // For example, a scale of 1.5 shows as 1.3, and 0.5 shows as 0.8.
        float shown = Math.max(0.8f, Math.min(scale, 1.3f));
        a.playerView.setScaleX(shown);
        a.playerView.setScaleY(shown);
    }

    public static float getPinchScale(PlayerActivity a) { return a.pinchScale; }

    public static int getZoomMode(PlayerActivity a) { return a.zoomMode; }

    public static void setZoomMode(PlayerActivity a, int mode) {
        a.zoomMode = mode;
        // Fill crops the video to cover the view, stretch distorts it to fill, and fit letterboxes
        // it.
        a.playerView.setResizeMode(mode == ZOOM_FILL ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                : mode == ZOOM_STRETCH ? AspectRatioFrameLayout.RESIZE_MODE_FILL : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        a.osd.setText(a.localized(mode == ZOOM_FILL ? "Riempi" : mode == ZOOM_STRETCH ? "Allunga" : "Adatta"));
        a.show(a.osd, a.hideOsd, 1500);
    }

    public static Handler getClockHandler(PlayerActivity a) { return a.clockHandler; }

    public static void refreshClock(PlayerActivity a) {
        // Hours and minutes in the device locale, for example "21:07".
        a.clockView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    public static void refreshStatus(PlayerActivity a) {
        ExoPlayer p = a.player;
        if (p == null) { a.statusView.setText(""); return; }
        StringBuilder sb = new StringBuilder(getCurrentItem(a).optString("title", ""));
        Format f = p.getVideoFormat();
        if (f != null && f.height > 0) sb.append(" · ").append(f.width).append('×').append(f.height);
        if (f != null && f.bitrate > 0) sb.append(String.format(Locale.ROOT, " · %.1f Mbps", f.bitrate / 1e6));
        // Seconds buffered ahead. For example, 25 400 ms buffered at a position of 10 000 ms shows
        // "buffer 15 s".
        if (p.getPlaybackState() == ExoPlayer.STATE_BUFFERING) sb.append(" · buffering");
        else sb.append(" · buffer ").append(Math.max(0, p.getBufferedPosition() - p.getCurrentPosition()) / 1000).append(" s");
        // Normalised first, so the status names one of the three known profiles, with Bilanciato
        // as the fallback.
        String profile = CompatUtils.normalizeBufferProfile(a.buffer);
        sb.append(" · ").append(a.localized(profile.equals("veloce") ? "Veloce" : profile.equals("stabile") ? "Stabile" : "Bilanciato"));
        a.statusView.setText(sb);
        // Each status refresh also refreshes an open quality panel.
        if (a.qualityPanel.getVisibility() == View.VISIBLE) a.buildQuality();
    }

    // Deferred actions run by PlayerActionRunnable.
    public static void hideControllerAndTopBar(PlayerActivity a) { a.playerView.hideController(); a.topBar.setVisibility(View.GONE); }

    public static void hideListPanel(PlayerActivity a) { a.listPanel.setVisibility(View.GONE); }

    public static void hideBannerView(PlayerActivity a) { a.banner.setVisibility(View.GONE); }

    /**
     * Restarts the current url from 0. Nothing happens once the activity is closing.
     */
    public static void restartStream(PlayerActivity a) { if (!isExiting(a)) a.startStream(a.url, 0); }

    public static void hideOsdLabel(PlayerActivity a) { a.osd.setVisibility(View.GONE); }

    public static void commitChannelNumber(PlayerActivity a) {
        // Channel numbers start at 1; a number past the list is ignored.
        try {
            // Too many digits overflow int and throw, which is ignored, and the buffer is still
            // cleared below.
            int n = Integer.parseInt(a.number.toString());
            // For example, 12 on a 10-item list is ignored, and 3 plays index 2.
            if (n >= 1 && n <= a.playlist.length()) a.playIndex(n - 1);
        } catch (NumberFormatException ignored) {}
        a.number.setLength(0);
        a.numberLabel.setVisibility(View.GONE);
    }

    public static void hideTrackPanel(PlayerActivity a) { a.trackPanel.setVisibility(View.GONE); }

    public static void hideSeekLabel(PlayerActivity a) { a.seekLabel.setVisibility(View.GONE); }

    // Edge glow (ambient): colours sampled by PeriodicPlayerTask, drawn by paintGlow.
    public static boolean isEdgeGlowActive(PlayerActivity a) { return a.ambient && !isExiting(a); }

    public static Handler getEdgeGlowHandler(PlayerActivity a) { return a.edgeGlowHandler; }

    /**
     * Sampling waits while nothing plays.
     */
    public static boolean isSamplingPaused(PlayerActivity a) { return a.player == null || !a.player.isPlaying(); }

    /** In picture-in-picture there are no bars to tint. */
    public static boolean isSamplingBlocked(PlayerActivity a) { return a.pipMode; }

    /** Zoomed to fill or stretched, the video covers the bars. */
    public static boolean isSamplingDisabled(PlayerActivity a) { return a.zoomMode != ZOOM_FIT; }

    public static int getTopEdgeColor(PlayerActivity a) { return a.topColor; }

    public static int getBottomEdgeColor(PlayerActivity a) { return a.bottomColor; }

    public static int getLeftEdgeColor(PlayerActivity a) { return a.leftColor; }

    public static int getRightEdgeColor(PlayerActivity a) { return a.rightColor; }

    public static void setTopEdgeColor(PlayerActivity a, int c) { a.topColor = c; }

    public static void setBottomEdgeColor(PlayerActivity a, int c) { a.bottomColor = c; }

    public static void setLeftEdgeColor(PlayerActivity a, int c) { a.leftColor = c; }

    public static void setRightEdgeColor(PlayerActivity a, int c) { a.rightColor = c; }

    public static View getTopGlow(PlayerActivity a) { return a.glow[0]; }

    public static View getBottomGlow(PlayerActivity a) { return a.glow[1]; }

    public static View getLeftGlow(PlayerActivity a) { return a.glow[2]; }

    public static View getRightGlow(PlayerActivity a) { return a.glow[3]; }

    /** Paints one glow: the sampled colour at the video's edge fading out towards the screen's. */
    public static void paintGlow(PlayerActivity a, View v, int color, GradientDrawable.Orientation o) {
        // Only the RGB of the sampled colour is kept, under a fixed alpha. For example, 0xFF336699
        // becomes 0xB0336699, and the gradient's other end is fully transparent.
        v.setBackground(new GradientDrawable(o, new int[]{0, 0xB0000000 | (color & 0xFFFFFF)}));
    }
}
