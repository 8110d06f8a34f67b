/*
 * Hosts the app's whole user interface in a full-screen WebView loaded from the bundled
 * index.html, and exposes a JavaScript bridge, registered as "Android", through which the page
 * drives native features. Those features are a small embedded preview player overlay, the
 * full-screen PlayerActivity, HTTP fetches run on worker threads whose bodies the page reads back
 * in chunks, backup and XML import/export through document pickers, local-network transfer,
 * recordings, reminders, downloads, licence state and splash sounds. Native code talks back to the
 * page only through js(), which runs window.__* hooks on the UI thread. onCreate first checks the
 * signing certificate, then builds the managers, the WebView, the preview overlay and the sound
 * pool. After that it starts a background cache trim, a licence refresh and an update check, so
 * every lifecycle method has to cope with fields left null when that first check stops startup.
 */
package com.garlalix.iptvneon;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Recording;
import unnamed.ConfigUtils;
import unnamed.Digests;
import unnamed.PlaybackState;
import unnamed.LicenseState;
import unnamed.CompatUtils;
import unnamed.EpgEvent;
import unnamed.NsdDiscoveryListener;
import unnamed.IptvUtils;
import unnamed.DiscoveryTask;
import unnamed.LanClientTask;
import unnamed.DiscoveryResponder;
import unnamed.BooleanTask;
import unnamed.LanTransferServer;
import unnamed.WebEventBridge;
import unnamed.IptvWebViewClient;
import unnamed.UpdateManager;
import unnamed.RoundedOutline;
import unnamed.LicenseInfo;
import unnamed.PreviewPlayerListener;
import unnamed.KindComparator;
import unnamed.SameIdFilter;
import unnamed.LicenseTask;
import unnamed.DownloadItem;
import unnamed.LicenseManager;
import unnamed.HostHolder;
import unnamed.AppUtils;

/**
 * Single activity that owns the WebView, the preview overlay, the splash SoundPool and the fetch
 * buffers. View fields are touched only on the UI thread. Fields read by bridge methods from
 * WebView worker threads are either volatile, concurrent maps, or reached under a lock.
 */
public class MainActivity extends Activity {

    /**
     * Upper bound checked in readBodyText against the number of bytes buffered, both before and
     * after gzip decompression. Going past it throws, and the fetch then reports ok=false with an
     * error text as the body.
     */
    private static final int MAX_FETCH_BYTES = 40000000;
    /**
     * Largest playlist passed to the player. play() cuts longer lists to a window of this many
     * items around the chosen index. An odd size lets the index sit in the middle with 500 items
     * on each side.
     */
    private static final int MAX_ZAP_ITEMS = 1001;
    /**
     * Request codes that onActivityResult uses to tell apart the player result, the export picker,
     * the JSON import picker and the XML import picker. They only need to differ from each other.
     */
    private static final int REQ_PLAY = 42;
    private static final int REQ_EXPORT = 43;
    private static final int REQ_IMPORT = 44;
    private static final int REQ_IMPORT_XML = 9107;

    /**
     * Root container holding the WebView and, above it, the preview overlay. Its padding comes
     * from the system-bar insets, so both children move together.
     */
    private FrameLayout root;
    private WebView web;

    /**
     * Licence, store, update and LAN helpers. They stay null when onCreate stops at the signature
     * check, which is why the bridge and lifecycle methods test them before use.
     */
    private LicenseState entitlement;
    private HostHolder billing;
    private LicenseManager licenses;
    private UpdateManager updates;
    /**
     * Created lazily by the synchronized lan() accessor, because LAN bridge calls arrive on
     * WebView worker threads. onDestroy shuts it down only if it was ever created.
     */
    private LanTransferServer lan;
    /**
     * Plays splash sounds. It is released and set to null in onDestroy, and every splash method
     * checks it for null first.
     */
    private SoundPool splashPool;

    // ===== Player anteprima integrato =====
    private FrameLayout previewOverlay;
    /**
     * Preview overlay views built once in buildPreviewOverlay and reused for each preview. Only
     * their visibility, text and layout change afterwards.
     */
    private PlayerView previewView;
    private ExoPlayer previewPlayer;
    private ProgressBar pvSpinner;
    private LinearLayout pvBar;
    private TextView pvPrevBtn, pvNextBtn, pvPlayBtn, pvMuteBtn, pvFsBtn, pvCloseBtn;
    /**
     * Tracks whether the control bar is shown. A tap on the overlay flips it, and pvHideRunnable
     * clears it after the auto-hide delay.
     */
    private boolean pvCtrlsVisible = false;
    /**
     * Set from the "zap" flag in previewStart/previewChrome. The previous/next buttons appear only
     * when this and the control visibility are both true.
     */
    private boolean pvZapEnabled = false;

    /**
     * The preview starts muted. Muted means volume 0 and the audio track disabled through
     * pvApplyTrackParams; unmuted means volume 0.7.
     */
    private boolean pvMuted = true;
    /**
     * Master switch for the preview. The load timeout, the retry, the position tick and the
     * watchdog all check it first, so once stopPreviewInternal clears it, callbacks still queued
     * do nothing.
     */
    private boolean previewActive = false;
    private String previewUrl = "";
    /**
     * Start offset in seconds from the page. pvStartStream seeks only when it is above 5 s, so
     * small offsets start from the beginning.
     */
    private double previewStartPosSec = 0;
    /**
     * Error-recovery flags. pvAltTried and pvRetried make sure the alternate URL and the delayed
     * retry each happen at most once per previewStart. Both previewStart and stopPreviewInternal
     * reset them.
     */
    private boolean pvAltTried = false, pvRetried = false, pvReady = false;
    /**
     * Stall watchdog state: position at the last tick, the wall-clock time a stall began (0 when
     * none), and the number of watchdog restarts. The stage count decides whether the next restart
     * tries the alternate URL.
     */
    private long pvStallLastPos = 0;
    private long pvStallSince = 0;
    /**
     * Buffer profile of the current preview player. ensurePreviewPlayer rebuilds the player
     * whenever the normalized requested profile differs from this.
     */
    private String pvBufferMode = "bilanciato";
    private int pvStallStage = 0;
    // Il timeout di caricamento scatta solo se nessun frame è stato ancora mostrato.
    private boolean pvFrameRendered = false;
    /**
     * Posted 12 s after each pvStartStream. It turns a stream that has shown no frame into a
     * "timeout" error, which enters the same recovery chain as player errors.
     */
    private final Runnable pvLoadTimeout = () -> { if (previewActive && !pvFrameRendered) pvOnStreamError("timeout", CompatUtils.errorSummary("TIMEOUT", "caricamento anteprima oltre 12s", 0)); };
    /**
     * Restarts the preview on the current previewUrl. It is posted once, 1.5 s after the second
     * error, by pvOnStreamError.
     */
    private final Runnable pvRetryRunnable = () -> { if (previewActive && !previewUrl.isEmpty()) pvStartStream(previewUrl); };
    /**
     * Written on the UI thread by previewPosTick and read by previewPosition() on a WebView bridge
     * thread. Volatile makes the latest value visible across threads; a long would not be
     * guaranteed atomic without it.
     */
    private volatile long previewPosMs = 0;
    /**
     * Main-looper handler for every preview and splash-fade callback. Keeping them on one handler
     * lets stopPreviewInternal cancel them by Runnable identity.
     */
    private final Handler previewHandler = new Handler(Looper.getMainLooper());

    /**
     * SoundPool sample ids; 0 means no sample. The soft and crystal ids are kept in their own
     * fields as well, and the other themes live only in splashSoundIds.
     */
    private int splashIntroId = 0;
    private int splashExitId = 0;
    private int splashStreamId = 0;
    private int splashSoftIntroId = 0;
    private int splashSoftExitId = 0;
    /**
     * Maps a normalized sound-theme name to {introId, exitId}. Index 0 is played at splash start
     * and index 1 at splash exit.
     */
    private final Map<String, int[]> splashSoundIds = new HashMap<>();
    /**
     * Becomes true when any one sample finishes loading with status 0. The start and exit sounds
     * wait for it; the settings preview does not.
     */
    private boolean splashPoolReady = false;

    /**
     * Every 500 ms while a preview is active, it copies the player position for previewPosition()
     * and runs the stall watchdog, then posts itself again. Once previewActive is false or the
     * player is gone it stops rescheduling, which ends the loop.
     */
    private final Runnable previewPosTick = new Runnable() {
        @Override public void run() {
            if (previewPlayer != null && previewActive) {
                previewPosMs = previewPlayer.getCurrentPosition();
                pvWatchdog();
                previewHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Four worker threads for HTTP fetches and backup file I/O. Extra tasks wait in the executor's
     * queue instead of blocking the UI or bridge threads.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    /**
     * Response bodies and collected Set-Cookie lines, keyed by the page's fetch id. An entry stays
     * until fetchRelease removes it, so the page must release every id it fetched.
     */
    private final ConcurrentHashMap<String, String> fetchBodies = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> fetchHeaderMap = new ConcurrentHashMap<>();
    /**
     * JSON held between launching the "create document" picker and its result. onActivityResult
     * consumes it once and clears it on cancel.
     */
    private String pendingExportJson = null;

    /** Pulisce la cache dell'app: oltre 250MB elimina file (nell'ordine del comparatore)
     *  finché il totale rientra nel limite. */
    private void trimCacheDirs() {
        // Runs on its own thread from onCreate. Any failure, including an unreadable directory, is
        // swallowed so the trim can never affect startup.
        try {
            // The external cache dir can be null when shared storage is unavailable, hence the
            // null check on each root.
            File[] roots = { getCacheDir(), getExternalCacheDir() };
            long total = 0; ArrayList<File> files = new ArrayList<>();
            // IptvUtils.collectFiles fills the list and returns a size that is added into the
            // running total for both roots.
            for (File r : roots) if (r != null) total += IptvUtils.collectFiles(r, files);
            // 250 MiB, that is 262,144,000 bytes. Nothing is deleted while the total stays at or
            // below this.
            long limit = 250L * 1024 * 1024;
            if (total > limit) {
                // The comparator fixes the deletion order, and files earlier in the sorted list
                // are removed first.
                Collections.sort(files, new KindComparator((byte) 2));
                long freed = 0;
                for (File f : files) {
                    // Stops as soon as the remaining size fits. Example: 300 MiB total means files
                    // are deleted until at least 50 MiB has been freed, then the method returns.
                    if (total - freed <= limit) return;
                    long size = f.length();
                    // Only a successful delete counts toward freed, so a file that can't be
                    // removed doesn't make the loop stop early.
                    try { if (f.delete()) freed += size; } catch (Exception ignored) {}
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Builds the licence/pro snapshot sent to the page. If building the JSON fails partway, the
     * hard-coded fallback with pro=false is returned.
     */
    private String proStateJson() {
        String result = "{\"proEnabled\":false,\"pro\":false}";
        try {
            JSONObject o = new JSONObject();
            o.put("proEnabled", true);
            // pro, source and whitelist all read the entitlement. They default to false or empty
            // when it is null, which only happens after the signature check stopped onCreate.
            o.put("pro", entitlement != null && entitlement.isPro());
            o.put("source", entitlement != null ? entitlement.source() : "");
            o.put("whitelist", entitlement != null && entitlement.whitelisted);
            // Sviluppatore: sblocco disponibile con whitelist o su build debuggable.
            boolean debug = false;
            // A whitelisted entitlement grants the unlock directly. Otherwise it depends on the
            // app's debuggable flag, and a failure reading ApplicationInfo counts as not
            // debuggable.
            if (entitlement != null) {
                if (entitlement.whitelisted) debug = true;
                else {
                    try { debug = (entitlement.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0; }
                    catch (Exception ignored) { debug = false; }
                }
            }
            o.put("devUnlockAvailable", debug);
            // licensePresent only means a non-empty token is stored. licenseValid separately needs
            // loadLicense(true) to return an object.
            boolean present = false;
            if (licenses != null) {
                String t = licenses.prefs.getString("token", "");
                present = !(t == null ? "" : t).isEmpty();
            }
            o.put("licensePresent", present);
            o.put("licenseValid", licenses != null && licenses.loadLicense(true) != null);
            // Senza licenza validata: piano salvato; se manca ma c'è un token salvato vale pro5/5 dispositivi.
            String piano = "";
            if (licenses != null) {
                LicenseInfo li = licenses.loadLicense(false);
                if (li != null) {
                    piano = li.plan;
                } else {
                    piano = licenses.prefs.getString("piano", "");
                    if (!"pro1".equals(piano) && !"pro3".equals(piano) && !"pro5".equals(piano)) {
                        String t = licenses.prefs.getString("token", "");
                        piano = !(t == null ? "" : t).isEmpty() ? "pro5" : "";
                    }
                }
            }
            o.put("licensePiano", piano);
            // The device limit follows the same order. A loaded licence gives maxDevices, then a
            // stored value from 1 to 5. Anything outside that range becomes 5 with a token and 0
            // without one, so a stored 0 or 9 with a token reports 5.
            int maxDisp = 0;
            if (licenses != null) {
                LicenseInfo li = licenses.loadLicense(false);
                if (li != null) {
                    maxDisp = li.maxDevices;
                } else {
                    maxDisp = licenses.prefs.getInt("maxDispositivi", 0);
                    if (maxDisp < 1 || maxDisp > 5) {
                        String t = licenses.prefs.getString("token", "");
                        maxDisp = !(t == null ? "" : t).isEmpty() ? 5 : 0;
                    }
                }
            }
            o.put("licenseMaxDispositivi", maxDisp);
            o.put("deviceCode", licenses != null ? licenses.formatLicenseKey() : "");
            o.put("licenseDispositiviUsati", licenses != null ? licenses.prefs.getInt("dispositiviUsati", 0) : 0);
            // Expiry comes only from a loaded licence; 0 tells the page there is none.
            long scadenza = 0L;
            if (licenses != null) {
                LicenseInfo li = licenses.loadLicense(false);
                if (li != null) scadenza = li.expiresAt;
            }
            o.put("licenseScadenza", scadenza);
            result = o.toString();
        } catch (Exception ignored) {}
        return result;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Avvio consentito solo se il certificato di firma è tra quelli ammessi
        // (se il certificato non è leggibile il controllo viene saltato).
        String mySig = AppUtils.getSigningCertHash(this);
        if (!mySig.isEmpty()) {
            String[] trusted = AppUtils.trustedHashes;
            // Both sides have colons removed and are trimmed and lowercased, so "AB:CD:…" and
            // "abcd…" compare equal.
            String normalized = mySig.replace(":", "").trim().toLowerCase();
            boolean matched = false;
            // Only the first two entries of AppUtils.trustedHashes are compared, and null entries
            // are skipped. The comparison runs in constant time through
            // Digests.constantTimeEquals.
            for (int i = 0; i < 2; i++) {
                String t = trusted[i];
                if (t != null && Digests.constantTimeEquals(normalized, t.replace(":", "").trim().toLowerCase())) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                // Shows a dialog that can't be dismissed with Back, whose button finishes the
                // activity. Returning here leaves every manager, the WebView and the sound pool
                // null, so later lifecycle callbacks rely on their null checks.
                ConfigUtils.buildMessageDialog(this, "⚠️ Firma non valida", "Questa copia di IPTVNeon non ha una firma valida e non può essere avviata. Scarica l'app dalla fonte ufficiale Lumen Labs.", "Chiudi", this::finishActivity, null)
                        .setCancelable(false);
                return;
            }
        }

        // The licence manager receives the shared entitlement, and each manager gets its own
        // WebEventBridge to report to the page. The update manager reports through showToast.
        entitlement = new LicenseState(this);
        billing = new HostHolder(new WebEventBridge(this));
        licenses = new LicenseManager(this, entitlement, new WebEventBridge(this));
        updates = new UpdateManager(this, this::showToast);

        // WebView
        WebView.setWebContentsDebuggingEnabled(false);
        web = new WebView(this);
        WebSettings s = web.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        // The page runs under an https base URL (see loadUi), so without this the WebView would
        // block http sub-resources it loads.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);
        // Lets page media start without a user tap, which the splash and UI rely on.
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setTextZoom(100); // blocca il ridimensionamento del testo indotto da font scale di sistema
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Raster fuori schermo + hardware layer per scroll fluidi dell'UI web
        s.setOffscreenPreRaster(true);
        // A hardware layer for the WebView, which works together with the off-screen pre-raster
        // setting above.
        web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new IptvWebViewClient(this));
        // Every @JavascriptInterface method of Bridge becomes callable from page script as
        // window.Android.<name>. Those calls run on a WebView worker thread, not the UI thread.
        web.addJavascriptInterface(new Bridge(), "Android");
        // Focus sulla WebView: i tasti del telecomando arrivano all'UI web.
        web.setFocusable(true);
        web.setFocusableInTouchMode(true);

        root = new FrameLayout(this);
        // The same background colour appears in the fallback error page from readAsset, so a
        // failed load shows no colour change.
        root.setBackgroundColor(0xFF020914);
        // MATCH_PARENT in both dimensions makes the WebView fill the root.
        root.addView(web, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Overlay player anteprima (sopra la WebView, nascosto finché non serve)
        buildPreviewOverlay();
        // safe-area: l'UI web non deve finire sotto la barra di stato / gesture bar
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            // API 30 and up read the system-bar insets through WindowInsets.Type. Older releases
            // use the deprecated per-side getters. Insets are returned unconsumed so children
            // still receive them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets sb = insets.getInsets(WindowInsets.Type.systemBars());
                v.setPadding(0, sb.top, 0, sb.bottom);
            } else {
                v.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
            }
            return insets;
        });
        setContentView(root);

        // SoundPool dei suoni dello splash; un errore qui non blocca l'avvio.
        try {
            // At most two samples play at once. Media usage with sonification content makes the
            // sounds follow the media volume.
            splashPool = new SoundPool.Builder().setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    .build();
            // Runs once per loaded sample. The first success makes the pool usable, and later
            // failures don't reset the flag.
            splashPool.setOnLoadCompleteListener((sp, id, status) -> { if (status == 0) splashPoolReady = true; });
            splashIntroId = splashPool.load(this, R.raw.splash_intro, 1);
            splashExitId = splashPool.load(this, R.raw.splash_exit, 1);
            splashSoftIntroId = splashPool.load(this, R.raw.splash_soft_intro, 1);
            splashSoftExitId = splashPool.load(this, R.raw.splash_soft_exit, 1);
            // Each theme stores {intro, exit}, and index 0/1 is read by splashSoundStartMode and
            // splashSoundExitMode. An unknown theme falls back to the soft ids.
            splashSoundIds.put("soft", new int[]{ splashSoftIntroId, splashSoftExitId });
            splashSoundIds.put("crystal", new int[]{ splashIntroId, splashExitId });
            splashSoundIds.put("acqua", new int[]{ splashPool.load(this, R.raw.splash_acqua_intro, 1), splashPool.load(this, R.raw.splash_acqua_exit, 1) });
            splashSoundIds.put("neon", new int[]{ splashPool.load(this, R.raw.splash_neon_intro, 1), splashPool.load(this, R.raw.splash_neon_exit, 1) });
            splashSoundIds.put("aurora", new int[]{ splashPool.load(this, R.raw.splash_aurora_intro, 1), splashPool.load(this, R.raw.splash_aurora_exit, 1) });
            splashSoundIds.put("cinema", new int[]{ splashPool.load(this, R.raw.splash_cinema_intro, 1), splashPool.load(this, R.raw.splash_cinema_exit, 1) });
            splashSoundIds.put("vetro", new int[]{ splashPool.load(this, R.raw.splash_vetro_intro, 1), splashPool.load(this, R.raw.splash_vetro_exit, 1) });
            splashSoundIds.put("onda", new int[]{ splashPool.load(this, R.raw.splash_onda_intro, 1), splashPool.load(this, R.raw.splash_onda_exit, 1) });
            splashSoundIds.put("stella", new int[]{ splashPool.load(this, R.raw.splash_stella_intro, 1), splashPool.load(this, R.raw.splash_stella_exit, 1) });
            splashSoundIds.put("profondo", new int[]{ splashPool.load(this, R.raw.splash_profondo_intro, 1), splashPool.load(this, R.raw.splash_profondo_exit, 1) });
        } catch (Exception ignored) {}

        // Pulizia cache in background (mai sul main thread).
        new Thread(this::trimCacheDirs, "iptvneon-cache-trim").start();

        // The page loads before the licence work below, so results that work publishes have a page
        // to reach.
        loadUi();
        // Con un token salvato: se la licenza non è valida si azzera lo stato, altrimenti la si riallinea in background.
        if (licenses != null) {
            String token = licenses.prefs.getString("token", "");
            if (token == null) token = "";
            if (!token.isEmpty()) {
                // loadLicense(false) returning null with a token stored means the stored state is
                // unusable. It is reset, saved and published right away; otherwise LicenseTask
                // mode 0 refreshes it on the manager's executor.
                if (licenses.loadLicense(false) == null) {
                    licenses.resetLicense();
                    licenses.saveState();
                    licenses.publishState();
                } else {
                    licenses.executor.execute(new LicenseTask(licenses, token, (byte) 0));
                }
            }
        }
        // Controllo aggiornamenti automatico (una sola esecuzione alla volta).
        if (updates.checking.compareAndSet(false, true)) {
            updates.executor.execute(new BooleanTask(updates, false, (byte) 2));
        }
        // Also called from onResume, so the recordings store is brought up to date on every return
        // to the app.
        AppUtils.updateRecordings(this);
        // Riarma i promemoria programmi (AlarmManager non sopravvive al riavvio).
        ReminderReceiver.rescheduleAll(this);
        // Tap su notifica promemoria/download/registrazione → apre la UI giusta.
        handleRecIntent(getIntent());
    }

    /**
     * Passes a channel switch to an already running player. The playlist token, index and player
     * options go into the static PlaybackState.pendingSwitch, then an app-private broadcast wakes
     * the receiver. Option defaults match those play() puts on the intent.
     */
    private void queuePipSwitch(String token, int index, JSONObject p) {
        try {
            JSONObject o = new JSONObject();
            o.put("token", token);
            o.put("index", index);
            o.put("gestures", p.optBoolean("gestures", true));
            o.put("mag", p.optBoolean("mag", false));
            o.put("cinema", p.optBoolean("cinema", false));
            o.put("ambient", p.optBoolean("ambient", false));
            o.put("quality", p.optString("quality", "auto"));
            o.put("buffer", p.optString("buffer", "bilanciato"));
            o.put("maxConns", p.optInt("maxConns", 0));
            PlaybackState.pendingSwitch = o.toString();
            Intent i = new Intent("com.garlalix.iptvneon.SWITCH_CHANNEL");
            // setPackage keeps the broadcast inside this app's own package.
            i.setPackage(getPackageName());
            sendBroadcast(i);
        } catch (Exception ignored) {}
    }

    /**
     * setIntent makes later getIntent calls see the newest notification intent and not the one
     * that first started the activity.
     */
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleRecIntent(intent);
    }

    /** Gestisce l'intent da notifica.
     *  • openRecPlay=<id>  → riproduzione in-app della registrazione.
     *  • openRec           → apre il pannello Registrazioni.
     *  • openDownloads     → apre il pannello Download.
     *  • reminderChannelName → apre il canale del promemoria. */
    private void handleRecIntent(Intent intent) {
        // Every action is posted on the WebView with a delay, and every page hook is guarded with
        // &&, so a page that hasn't defined a hook yet ignores the call instead of throwing.
        if (intent == null) return;
        String openRecPlay = intent.getStringExtra("openRecPlay");
        String openRec = intent.getStringExtra("openRec");
        // Playing a specific recording takes precedence over opening the recordings panel. The
        // downloads panel and the reminder channel are handled on their own and can fire together
        // with either.
        if (openRecPlay != null && !openRecPlay.isEmpty()) {
            web.postDelayed(() -> playRecordingFromIntent(openRecPlay), 600);
        } else if (openRec != null && !openRec.isEmpty()) {
            web.postDelayed(this::openRecordingsPanel, 600);
        }
        String openDownloads = intent.getStringExtra("openDownloads");
        if (openDownloads != null && !openDownloads.isEmpty()) {
            web.postDelayed(this::openDownloadsPanel, 600);
        }
        String reminderChannelName = intent.getStringExtra("reminderChannelName");
        if (reminderChannelName != null && !reminderChannelName.isEmpty()) {
            // Profile and channel ids can be null. openReminderChannel turns them into empty
            // strings, and the name is already known to be non-empty.
            String reminderProfileId = intent.getStringExtra("reminderProfileId");
            String reminderChannelId = intent.getStringExtra("reminderChannelId");
            web.postDelayed(() -> openReminderChannel(reminderProfileId, reminderChannelId, reminderChannelName), 900);
        }
    }

    private void playRecordingFromIntent(String recId) {
        playRecording(recId);
    }

    private void openRecordingsPanel() {
        js("window.__openRecordings&&window.__openRecordings()");
    }

    private void openDownloadsPanel() {
        js("window.__openDownloads&&window.__openDownloads()");
    }

    private void openReminderChannel(String profileId, String channelId, String channelName) {
        // JSONObject.quote produces a quoted, escaped string literal that is also valid
        // JavaScript, so names with quotes or backslashes can't break the generated call.
        js("window.__openReminderChannel&&window.__openReminderChannel(" +
           JSONObject.quote(profileId != null ? profileId : "") + "," +
           JSONObject.quote(channelId != null ? channelId : "") + "," +
           JSONObject.quote(channelName) + ")");
    }

    /**
     * Turns a stored recording into a one-item playlist for PlayerActivity. A missing record or an
     * empty file URI shows a toast instead.
     */
    private void playRecording(String recId) {
        try {
            Recording rec = ConfigUtils.findRecordingById(this, recId);
            if (rec == null || rec.fileUri.isEmpty()) {
                js("toast('Registrazione non trovata.')");
                return;
            }
            // Falls back to the channel name when the recording has no title.
            String title = (rec.title != null && !rec.title.isEmpty()) ? rec.title : rec.channelName;
            JSONArray a = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("url", rec.fileUri);
            o.put("title", title);
            // The "rec:" prefix in the key marks the item as a recording when REQ_PLAY returns the
            // key in __playResult.
            o.put("key", "rec:" + rec.id);
            o.put("type", "vod");
            o.put("resume", 0);
            o.put("poster", "");
            o.put("epg", "");
            a.put(o);
            // The playlist is stored in PlaybackState under a token. The intent carries only the
            // token plus copies of the first item's fields.
            String token = PlaybackState.storePlaylist(a);
            Intent i = new Intent(this, PlayerActivity.class);
            i.putExtra("token", token);
            i.putExtra("index", 0);
            i.putExtra("url", rec.fileUri);
            i.putExtra("title", o.optString("title", ""));
            i.putExtra("key", "rec:" + rec.id);
            i.putExtra("type", "vod");
            i.putExtra("resume", 0.0);
            i.putExtra("gestures", true);
            startActivityForResult(i, REQ_PLAY);
        } catch (Exception e) {
            js("toast('Impossibile riprodurre la registrazione.')");
        }
    }

    /**
     * Plays a finished download from the recordings directory. The item must have status "done"
     * and its file must still exist.
     */
    private void playDownload(String dlId) {
        try {
            DownloadItem d = AppUtils.findDownload(this, dlId);
            if (d == null || !"done".equals(d.status)) { js("toast('Download non trovato o non completato.')"); return; }
            File src = new File(AppUtils.getRecordingsDir(this), d.fileName);
            if (!src.exists()) { js("toast('File del download non trovato.')"); return; }
            // Playlist di un solo elemento.
            String uri = Uri.fromFile(src).toString();
            JSONArray a = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("url", uri); o.put("title", d.title); o.put("key", "dl:" + d.id);
            o.put("type", "vod"); o.put("resume", 0); o.put("poster", d.poster); o.put("epg", "");
            a.put(o);
            String token = PlaybackState.storePlaylist(a);
            Intent i = new Intent(this, PlayerActivity.class);
            i.putExtra("token", token); i.putExtra("index", 0); i.putExtra("url", uri);
            i.putExtra("title", d.title); i.putExtra("key", "dl:" + d.id);
            i.putExtra("type", "vod"); i.putExtra("resume", 0.0); i.putExtra("gestures", true);
            startActivityForResult(i, REQ_PLAY);
        } catch (Exception e) { js("toast('Impossibile riprodurre il download.')"); }
    }

    @Override public void onResume() {
        super.onResume();
        // Esito del player (canale/posizione/durata) rimasto in sospeso: lo riporta alla UI.
        try {
            // Reads and clears the pending player result in one step so it is delivered once. r[1]
            // and r[2] are inserted as raw numbers, so they must hold numeric text.
            String[] r = PlaybackState.pendingResult; PlaybackState.pendingResult = null;
            if (r != null && web != null)
                js("window.__playResult(" + JSONObject.quote(r[0]) + "," + r[1] + "," + r[2] + ")");
        } catch (Exception ignored) {}
        // Resumes a preview paused in onPause and re-applies the mute volume: 0 when muted, else
        // 0.7.
        if (previewPlayer != null && previewActive) {
            try { previewPlayer.setVolume(pvMuted ? 0f : 0.7f); previewPlayer.setPlayWhenReady(true); } catch (Exception ignored) {}
        }
        // Prosegue un aggiornamento in attesa del permesso "installa app".
        if (updates != null && updates.awaitingInstallPermission) {
            File f = updates.downloadedApk;
            if (f != null && f.exists() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || updates.activity.getPackageManager().canRequestPackageInstalls())) {
                updates.awaitingInstallPermission = false; updates.downloadedApk = null; updates.installApk(f);
            }
        }
        AppUtils.updateRecordings(this);
        // Both page hooks are guarded, because the page may not define them.
        if (web != null) js("window.__recRefresh&&window.__recRefresh()");
        if (web != null) js("window.__appResumed&&window.__appResumed()");
    }

    @Override public void onPause() {
        super.onPause();
        // Only pauses playback. previewActive stays true, so onResume can start the same preview
        // again.
        if (previewPlayer != null && previewActive) {
            previewPlayer.setPlayWhenReady(false);
        }
    }

    @Override public void onDestroy() {
        // Order matters: stopping the preview cancels its handler callbacks before the player is
        // released. Each step sits in its own try so one failure doesn't skip the rest.
        try { stopPreviewInternal(); } catch (Exception ignored) {}
        try {
            if (previewPlayer != null) { previewPlayer.release(); previewPlayer = null; }
        } catch (Exception ignored) {}
        try {
            if (splashPool != null) { splashPool.release(); splashPool = null; }
        } catch (Exception ignored) {}
        try {
            // shutdownNow interrupts any running update task.
            if (updates != null) updates.executor.shutdownNow();
        } catch (Exception ignored) {}
        try {
            // The LAN server is stopped only if lan() ever created it.
            if (lan != null) { lan.stopReceive(false); lan.stopDiscovery(); lan.releaseNetwork(); }
        } catch (Exception ignored) {}
        // Queued fetches and backup writes still finish; the threads end after them.
        try { pool.shutdown(); } catch (Exception ignored) {}
        super.onDestroy();
    }

    /**
     * A tap on the overlay toggles the controls, and showing them this way arms the 3 s auto-hide.
     */
    private void onPreviewOverlayClick(View v) { setPvCtrlsVisible(!pvCtrlsVisible, true); }
    private final Runnable pvHideRunnable = () -> setPvCtrlsVisible(false, false);

    // Watchdog dell'anteprima: se resta ferma per 9s con buffer scarso riavvia lo
    // stream, provando l'URL alternativo negli stadi dispari.
    private void pvWatchdog() {
        // Runs every 500 ms from previewPosTick. A stall means the player wants to play, isn't
        // playing, and has moved no more than 250 ms since the last tick. Example: positions 1000
        // then 1100 start a stall; if it is still stalled 9 s later while buffering, or with 1 s
        // or less buffered, the stream restarts.
        if (previewPlayer == null || !previewActive || previewUrl.isEmpty()) return;
        long now = System.currentTimeMillis();
        long pos = previewPlayer.getCurrentPosition();
        long bufferAhead = previewPlayer.getBufferedPosition() - pos;
        boolean playWhenReady = previewPlayer.getPlayWhenReady();
        boolean isPlaying = previewPlayer.isPlaying();
        boolean isBuffering = previewPlayer.getPlaybackState() == Player.STATE_BUFFERING;
        long stallStart;
        // The first stalled tick records the start time, and later stalled ticks keep it.
        if (playWhenReady && !isPlaying && pos <= pvStallLastPos + 250) {
            if (pvStallSince == 0) pvStallSince = now;
            stallStart = pvStallSince;
        } else {
            pvStallSince = 0;
            // Real playback clears the stall and resets the stage, so the next stall starts again
            // at stage 0 with the same URL.
            if (isPlaying) pvStallStage = 0;
            stallStart = 0;
        }
        pvStallLastPos = pos;
        // How long the current stall has lasted, 0 when there is none.
        long stalledFor = stallStart == 0 ? 0 : now - stallStart;
        if (playWhenReady && !isPlaying && stalledFor >= 9000 && (isBuffering || bufferAhead <= 1000)) {
            // Clearing the start time gives the restarted stream a fresh 9 s before the watchdog
            // can act again.
            pvStallSince = 0;
            int stage = pvStallStage++;
            String target = previewUrl;
            // Stages alternate. Stage 0 restarts the same URL, 1 tries the alternate
            // segment-extension URL when it differs and is http(s), 2 uses the same URL again, and
            // so on.
            if ((stage % 2) == 1) { String alt = CompatUtils.toggleSegmentExtension(previewUrl); if (alt != null && !alt.equals(previewUrl) && isHttpUrl(alt)) target = alt; }
            pvStartStream(target);
            // pvStartStream doesn't set volume, so the mute level is re-applied after the restart.
            if (previewPlayer != null) previewPlayer.setVolume(pvMuted ? 0f : 0.7f);
        }
    }

    /**
     * Method reference target for the signature dialog's button.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * Used by UpdateManager to show messages. The text is quoted as a JavaScript string, and null
     * becomes an empty toast.
     */
    private void showToast(String msg) { js("toast(" + JSONObject.quote(msg == null ? "" : msg) + ")"); }

    private void loadUi() {
        // Stops any preview first, because reloading the page removes the page state the overlay
        // was placed for.
        try { stopPreviewInternal(); } catch (Exception ignored) {}
        String html = readAsset("index.html");
        // Loads the asset HTML as data under an https origin, which gives the page its storage and
        // base URL while no network request is made for the page itself.
        web.loadDataWithBaseURL("https://iptvneon.local/", html, "text/html", "UTF-8", null);
    }

    /**
     * Converts dp to pixels with the screen density. At density 2.0, 16 dp becomes 32 px.
     */
    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /**
     * A 999 dp corner radius rounds the ends fully at any realistic button height. Focused and
     * pressed share one look, and the empty state set is added last so it only applies when
     * neither matches.
     */
    private StateListDrawable pillBg(boolean pill) {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setCornerRadius(dp(999f));
        normal.setColor(pill ? -435544008 : -1291182024);
        // The stroke is at least 1 px in the normal state and 2 px when focused, so thin strokes
        // still show on low-density screens.
        normal.setStroke(Math.max(1, Math.round(dp(1f))), -14494738);
        GradientDrawable focused = new GradientDrawable();
        focused.setShape(GradientDrawable.RECTANGLE);
        focused.setCornerRadius(dp(999f));
        focused.setColor(-267498898);
        focused.setStroke(Math.max(2, Math.round(dp(3f))), -9967367);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{ android.R.attr.state_focused }, focused);
        states.addState(new int[]{ android.R.attr.state_pressed }, focused);
        states.addState(new int[0], normal);
        return states;
    }

    /**
     * Pill buttons use 13 sp text with 12 dp side padding. Icon buttons use 16 sp with no side
     * padding inside their 40 dp squares. Buttons are focusable so a remote's D-pad can reach
     * them.
     */
    private TextView pvButton(String label, boolean pill) {
        TextView b = new TextView(this);
        b.setText(label);
        b.setTextColor(-1378561);
        b.setTextSize(pill ? 13f : 16f);
        b.setGravity(Gravity.CENTER);
        b.setBackground(pillBg(pill));
        b.setClickable(true);
        b.setFocusable(true);
        int h = Math.round(dp(pill ? 12f : 0f));
        b.setPadding(h, Math.round(dp(6f)), h, Math.round(dp(6f)));
        return b;
    }

    /**
     * The overlay starts GONE with a 0×0 size and clips its children to a 16 dp rounded outline.
     * Children are added in order spinner, close button and bar, with rising elevation, so the
     * controls draw above the video.
     */
    private void buildPreviewOverlay() {
        previewOverlay = new FrameLayout(this);
        previewOverlay.setVisibility(View.GONE);
        previewOverlay.setOutlineProvider(new RoundedOutline(dp(16f)));
        previewOverlay.setClipToOutline(true);

        // The player view comes from the player_texture layout. Its built-in controller is turned
        // off because the overlay provides its own buttons, and the shutter colour is
        // transparent.
        previewView = (PlayerView) getLayoutInflater().inflate(R.layout.player_texture, null);
        previewView.setUseController(false);
        previewView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        previewView.setShutterBackgroundColor(Color.TRANSPARENT);
        previewView.setVisibility(View.GONE);
        previewOverlay.addView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        pvSpinner = new ProgressBar(this);
        pvSpinner.setVisibility(View.GONE);
        pvSpinner.setElevation(dp(4f));
        FrameLayout.LayoutParams sp = new FrameLayout.LayoutParams(Math.round(dp(44f)), Math.round(dp(44f)));
        sp.gravity = Gravity.CENTER;
        pvSpinner.setLayoutParams(sp);
        previewOverlay.addView(pvSpinner);

        pvCloseBtn = pvButton("\u2715", false);
        pvCloseBtn.setContentDescription("Chiudi scheda");
        FrameLayout.LayoutParams cp = new FrameLayout.LayoutParams(Math.round(dp(40f)), Math.round(dp(40f)));
        cp.gravity = Gravity.TOP | Gravity.END;
        cp.topMargin = Math.round(dp(8f));
        cp.rightMargin = Math.round(dp(8f));
        pvCloseBtn.setLayoutParams(cp);
        pvCloseBtn.setElevation(dp(6f));
        // Asks the page to close its detail modal instead of stopping the preview directly, so the
        // page decides when to call previewStop.
        pvCloseBtn.setOnClickListener(v -> js("closeModal('detailModal')"));
        previewOverlay.addView(pvCloseBtn);

        pvBar = new LinearLayout(this);
        pvBar.setOrientation(LinearLayout.HORIZONTAL);
        pvBar.setGravity(Gravity.CENTER_VERTICAL);
        pvBar.setPadding(Math.round(dp(10f)), Math.round(dp(8f)), Math.round(dp(10f)), Math.round(dp(8f)));
        // The bar's gradient runs from bottom to top, so the bar is most opaque at the bottom
        // edge.
        pvBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{ -654178028, 133396 }));

        pvPrevBtn = pvButton("\u23ee", false);
        pvPrevBtn.setContentDescription("Canale precedente");
        pvPrevBtn.setLayoutParams(new LinearLayout.LayoutParams(Math.round(dp(40f)), Math.round(dp(40f))));
        // Prev and next refresh the auto-hide timer, then leave choosing the channel to the page's
        // guarded hooks.
        pvPrevBtn.setOnClickListener(v -> { setPvCtrlsVisible(true, true); js("window.__previewPrev&&window.__previewPrev()"); });
        pvBar.addView(pvPrevBtn);

        pvPlayBtn = pvButton("\u23f8", false);
        pvPlayBtn.setContentDescription("Play o pausa anteprima");
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(Math.round(dp(40f)), Math.round(dp(40f)));
        pp.leftMargin = Math.round(dp(8f));
        pvPlayBtn.setLayoutParams(pp);
        pvPlayBtn.setOnClickListener(v -> togglePreviewPlay());
        pvBar.addView(pvPlayBtn);

        pvNextBtn = pvButton("\u23ed", false);
        pvNextBtn.setContentDescription("Canale successivo");
        LinearLayout.LayoutParams np = new LinearLayout.LayoutParams(Math.round(dp(40f)), Math.round(dp(40f)));
        np.leftMargin = Math.round(dp(8f));
        pvNextBtn.setLayoutParams(np);
        pvNextBtn.setOnClickListener(v -> { setPvCtrlsVisible(true, true); js("window.__previewNext&&window.__previewNext()"); });
        pvBar.addView(pvNextBtn);

        View spacer = new View(this);
        // A zero-width view with weight 1 takes the free space, pushing the mute and fullscreen
        // buttons to the right end.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
        pvBar.addView(spacer);

        pvMuteBtn = pvButton("\ud83d\udd07 Muto", true);
        pvMuteBtn.setContentDescription("Attiva o disattiva audio anteprima");
        pvMuteBtn.setOnClickListener(v -> setPreviewMuted(!pvMuted, true));
        pvBar.addView(pvMuteBtn);

        pvFsBtn = pvButton("\u26f6", false);
        pvFsBtn.setContentDescription("Schermo intero");
        LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(Math.round(dp(40f)), Math.round(dp(40f)));
        fp.leftMargin = Math.round(dp(8f));
        pvFsBtn.setLayoutParams(fp);
        pvFsBtn.setOnClickListener(v -> js("window.__previewFullscreen&&window.__previewFullscreen()"));
        pvBar.addView(pvFsBtn);

        FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bp.gravity = Gravity.BOTTOM;
        pvBar.setLayoutParams(bp);
        pvBar.setElevation(dp(5f));
        previewOverlay.addView(pvBar);

        previewOverlay.setOnClickListener(this::onPreviewOverlayClick);
        // Added at 0×0. positionPreview gives the overlay its real size and position when the page
        // calls it.
        root.addView(previewOverlay, new FrameLayout.LayoutParams(0, 0));
    }

    private void setPvCtrlsVisible(boolean visible, boolean autoHide) {
        pvCtrlsVisible = visible;
        // The close button is forced visible whenever the overlay itself is visible, whatever the
        // control state.
        if (pvCloseBtn != null && previewOverlay != null && previewOverlay.getVisibility() == View.VISIBLE) {
            pvCloseBtn.setVisibility(View.VISIBLE);
        }
        // Removing a pending hide first means each call starts a new 3 s countdown instead of
        // stacking callbacks.
        previewHandler.removeCallbacks(pvHideRunnable);
        int ctrl = visible ? View.VISIBLE : View.GONE;
        int zap = (visible && pvZapEnabled) ? View.VISIBLE : View.GONE;
        if (pvPrevBtn != null) pvPrevBtn.setVisibility(zap);
        if (pvNextBtn != null) pvNextBtn.setVisibility(zap);
        if (pvPlayBtn != null) pvPlayBtn.setVisibility(ctrl);
        if (pvFsBtn != null) pvFsBtn.setVisibility(ctrl);
        // Con l'audio attivo il pulsante audio (e la barra) restano visibili.
        if (pvMuteBtn != null) pvMuteBtn.setVisibility(!visible && !pvMuted ? View.GONE : View.VISIBLE);
        if (pvBar != null) pvBar.setVisibility(!visible && !pvMuted ? View.GONE : View.VISIBLE);
        // Auto-hide is scheduled only when showing the controls and the caller asked for it.
        if (visible && autoHide) previewHandler.postDelayed(pvHideRunnable, 3000);
    }

    private void setPreviewMuted(boolean muted, boolean notify) {
        pvMuted = muted;
        // Volume and audio-track selection change together, so a muted preview neither plays nor
        // decodes audio.
        if (previewPlayer != null) previewPlayer.setVolume(muted ? 0f : 0.7f);
        pvApplyTrackParams();
        if (pvMuteBtn != null) pvMuteBtn.setText(muted ? "\ud83d\udd07 Muto" : "\ud83d\udd0a Audio");
        boolean visible = pvCtrlsVisible;
        // Redraws visibility in the current control state. Auto-hide is re-armed only if the
        // controls were already visible.
        setPvCtrlsVisible(visible, visible);
        // Only taps on the native button notify the page. Page-driven changes through
        // previewSetMuted pass false, so the page doesn't get its own change echoed back.
        if (notify) js("window.__previewMuted&&window.__previewMuted(" + muted + ")");
    }

    private void togglePreviewPlay() {
        // Flips playWhenReady, tells the page the new state, and shows the controls with
        // auto-hide.
        if (previewPlayer == null || !previewActive) return;
        if (previewPlayer.getPlayWhenReady()) {
            previewPlayer.setPlayWhenReady(false);
            js("window.__previewState&&window.__previewState('paused')");
        } else {
            previewPlayer.setPlayWhenReady(true);
            js("window.__previewState&&window.__previewState('playing')");
        }
        setPvCtrlsVisible(true, true);
    }

    private void ensurePreviewPlayer(String bufferMode) {
        // Changing the buffer profile needs a new load control, so the existing player is released
        // and rebuilt. The same profile keeps the current player.
        String mode = CompatUtils.normalizeBufferProfile(bufferMode);
        // Cambio profilo di buffer: il player va ricreato.
        if (previewPlayer != null && !mode.equals(pvBufferMode)) {
            try { previewPlayer.release(); } catch (Exception ignored) {}
            previewPlayer = null;
        }
        pvBufferMode = mode;
        if (previewPlayer == null) {
            // The HTTP source follows redirects between http and https, with a 15 s connect
            // timeout and a 30 s read timeout.
            DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                    .setUserAgent("IPTVNeon/1.3.1 (Android; ExoPlayer)").setAllowCrossProtocolRedirects(true)
                    .setConnectTimeoutMs(15000).setReadTimeoutMs(30000);
            // The four values go to DefaultLoadControl in its order: minimum buffer, maximum
            // buffer, buffer needed to start, and buffer needed to resume after a rebuffer.
            int[] b = CompatUtils.bufferPolicy(false, pvBufferMode);
            DefaultLoadControl lc = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(b[0], b[1], b[2], b[3]).setPrioritizeTimeOverSizeThresholds(true).build();
            previewPlayer = new ExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(this).setDataSourceFactory(http))
                    .setLoadControl(lc).build();
            // Player events go to PreviewPlayerListener. Track limits are applied straight after
            // creation, so the first stream already respects the 720p cap and the mute state.
            previewPlayer.addListener(new PreviewPlayerListener(this));
            previewView.setPlayer(previewPlayer);
            pvApplyTrackParams();
        }
    }

    /** Anteprima al massimo 720p; traccia audio disattivata quando è muta. */
    private void pvApplyTrackParams() {
        if (previewPlayer == null) return;
        try {
            previewPlayer.setTrackSelectionParameters(new TrackSelectionParameters.Builder(this)
                    .setMaxVideoSize(1280, 720).setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, pvMuted).build());
        } catch (Exception ignored) {}
    }

    private void pvStartStream(String url) {
        // Starts or restarts the preview on a URL. It records that URL as previewUrl, so later
        // retries and watchdog restarts use whatever URL was last started, including an alternate
        // one.
        if (previewPlayer == null || url == null || url.isEmpty()) return;
        previewUrl = url;
        pvReady = false;
        pvFrameRendered = false;
        if (previewView != null) previewView.setVisibility(View.VISIBLE);
        if (pvSpinner != null) pvSpinner.setVisibility(View.VISIBLE);
        // resetPosition true drops the previous item's position, so any seek comes only from
        // previewStartPosSec.
        previewPlayer.setMediaItem(MediaItem.fromUri(url), true);
        previewPlayer.prepare();
        // The start offset is applied only above 5 s. Example: 3.2 starts at 0, and 42.5 seeks to
        // 42500 ms.
        if (previewStartPosSec > 5.0) previewPlayer.seekTo((long) (previewStartPosSec * 1000.0));
        previewPlayer.setPlayWhenReady(true);
        // Re-arms the 12 s load timeout for this attempt, cancelling any left from an earlier one.
        previewHandler.removeCallbacks(pvLoadTimeout);
        previewHandler.postDelayed(pvLoadTimeout, 12000);
    }

    /** Errore anteprima: prima l'URL alternativo, poi una riprova dopo 1.5s, infine l'errore alla UI. */
    private void pvOnStreamError(String code, String detail) {
        // Recovery order per previewStart: the first error tries the alternate URL if one exists
        // and is http(s). The next error schedules one retry of the current URL after 1.5 s. Any
        // error after that hides the spinner and reports code and detail to the page.
        if (!previewActive) return;
        // The load timeout is cancelled first so it can't raise a second error for the same
        // attempt.
        previewHandler.removeCallbacks(pvLoadTimeout);
        if (!pvAltTried) {
            String alt = CompatUtils.toggleSegmentExtension(previewUrl);
            // pvAltTried is set only when an alternate URL exists, so with none the chain goes
            // straight to the delayed retry.
            if (alt != null && !alt.equals(previewUrl) && isHttpUrl(alt)) {
                pvAltTried = true;
                pvStartStream(alt);
                return;
            }
        }
        if (!pvRetried) {
            pvRetried = true;
            previewHandler.removeCallbacks(pvRetryRunnable);
            previewHandler.postDelayed(pvRetryRunnable, 1500);
        } else {
            if (pvSpinner != null) pvSpinner.setVisibility(View.GONE);
            js("window.__previewError&&window.__previewError(" + JSONObject.quote(code) + "," + JSONObject.quote(detail) + ")");
        }
    }

    private boolean isHttpUrl(String url) {
        boolean ok = false;
        if (url != null) {
            try {
                if (!url.isEmpty()) {
                    Uri u = Uri.parse(url);
                    String scheme = u.getScheme();
                    if (("http".equals(scheme) || "https".equals(scheme)) && u.getHost() != null) ok = true;
                }
            } catch (Exception ignored) {}
        }
        return ok;
    }

    /**
     * Places the overlay over the page element at x, y, w, h, applied directly as pixels. Negative
     * sizes become 0. Optional cx, cy, cw, ch clip the visible part when the element is partly off
     * screen.
     */
    private void positionPreview(JSONObject o) {
        if (previewOverlay == null || web == null || root == null) return;
        int x = o.optInt("x", 0);
        int y = o.optInt("y", 0);
        int w = Math.max(0, o.optInt("w", 0));
        int h = Math.max(0, o.optInt("h", 0));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        // web.getLeft() already includes the root's padding, and FrameLayout margins are measured
        // inside that padding. Subtracting the padding keeps the overlay on the page's
        // coordinates.
        lp.leftMargin = web.getLeft() - root.getPaddingLeft() + x;
        lp.topMargin = web.getTop() - root.getPaddingTop() + y;
        previewOverlay.setLayoutParams(lp);
        if (o.has("cw") && o.has("ch")) {
            int cx = Math.max(0, o.optInt("cx", 0));
            int cy = Math.max(0, o.optInt("cy", 0));
            // The clip is kept inside the overlay. Example: w=400, h=225, cy=50, ch=300 gives
            // ch=min(175,300)=175 and a clip of (0,50)-(400,225).
            int cw = Math.max(0, Math.min(w - cx, o.optInt("cw", w)));
            int ch = Math.max(0, Math.min(h - cy, o.optInt("ch", h)));
            previewOverlay.setClipBounds(new Rect(cx, cy, cw + cx, ch + cy));
        } else {
            // Without clip fields any earlier clip is removed, so the whole overlay shows again.
            previewOverlay.setClipBounds(null);
        }
    }

    private int ringerMode() {
        // Defaults to normal when the audio service is missing or throws, so splash sounds still
        // play in that case.
        int mode = AudioManager.RINGER_MODE_NORMAL;
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am != null) mode = am.getRingerMode();
        } catch (Exception ignored) {}
        return mode;
    }

    private void stopSplashStream() {
        // 0 means no stream is playing. The id is cleared after stopping so a second stop does
        // nothing.
        if (splashPool != null && splashStreamId != 0) {
            try { splashPool.stop(splashStreamId); } catch (Exception ignored) {}
            splashStreamId = 0;
        }
    }

    /** Dissolvenza del suono splash in 5 passi da 36ms, poi stop. */
    private void fadeSplashStream() {
        if (splashPool == null) return;
        // The stream id is captured once, so every step sets the volume on the stream that was
        // playing when the fade began.
        int streamId = splashStreamId;
        if (streamId == 0) return;
        float[] steps = { 0.7f, 0.45f, 0.25f, 0.1f, 0f };
        for (int i = 0; i < 5; i++) {
            float vol = steps[i];
            // Five steps are posted at 36, 72, 108, 144 and 180 ms. The last sets volume 0 and
            // then calls stopSplashStream.
            previewHandler.postDelayed(() -> {
                try { splashPool.setVolume(streamId, vol, vol); } catch (Exception ignored) {}
                if (vol == 0f) stopSplashStream();
            }, (i + 1) * 36L);
        }
    }

    private void stopPreviewInternal() {
        // Clearing previewActive first makes any handler callback still queued return early,
        // before the callbacks are also removed below.
        previewActive = false;
        pvZapEnabled = false;
        pvAltTried = false;
        pvRetried = false;
        pvReady = false;
        pvFrameRendered = false;
        if (pvSpinner != null) pvSpinner.setVisibility(View.GONE);
        previewHandler.removeCallbacks(pvLoadTimeout);
        previewHandler.removeCallbacks(pvRetryRunnable);
        previewHandler.removeCallbacks(previewPosTick);
        previewHandler.removeCallbacks(pvHideRunnable);
        // The player is stopped and emptied but not released. It is reused by the next preview,
        // and onDestroy or a buffer-profile change releases it.
        if (previewPlayer != null) {
            try {
                previewPlayer.setPlayWhenReady(false);
                previewPlayer.stop();
                previewPlayer.clearMediaItems();
            } catch (Exception ignored) {}
        }
        if (previewView != null) previewView.setVisibility(View.GONE);
        if (previewOverlay != null) {
            previewOverlay.setVisibility(View.GONE);
            previewOverlay.setClickable(false);
            // Shrinking to 0×0 and turning clicks off means the hidden overlay can't catch touches
            // meant for the WebView.
            previewOverlay.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        }
    }

    private void pushProState() {
        // Sends the same JSON that getProState returns to the page's guarded licence hook.
        js("window.__licenseState&&window.__licenseState(" + proStateJson() + ")");
    }

    private String readAsset(String name) {
        // Reads the asset as UTF-8 line by line, adding '\n' after every line, the last one
        // included.
        try (InputStream in = getAssets().open(name);
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure to read the asset gives a small inline error page, so the WebView still
            // shows something.
            return "<html><body style='background:#020914;color:#eaf6ff;font-family:sans-serif;padding:24px'>Errore di avvio: impossibile leggere l'interfaccia.</body></html>";
        }
    }

    /**
     * Every native-to-page message passes through here. evaluateJavascript has to run on the UI
     * thread, and callers include worker and bridge threads. The script's return value is
     * discarded.
     */
    private void js(String code) {
        runOnUiThread(() -> web.evaluateJavascript(code, null));
    }

    // Doors onto this activity's own fields and methods for the helper classes in unnamed.
    public static void runJs(MainActivity a, String code) { a.js(code); }
    public static void pushProStateNow(MainActivity a) { a.pushProState(); }
    public static void reloadUi(MainActivity a) { a.loadUi(); }
    public static void writeBackupFile(MainActivity a, Uri uri, String json) { a.writeBackupFile(uri, json); }
    public static Handler getPreviewHandler(MainActivity a) { return a.previewHandler; }
    public static ExoPlayer getPreviewPlayer(MainActivity a) { return a.previewPlayer; }
    public static PlayerView getPreviewView(MainActivity a) { return a.previewView; }
    public static Runnable getPvLoadTimeout(MainActivity a) { return a.pvLoadTimeout; }
    public static TextView getPvPlayBtn(MainActivity a) { return a.pvPlayBtn; }
    public static ProgressBar getPvSpinner(MainActivity a) { return a.pvSpinner; }
    public static boolean isPreviewActive(MainActivity a) { return a.previewActive; }
    public static void markPvReady(MainActivity a) { a.pvReady = true; }
    public static void markPvFrameRendered(MainActivity a) { a.pvFrameRendered = true; }
    public static void reportStreamError(MainActivity a, String type, String summary) { a.pvOnStreamError(type, summary); }
    public static void runPvWatchdog(MainActivity a) { a.pvWatchdog(); }
    public static void setPreviewPosMs(MainActivity a, long ms) { a.previewPosMs = ms; }

    /**
     * Synchronized so that LAN bridge calls arriving together on different threads create only one
     * server.
     */
    private synchronized LanTransferServer lan() {
        if (lan == null) lan = new LanTransferServer(this, new WebEventBridge(this));
        return lan;
    }

    // ===== Bridge JS -> Android =====
    public class Bridge {

        /**
         * Decodes the Base64 bytes and XORs each one with Digests.xorKey, repeating the key
         * through i % key.length. The result is read as UTF-8, and any failure returns an empty
         * string.
         */
        @JavascriptInterface public String contactEmail() {
            String s = "";
            try {
                byte[] enc = Base64.getDecoder().decode("LzE5PyIcQQNCOS0UJUBTWV4YTgEI");
                byte[] out = new byte[enc.length];
                byte[] key = Digests.xorKey;
                for (int i = 0; i < enc.length; i++) out[i] = (byte) (enc[i] ^ key[i % key.length]);
                s = new String(out, StandardCharsets.UTF_8);
            } catch (Exception ignored) {}
            return s;
        }

        @JavascriptInterface public boolean isTvDevice() { return MainActivity.this.isTvDevice(); }
        /**
         * True only when an active network exists and reports a Wi-Fi transport. A missing
         * service, no network or any error gives false.
         */
        @JavascriptInterface public boolean isWifi() {
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) return false;
                Network n = cm.getActiveNetwork();
                if (n == null) return false;
                NetworkCapabilities nc = cm.getNetworkCapabilities(n);
                return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            } catch (Exception e) { return false; }
        }
        @JavascriptInterface public String networkType() { return AppUtils.getNetworkType(MainActivity.this); }
        @JavascriptInterface public void setNetPolicy(boolean wifiOnly) {
            // Stored under netDownloadsWifiOnly in the "iptvneon_wow" preferences. dlStart reads
            // the same key, with true as its default.
            getSharedPreferences("iptvneon_wow", Context.MODE_PRIVATE).edit().putBoolean("netDownloadsWifiOnly", wifiOnly).apply();
        }
        @JavascriptInterface public String appVersion() {
            // Returns the installed versionName, or an empty string when it is missing or can't be
            // read.
            try { String v = MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName; return v != null ? v : ""; } catch (Exception e) { return ""; }
        }
        @JavascriptInterface public String getDeviceId() { return AppUtils.getAndroidId(MainActivity.this); }

        /**
         * Reloads the page on the UI thread. loadUi stops any preview before reloading.
         */
        @JavascriptInterface public void restartApp() { runOnUiThread(() -> { try { loadUi(); } catch (Exception ignored) {} }); }

        @JavascriptInterface public void exitApp() { runOnUiThread(() -> { try { finishActivity(); } catch (Exception ignored) {} }); }
        @JavascriptInterface public void copyText(String text) {
            runOnUiThread(() -> {
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // A null text is copied as an empty string. The toast tells the page whether
                    // the copy worked.
                    if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("IPTVNeon", text == null ? "" : text));
                    js("toast('Copiato negli appunti.')");
                } catch (Exception e) { js("toast('Copia non riuscita.')"); }
            });
        }
        @JavascriptInterface public void sendEmail(String destinatario, String oggetto, String corpo) {
            runOnUiThread(() -> {
                try {
                    // ACTION_SENDTO with a mailto: URI is meant to reach only mail apps. If none
                    // can handle it, startActivity throws and the page's fallback hook runs.
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    i.setData(Uri.parse("mailto:" + (destinatario == null ? "" : destinatario)));
                    i.putExtra(Intent.EXTRA_SUBJECT, oggetto == null ? "" : oggetto);
                    i.putExtra(Intent.EXTRA_TEXT, corpo == null ? "" : corpo);
                    startActivity(i);
                } catch (Exception e) {
                    js("window.__emailFallback&&window.__emailFallback()");
                }
            });
        }

        // Billing: i prodotti store non sono ancora disponibili.
        @JavascriptInterface public String getProState() { return proStateJson(); }
        @JavascriptInterface public void buyPro() {
            // No store product exists yet, so purchase and donation only show a message through
            // the store helper's listener.
            runOnUiThread(() -> { if (billing != null) billing.listener.showToast("Pro presto disponibile: prodotto store non ancora creato."); });
        }
        @JavascriptInterface public void restorePurchases() {
            runOnUiThread(() -> js("toast('Verifica acquisti in corso…')"));
        }
        @JavascriptInterface public void devUnlock() {
            runOnUiThread(() -> {
                LicenseState ent = entitlement;
                if (ent != null) {
                    boolean allowed;
                    // Locking the entitlement makes the check and setPro one step against other
                    // threads that lock it. Pro is granted with source "dev" when whitelisted or
                    // when the app is debuggable.
                    synchronized (ent) {
                        allowed = ent.whitelisted;
                        if (!allowed) {
                            try { allowed = (ent.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0; }
                            catch (Exception e) { allowed = false; }
                        }
                        if (allowed) ent.setPro(true, "dev");
                    }
                    if (allowed) {
                        // Pushes both the full licence snapshot and the short pro-state hook, so
                        // page code listening to either one updates.
                        pushProState();
                        js("window.__proState&&window.__proState(true,\"dev\")");
                        return;
                    }
                }
                js("toast('Sblocco sviluppatore non disponibile su questo dispositivo.')");
            });
        }
        @JavascriptInterface public void donate(String level) {
            runOnUiThread(() -> { if (billing != null) billing.listener.showToast("Donazioni presto disponibili: prodotti store non ancora creati."); });
        }

        // Licenze manuali
        @JavascriptInterface public void activateLicense(String code) {
            if (licenses != null) {
                LicenseManager w = licenses;
                // Whitespace is removed and letters uppercased. Example: " ab12 cd34 " becomes
                // "AB12CD34", and a null code becomes empty.
                String normalized = code == null ? "" : code.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
                if (normalized.isEmpty()) {
                    w.reportResult(false, "Inserisci il codice licenza.");
                } else if (w.deviceId().isEmpty()) {
                    w.reportResult(false, "ID dispositivo non disponibile: attivazione impossibile su questo dispositivo.");
                } else {
                    // Activation runs as LicenseTask mode 2 on the manager's executor, and the
                    // result is reported asynchronously.
                    w.executor.execute(new LicenseTask(w, normalized, (byte) 2));
                }
            }
        }
        @JavascriptInterface public void deactivateLicense() {
            if (licenses != null) {
                LicenseManager w = licenses;
                String token = w.prefs.getString("token", "");
                if (token == null) token = "";
                if (token.isEmpty()) {
                    w.reportResult(false, "Nessuna licenza attiva su questo dispositivo.");
                } else {
                    // Deactivation uses the stored token as LicenseTask mode 1. With no token, the
                    // failure is reported at once.
                    w.executor.execute(new LicenseTask(w, token, (byte) 1));
                }
            }
        }

        // Backup profili su file (Storage Access Framework, niente permessi).
        @JavascriptInterface public void exportBackup(String json, String suggestedName) {
            runOnUiThread(() -> {
                // The JSON is kept until onActivityResult gets the chosen location. It is
                // overwritten if another export starts before then.
                pendingExportJson = json;
                try {
                    Intent i = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("application/json");
                    i.putExtra(Intent.EXTRA_TITLE, (suggestedName != null && !suggestedName.isEmpty()) ? suggestedName : "iptvneon-backup.json");
                    startActivityForResult(i, REQ_EXPORT);
                } catch (Exception e) {
                    // Fallback senza selettore file: condivisione del JSON.
                    try {
                        // When no document picker exists, the backup is offered as shared text
                        // instead, so the page still gets an export path.
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("application/json");
                        send.putExtra(Intent.EXTRA_TEXT, json);
                        send.putExtra(Intent.EXTRA_SUBJECT, suggestedName);
                        startActivity(Intent.createChooser(send, "Esporta backup IPTVNeon"));
                    } catch (Exception e2) {
                        js("toast('Esportazione non riuscita.')");
                    }
                }
            });
        }
        @JavascriptInterface public void importBackup() {
            runOnUiThread(() -> {
                try {
                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{ "application/json", "text/plain" });
                    startActivityForResult(i, REQ_IMPORT);
                } catch (Exception e) {
                    js("toast('Importazione non disponibile su questo dispositivo.')");
                }
            });
        }

        @JavascriptInterface public void importXml() {
            runOnUiThread(() -> {
                try {
                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{ "text/xml", "application/xml", "text/plain" });
                    // The chosen file comes back under REQ_IMPORT_XML, and importXmlUri hands it
                    // to the page's XML import hook.
                    startActivityForResult(i, REQ_IMPORT_XML);
                } catch (Exception e) {
                    js("toast('Importazione XML non disponibile su questo dispositivo.')");
                }
            });
        }

        // Controllo aggiornamenti manuale (uno alla volta).
        @JavascriptInterface public void checkUpdates() {
            runOnUiThread(() -> {
                if (updates != null) {
                    // A check already in progress keeps the flag set, so the request only reports
                    // a status message. true marks this one as a manual check.
                    if (!updates.checking.compareAndSet(false, true)) {
                        updates.notifyStatus("Controllo aggiornamenti già in corso.");
                    } else {
                        updates.executor.execute(new BooleanTask(updates, true, (byte) 2));
                    }
                }
            });
        }

        // Share Intent nativo
        @JavascriptInterface public void shareText(String subject, String text) {
            runOnUiThread(() -> {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    // Blank or null subject and text are replaced by the built-in defaults after
                    // trimming.
                    String sub = subject == null ? "" : subject.trim();
                    i.putExtra(Intent.EXTRA_SUBJECT, sub.isEmpty() ? "IPTVNeon — la tua TV in neon azzurro" : sub);
                    String txt = text == null ? "" : text.trim();
                    if (txt.isEmpty()) {
                        txt = "🎬 IPTVNeon — la tua TV in neon azzurro 💙\n" +
                                "Live TV, Film e Serie in un'unica app: anteprima dal vivo, guida TV con registrazione, replay, gesti per luminosità e volume e design neon futuristico ✨\n" +
                                "Funziona con il tuo abbonamento Xtream, M3U o MAG.\n" +
                                "👉 Scaricala gratis: https://play.google.com/store/apps/details?id=com.garlalix.iptvneon&referrer=utm_source%3Dshare%26utm_medium%3Dapp";
                    }
                    // Example: 2500 characters become the first 1999 plus "…", giving 2000
                    // characters.
                    if (txt.length() > 2000) txt = txt.substring(0, 1999) + "…"; // testo condiviso limitato a 2000 caratteri
                    i.putExtra(Intent.EXTRA_TEXT, txt);
                    startActivity(Intent.createChooser(i, "Condividi con…"));
                } catch (Exception e) {
                    js("toast('Condivisione non disponibile su questo dispositivo.')");
                }
            });
        }

        // ===== Player anteprima integrato =====
        // Posizione di riproduzione corrente dell'anteprima (s)
        @JavascriptInterface public double previewPosition() {
            // Converts the last sampled position from ms to seconds. It can be up to 500 ms behind
            // the player.
            return previewPosMs / 1000.0;
        }

        @JavascriptInterface public void previewChrome(String json) {
            runOnUiThread(() -> {
                try {
                    JSONObject o = new JSONObject(json == null ? "{}" : json);
                    // Shows the overlay frame and close button at the given place without starting
                    // a stream. Controls are shown only if a preview is already running, and they
                    // don't auto-hide.
                    pvZapEnabled = o.optBoolean("zap", false);
                    positionPreview(o);
                    if (previewOverlay != null) {
                        previewOverlay.setVisibility(View.VISIBLE);
                        previewOverlay.setClickable(true);
                    }
                    if (pvCloseBtn != null) pvCloseBtn.setVisibility(View.VISIBLE);
                    setPvCtrlsVisible(previewActive, false);
                } catch (Exception ignored) {}
            });
        }

        @JavascriptInterface public void previewStart(String json) {
            runOnUiThread(() -> {
                try {
                    JSONObject o = new JSONObject(json == null ? "{}" : json);
                    String url = o.optString("url", "");
                    // Only http(s) URLs reach the player. Anything else is reported at once
                    // through the page's error hook.
                    if (!isHttpUrl(url)) {
                        js("window.__previewError&&window.__previewError('error','URL anteprima non valido')");
                        return;
                    }
                    // Creating or recreating the player comes before positioning and mute setup,
                    // because those steps touch the player.
                    ensurePreviewPlayer(o.optString("buffer", "bilanciato"));
                    positionPreview(o);
                    if (previewOverlay != null) previewOverlay.setVisibility(View.VISIBLE);
                    if (pvCloseBtn != null) pvCloseBtn.setVisibility(View.VISIBLE);
                    // Mute and volume are set before the stream starts, so the first frames
                    // already play at the right level.
                    pvMuted = o.optBoolean("muted", true);
                    pvZapEnabled = o.optBoolean("zap", false);
                    previewPlayer.setVolume(pvMuted ? 0f : 0.7f);
                    pvApplyTrackParams();
                    if (pvMuteBtn != null) pvMuteBtn.setText(pvMuted ? "\ud83d\udd07 Muto" : "\ud83d\udd0a Audio");
                    double startPos = o.optDouble("startPos", 0.0);
                    previewStartPosSec = startPos;
                    // A new preview starts its recovery chain and watchdog state from zero.
                    pvAltTried = false;
                    pvRetried = false;
                    pvStallStage = 0;
                    pvStallSince = 0;
                    pvStallLastPos = 0;
                    // Must be set before pvStartStream, because the load timeout and the retry act
                    // only while the preview is active.
                    previewActive = true;
                    pvStartStream(url);
                    setPvCtrlsVisible(true, true);
                    // Seeds the reported position with the start offset and starts the 500 ms
                    // tick, which also drives the stall watchdog.
                    previewPosMs = (long) (startPos * 1000.0);
                    previewHandler.removeCallbacks(previewPosTick);
                    previewHandler.postDelayed(previewPosTick, 500);
                } catch (Exception e) {
                    // The exception message is cleaned by CompatUtils.sanitizeErrorText and quoted
                    // before it goes to the page.
                    js("window.__previewError&&window.__previewError('error'," + JSONObject.quote(CompatUtils.sanitizeErrorText(String.valueOf(e.getMessage()))) + ")");
                }
            });
        }

        @JavascriptInterface public void previewRect(String json) {
            runOnUiThread(() -> {
                try { positionPreview(new JSONObject(json == null ? "{}" : json)); } catch (Exception ignored) {}
            });
        }

        @JavascriptInterface public void previewStop() { runOnUiThread(() -> stopPreviewInternal()); }

        @JavascriptInterface public void previewSetMuted(boolean muted) { runOnUiThread(() -> setPreviewMuted(muted, false)); }

        @JavascriptInterface public void previewPlayPause() { runOnUiThread(() -> togglePreviewPlay()); }

        @JavascriptInterface public int ownStreams() {
            // Counts this activity's preview as one stream, plus the streams recorded in
            // PlaybackState.
            return (previewActive ? 1 : 0) + PlaybackState.activeStreams;
        }

        @JavascriptInterface public boolean isPipActive() { return PlaybackState.pipActive; }

        @JavascriptInterface public String getClipboard() {
            try {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = cm == null ? null : cm.getPrimaryClip();
                // An empty or missing clip gives an empty string. The first item is turned into
                // text even when it holds a URI or an intent.
                if (cd == null || cd.getItemCount() <= 0) return "";
                CharSequence t = cd.getItemAt(0).coerceToText(MainActivity.this);
                return t == null ? "" : t.toString();
            } catch (Exception e) { return ""; }
        }

        // ===== Suoni splash =====
        @JavascriptInterface public void splashSoundStart(boolean on) { splashSoundStartMode(on ? "soft" : "off"); }

        @JavascriptInterface public void splashSoundStartMode(String mode) {
            runOnUiThread(() -> {
                // Needs the pool and at least one loaded sample. With the ringer silent or on
                // vibrate nothing plays.
                if (splashPool == null || !splashPoolReady) return;
                String m = ConfigUtils.normalizeTheme(mode);
                int ringer = ringerMode();
                // Solo con suoneria normale (niente suoni in silenzioso/vibrazione).
                if (!"off".equals(ConfigUtils.normalizeTheme(m)) && ringer == AudioManager.RINGER_MODE_NORMAL) {
                    stopSplashStream();
                    // An unknown theme falls back to the soft intro sample. play() uses full
                    // volume on both channels, priority 1, no loop and normal rate.
                    int[] ids = splashSoundIds.get(m);
                    int id = ids != null ? ids[0] : splashSoftIntroId;
                    if (id != 0) splashStreamId = splashPool.play(id, 1f, 1f, 1, 0, 1f);
                }
            });
        }

        @JavascriptInterface public void splashSoundExit(boolean on) { splashSoundExitMode(on ? "soft" : "off"); }

        @JavascriptInterface public void splashSoundExitMode(String mode) {
            runOnUiThread(() -> {
                if (splashPool == null || !splashPoolReady) return;
                String m = ConfigUtils.normalizeTheme(mode);
                int ringer = ringerMode();
                if (!"off".equals(ConfigUtils.normalizeTheme(m)) && ringer == AudioManager.RINGER_MODE_NORMAL) {
                    stopSplashStream();
                    int[] ids = splashSoundIds.get(m);
                    // Same as the start sound, but takes the exit sample at index 1.
                    int id = ids != null ? ids[1] : splashSoftExitId;
                    if (id != 0) splashStreamId = splashPool.play(id, 1f, 1f, 1, 0, 1f);
                }
            });
        }

        /**
         * Settings preview: ignores the ringer mode and the ready flag, so a chosen theme can be
         * heard even in silent mode.
         */
        @JavascriptInterface public void splashSoundPreview(String mode) {
            runOnUiThread(() -> {
                if (splashPool == null) return;
                String m = ConfigUtils.normalizeTheme(mode);
                if (!"off".equals(m)) {
                    stopSplashStream();
                    int[] ids = splashSoundIds.get(m);
                    int id = ids != null ? ids[0] : splashSoftIntroId;
                    if (id != 0) splashStreamId = splashPool.play(id, 1f, 1f, 1, 0, 1f);
                }
            });
        }

        /**
         * Fades out instead of cutting off, over about 180 ms.
         */
        @JavascriptInterface public void splashSoundStop() { runOnUiThread(() -> fadeSplashStream()); }

        // ===== Fetch HTTP su thread di lavoro: il corpo resta in memoria e la WebView lo legge a pezzi =====
        private String readBodyText(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            while (true) {
                int n = in.read(buf);
                if (n <= 0) break;
                out.write(buf, 0, n);
                if (out.size() > MAX_FETCH_BYTES) throw new Exception("Risposta troppo grande dal server.");
            }
            byte[] data = out.toByteArray();
            // Corpo gzip (magic 1f 8b) non decompresso dal server: lo decomprime qui.
            if (data.length > 2 && (data[0] & 0xff) == 31 && (data[1] & 0xff) == 139) {
                ByteArrayOutputStream unz = new ByteArrayOutputStream();
                try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
                    while (true) {
                        int n = gz.read(buf);
                        if (n <= 0) break;
                        unz.write(buf, 0, n);
                        if (unz.size() > MAX_FETCH_BYTES) throw new Exception("Risposta troppo grande dal server.");
                    }
                }
                data = unz.toByteArray();
            }
            return new String(data, StandardCharsets.UTF_8);
        }

        @JavascriptInterface public void fetchText(String id, String url, String userAgent) {
            // Returns at once and runs on the pool. The page receives __fetchMeta(id, ok, status,
            // length), reads the body with fetchChunk, and must call fetchRelease afterwards.
            pool.execute(() -> doFetchText(url, userAgent, id));
        }

        private void doFetchText(String url, String userAgent, String id) {
            boolean ok = false;
            String current = url;
            int redirects = 0;
            int code = 0;
            String body;
            // Follows up to six redirects by hand. An https→http hop throws and becomes an error
            // body. A 3xx without Location, or a seventh redirect, ends with ok=false and an empty
            // body.
            while (true) {
                body = "";
                if (redirects >= 6) break;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(current).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(30000);
                    c.setInstanceFollowRedirects(false);
                    c.setRequestProperty("User-Agent", userAgent != null && !userAgent.isEmpty() ? userAgent : "IPTVNeon/1.3.1 (Android)");
                    c.setRequestProperty("Accept", "*/*");
                    code = c.getResponseCode();
                    if (code >= 300 && code < 400) {
                        String location = c.getHeaderField("Location");
                        c.disconnect();
                        if (location != null) {
                            // Relative Location values are resolved against the current URL.
                            String next = new URL(new URL(current), location).toString();
                            if (current.regionMatches(true, 0, "https://", 0, 8) && next.regionMatches(true, 0, "http://", 0, 7)) {
                                throw new Exception("Redirect da HTTPS a HTTP bloccato per sicurezza.");
                            }
                            redirects++;
                            current = next;
                            continue;
                        }
                    } else {
                        // Error statuses still count as ok=true with the error body. ok means a
                        // response was read, and the status code goes to the page separately.
                        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                        try { if (in != null) body = readBodyText(in); } finally { c.disconnect(); }
                        ok = true;
                    }
                } catch (Throwable e) {
                    Log.w("IPTVNeonNet", "fetch fallita: " + e.getClass().getName());
                    body = "Server irraggiungibile [" + e.getClass().getSimpleName() + "]: "
                            + (e.getMessage() != null ? e.getMessage() : e.toString());
                }
                break;
            }
            fetchBodies.put(id, body);
            js("window.__fetchMeta(" + JSONObject.quote(id) + "," + ok + "," + code + "," + body.length() + ")");
        }

        /**
         * Returns body[start, start+length) clamped to the body. Example: length 10, start 8,
         * length 5 gives 2 characters; a start past the end or a negative length gives "". Unknown
         * ids give "".
         */
        @JavascriptInterface public String fetchChunk(String id, int start, int length) {
            String body = fetchBodies.get(id);
            if (body == null) return "";
            int from = Math.max(0, Math.min(start, body.length()));
            return body.substring(from, Math.max(from, Math.min(body.length(), Math.max(0, length) + from)));
        }

        @JavascriptInterface public void fetchTextEx(String id, String url, String headersJson) {
            pool.execute(() -> doFetchTextEx(headersJson, url, id));
        }

        /** Come fetchText, con header personalizzati e cookie conservati tra i redirect. */
        private void doFetchTextEx(String headersJson, String url, String id) {
            JSONObject headers = new JSONObject();
            if (headersJson != null) {
                try {
                    // A missing or invalid headers JSON leaves the header set empty, and the
                    // request still goes out.
                    if (!headersJson.isEmpty()) headers = new JSONObject(headersJson);
                } catch (Throwable ignored) {}
            }
            StringBuilder setCookies = new StringBuilder();
            boolean ok = false;
            String body = "";
            String current = url;
            String cookieJar = "";
            int redirects = 0;
            int code = 0;
            while (redirects < 6) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(current).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(30000);
                    c.setInstanceFollowRedirects(false);
                    Iterator<String> keys = headers.keys();
                    String cookie = "";
                    boolean hasUserAgent = false;
                    while (keys.hasNext()) {
                        String k = keys.next();
                        String v = headers.optString(k, "");
                        if (!v.isEmpty()) {
                            if (k.equalsIgnoreCase("User-Agent")) hasUserAgent = true;
                            if (k.equalsIgnoreCase("Cookie")) { cookie = v; continue; }
                            c.setRequestProperty(k, v);
                        }
                    }
                    if (!hasUserAgent) c.setRequestProperty("User-Agent", "IPTVNeon/1.3.1 (Android)");
                    // The page's Cookie value comes first, followed by name=value pairs gathered
                    // from earlier redirect responses.
                    if (cookie.isEmpty()) cookie = cookieJar;
                    else if (!cookieJar.isEmpty()) cookie = cookie + "; " + cookieJar;
                    if (!cookie.isEmpty()) c.setRequestProperty("Cookie", cookie);
                    c.setRequestProperty("Accept", "*/*");
                    code = c.getResponseCode();
                    List<String> cookies = c.getHeaderFields().get("Set-Cookie");
                    if (cookies != null) {
                        for (String sc : cookies) {
                            if (setCookies.length() > 0) setCookies.append("\n");
                            setCookies.append("Set-Cookie: ");
                            setCookies.append(sc);
                            // Only the name=value part before the first ';' enters the jar.
                            // Example: "sid=abc; Path=/" adds "sid=abc". A repeated name is
                            // appended, not replaced.
                            String pair = sc.split(";", 2)[0].trim();
                            if (!pair.isEmpty()) cookieJar = cookieJar.isEmpty() ? pair : cookieJar + "; " + pair;
                        }
                    }
                    // A non-3xx response ends the loop with ok=true, even for 4xx/5xx, and error
                    // statuses are read from the error stream.
                    if (code < 300 || code >= 400) {
                        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                        try { if (in != null) body = readBodyText(in); } finally { c.disconnect(); }
                        ok = true;
                        break;
                    }
                    String location = c.getHeaderField("Location");
                    c.disconnect();
                    if (location != null) {
                        String next = new URL(new URL(current), location).toString();
                        if (current.regionMatches(true, 0, "https://", 0, 8) && next.regionMatches(true, 0, "http://", 0, 7)) {
                            throw new Exception("Redirect da HTTPS a HTTP bloccato per sicurezza.");
                        }
                        redirects++;
                        ok = false;
                        current = next;
                        continue;
                    }
                } catch (Throwable e) {
                    Log.w("IPTVNeonNet", "fetch fallita: " + e.getClass().getName());
                    body = "Server irraggiungibile [" + e.getClass().getSimpleName() + "]: "
                            + (e.getMessage() != null ? e.getMessage() : e.toString());
                }
                // Reached after an exception or a 3xx without Location, and both cases report
                // ok=false.
                ok = false;
                break;
            }
            fetchBodies.put(id, body);
            // Each collected cookie line has the form "Set-Cookie: <value>", and lines are
            // separated by '\n'. The string is empty when no cookies were set.
            fetchHeaderMap.put(id, setCookies.toString());
            js("window.__fetchMeta(" + JSONObject.quote(id) + "," + ok + "," + code + "," + body.length() + ")");
        }

        @JavascriptInterface public String fetchHeaders(String id) {
            String h = fetchHeaderMap.get(id);
            return h == null ? "" : h;
        }

        /**
         * Frees both maps for an id. Without this call, bodies stay in memory for the life of the
         * activity.
         */
        @JavascriptInterface public void fetchRelease(String id) {
            if (id != null) {
                fetchBodies.remove(id);
                fetchHeaderMap.remove(id);
            }
        }

        // ===== Trasferimento in rete locale =====
        @JavascriptInterface public String lanReceiveStart() {
            LanTransferServer server = lan();
            synchronized (server) {
                // Any earlier receive session is stopped first, so only one server socket and one
                // pairing code are active at a time.
                server.stopReceive(false);
                String ip = LanTransferServer.localIpAddress();
                if (!ip.isEmpty()) {
                    String result;
                    try {
                        // A six-digit code, zero-padded (4217 becomes "004217"), valid for five
                        // minutes from now.
                        server.pairingCode = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
                        server.codeExpiry = System.currentTimeMillis() + 300000L;
                        try {
                            // Tries the fixed port first and falls back to any free port if it is
                            // taken. The real port is then read back and advertised.
                            server.serverSocket = new ServerSocket(47820);
                        } catch (Exception e) {
                            server.serverSocket = new ServerSocket(0);
                        }
                        server.port = server.serverSocket.getLocalPort();
                        // A 1 s accept timeout lets the receive thread wake up regularly instead
                        // of blocking forever in accept.
                        server.serverSocket.setSoTimeout(1000);
                        int localPort = server.serverSocket.getLocalPort();
                        server.prepareNetwork();
                        server.advertise(localPort);
                        // The UDP responder and the receive loop run as daemon threads, so they
                        // don't keep the process alive.
                        Thread udp = new Thread(new DiscoveryResponder(server, localPort), "iptvneon-lan-udp");
                        udp.setDaemon(true);
                        udp.start();
                        server.receiveThread = new Thread(new DiscoveryTask(server, (byte) 1), "iptvneon-lan-rx");
                        server.receiveThread.setDaemon(true);
                        server.receiveThread.start();
                        JSONObject o = new JSONObject();
                        o.put("ok", true);
                        o.put("name", LanTransferServer.deviceName(server.context));
                        o.put("ip", ip);
                        o.put("port", localPort);
                        o.put("code", server.pairingCode);
                        result = o.toString();
                    } catch (Exception e) {
                        // Any setup failure tears down what was started before the error is
                        // returned.
                        server.stopReceive(false);
                        result = "{\"ok\":false,\"error\":\"Impossibile avviare la ricezione in rete locale.\"}";
                    }
                    return result;
                }
            }
            // With no local IP address nothing is started, and this error is returned.
            return "{\"ok\":false,\"error\":\"Nessuna rete Wi-Fi locale trovata. Collega il dispositivo alla stessa rete del telefono.\"}";
        }

        @JavascriptInterface public void lanRespond(String reply) {
            LanTransferServer server = lan();
            // The reply is stored before the latch is released, so the woken thread reads the new
            // value.
            server.reply = reply;
            CountDownLatch latch = server.replyLatch;
            if (latch != null) latch.countDown();
        }

        @JavascriptInterface public void lanReceiveStop() {
            LanTransferServer server = lan();
            synchronized (server) {
                server.stopReceive(true);
            }
        }

        @JavascriptInterface public void lanDiscoverStart() {
            LanTransferServer server = lan();
            synchronized (server) {
                // Each discovery run clears the previous results. NSD browsing, a worker thread
                // and an active probe then all add entries to server.discovered.
                server.stopDiscovery();
                server.discovered.clear();
                server.prepareNetwork();
                try {
                    NsdManager nsd = (NsdManager) server.context.getSystemService(Context.NSD_SERVICE);
                    if (nsd != null) {
                        server.discoveryListener = new NsdDiscoveryListener(server, nsd);
                        nsd.discoverServices("_iptvneon._tcp.", NsdManager.PROTOCOL_DNS_SD, server.discoveryListener);
                        Thread t = new Thread(new DiscoveryTask(server, (byte) 0), "iptvneon-lan-disc");
                        t.setDaemon(true);
                        t.start();
                        server.startProbe();
                    }
                } catch (Exception ignored) {}
            }
        }

        @JavascriptInterface public String lanDiscovered() {
            LanTransferServer server = lan();
            JSONArray arr = new JSONArray();
            // Takes a snapshot of the discovered entries and sorts it with the comparator's mode
            // 5. Every value is expected to be a JSONObject.
            ArrayList<Object> list = new ArrayList<>(server.discovered.values());
            Collections.sort(list, new KindComparator((byte) 5));
            for (Object o : list) arr.put((JSONObject) o);
            return arr.toString();
        }

        @JavascriptInterface public void lanDiscoverStop() {
            LanTransferServer server = lan();
            synchronized (server) {
                server.stopDiscovery();
            }
        }

        @JavascriptInterface public void lanSend(String payload) {
            LanTransferServer server = lan();
            // Sending runs on its own daemon thread so the bridge call returns at once.
            Thread t = new Thread(new LanClientTask(server, payload, (byte) 0), "iptvneon-lan-tx");
            t.setDaemon(true);
            t.start();
        }

        @JavascriptInterface public String lanDeviceName() { return LanTransferServer.deviceName(MainActivity.this); }

        // ===== Registrazioni =====
        @JavascriptInterface public String recCreate(String json) {
            String result = "";
            try {
                Recording rec = Recording.fromJson(new JSONObject(json == null ? "{}" : json));
                // A missing id becomes "r" plus the current time in ms. The recording is saved as
                // scheduled before any start or alarm, and "" is returned on failure.
                if (rec.id.isEmpty()) rec.id = "r" + System.currentTimeMillis();
                rec.status = "scheduled";
                ConfigUtils.saveRecording(MainActivity.this, rec);
                // Già nella finestra del programma: parte subito, altrimenti viene programmata.
                if (System.currentTimeMillis() >= rec.startMs && System.currentTimeMillis() < rec.getEndMs()) {
                    RecReceiver.startRecording(MainActivity.this, rec.id);
                } else {
                    AppUtils.scheduleRecording(MainActivity.this, rec);
                }
                result = rec.id;
            } catch (Exception ignored) {}
            return result;
        }

        @JavascriptInterface public void recCancel(String id) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Cancels the start alarm by rebuilding the same PendingIntent. Only recordings still
            // marked scheduled become cancelled, and ones already running or finished keep their
            // status.
            if (am != null) am.cancel(AppUtils.getRecordPendingIntent(MainActivity.this, id, "com.garlalix.iptvneon.REC_START"));
            Recording rec = ConfigUtils.findRecordingById(MainActivity.this, id);
            if (rec != null && "scheduled".equals(rec.status)) {
                rec.status = "cancelled";
                ConfigUtils.saveRecording(MainActivity.this, rec);
            }
        }

        @JavascriptInterface public void recDelete(String id) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (am != null) am.cancel(AppUtils.getRecordPendingIntent(MainActivity.this, id, "com.garlalix.iptvneon.REC_START"));
            Recording rec = ConfigUtils.findRecordingById(MainActivity.this, id);
            if (rec != null && !rec.fileUri.isEmpty()) {
                // The recorded file is deleted through the content resolver first. The list entry
                // is then removed under the same lock used by the other recording store methods.
                try { getContentResolver().delete(Uri.parse(rec.fileUri), null, null); } catch (Exception ignored) {}
            }
            synchronized (ConfigUtils.class) {
                ArrayList<Recording> list = ConfigUtils.loadRecordings(MainActivity.this);
                list.removeIf(new SameIdFilter(id, (byte) 1));
                ConfigUtils.saveRecordings(MainActivity.this, list);
            }
        }

        @JavascriptInterface public String recList() {
            synchronized (ConfigUtils.class) {
                JSONArray arr = new JSONArray();
                ArrayList<Recording> list = ConfigUtils.loadRecordings(MainActivity.this);
                for (Recording r : list) arr.put(r.toJson());
                return arr.toString();
            }
        }

        @JavascriptInterface public void syncRecProfiles(String json) {
            synchronized (ConfigUtils.class) {
                // Stores the page's profile list unchanged, or "[]" for null, under the lock that
                // guards the recordings store.
                getSharedPreferences("iptvneon_rec_v1", Context.MODE_PRIVATE).edit().putString("profiles", json == null ? "[]" : json).apply();
            }
        }

        @JavascriptInterface public void recStop(String id) {
            // Stopping goes through RecService with the recording id. Start failures are ignored.
            Intent i = new Intent(MainActivity.this, RecService.class);
            i.setAction("com.garlalix.iptvneon.REC_STOP");
            i.putExtra("rec_id", id);
            try { startService(i); } catch (Exception ignored) {}
        }

        @JavascriptInterface public void recPlay(String id) { runOnUiThread(() -> playRecording(id)); }

        @JavascriptInterface public String recPerms() {
            JSONObject o = new JSONObject();
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Reports three permissions. Exact alarms are checked only on API 31+ and
                // notifications only on API 33+; older releases count as granted.
                o.put("battery", pm != null && pm.isIgnoringBatteryOptimizations(getPackageName()));
                int sdk = Build.VERSION.SDK_INT;
                boolean exact;
                if (sdk >= Build.VERSION_CODES.S) {
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    exact = am != null && am.canScheduleExactAlarms();
                } else {
                    exact = true;
                }
                o.put("exact", exact);
                o.put("notif", sdk < Build.VERSION_CODES.TIRAMISU || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
            } catch (Exception ignored) {}
            return o.toString();
        }

        @JavascriptInterface public void recReqBattery() {
            runOnUiThread(() -> {
                try {
                    Intent i = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    i.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(i);
                } catch (Exception e) {
                    // If the direct request screen isn't available, the general
                    // battery-optimization settings list is opened.
                    try { startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")); } catch (Exception ignored) {}
                }
            });
        }

        @JavascriptInterface public void recReqExact() {
            runOnUiThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        Intent i = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                        i.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(i);
                    } catch (Exception ignored) {}
                }
            });
        }

        @JavascriptInterface public void recReqNotif() {
            runOnUiThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Only API 33+ needs the runtime request. 7001 is its request code.
                    requestPermissions(new String[]{ "android.permission.POST_NOTIFICATIONS" }, 7001);
                }
            });
        }

        // ===== Promemoria =====
        @JavascriptInterface public String reminderCreate(String json) {
            String result = "";
            try {
                EpgEvent r = EpgEvent.fromJson(new JSONObject(json == null ? "{}" : json));
                // The id defaults to "rem" plus the time in ms. Any matching existing reminder is
                // removed before the new one is added, all under the store lock, and the alarm is
                // scheduled after the lock is released.
                if (r.id.isEmpty()) r.id = "rem" + System.currentTimeMillis();
                synchronized (IptvUtils.class) {
                    ArrayList<EpgEvent> list = IptvUtils.loadReminders(MainActivity.this);
                    list.removeIf(new SameIdFilter(r, (byte) 3));
                    list.add(r);
                    IptvUtils.saveReminders(MainActivity.this, list);
                }
                ReminderReceiver.schedule(MainActivity.this, r);
                result = r.id;
            } catch (Exception ignored) {}
            return result;
        }

        @JavascriptInterface public String reminderList() {
            JSONArray arr = new JSONArray();
            ArrayList<EpgEvent> list = IptvUtils.loadReminders(MainActivity.this);
            for (EpgEvent r : list) arr.put(r.toJson());
            return arr.toString();
        }

        @JavascriptInterface public void reminderCancel(String id) {
            ReminderReceiver.cancel(MainActivity.this, id);
            IptvUtils.removeReminder(MainActivity.this, id);
        }

        // ===== Download =====
        @JavascriptInterface public String dlStart(String json) {
            String result = "";
            try {
                DownloadItem item = DownloadItem.fromJson(new JSONObject(json == null ? "{}" : json));
                // The id defaults to "d" plus the time in ms, and only http(s) URLs are accepted.
                // A known id that is already done returns at once. A partial download keeps its
                // progress, resume state, file name and creation time, so the service can continue
                // it.
                if (item.id.isEmpty()) item.id = "d" + System.currentTimeMillis();
                if (isHttpUrl(item.url)) {
                    // Download già noto: se completato non riparte, altrimenti riprende lo stato salvato.
                    DownloadItem existing = AppUtils.findDownload(MainActivity.this, item.id);
                    if (existing != null) {
                        if ("done".equals(existing.status)) return existing.id;
                        item.doneBytes = existing.doneBytes;
                        item.totalBytes = existing.totalBytes;
                        item.segmentsDone = existing.segmentsDone;
                        item.fileName = existing.fileName;
                        item.createdMs = existing.createdMs;
                    }
                    if (item.fileName == null || item.fileName.isEmpty()) {
                        item.fileName = ConfigUtils.buildFileName(item.title, item.url);
                    }
                    if (item.createdMs == 0L) item.createdMs = System.currentTimeMillis();
                    // The Wi-Fi-only preference defaults to true. When the policy says "wait", the
                    // item is saved as waiting_wifi, otherwise as queued, before the service
                    // starts.
                    boolean wait = "wait".equals(IptvUtils.resolveNetworkPolicy("download",
                            getSharedPreferences("iptvneon_wow", Context.MODE_PRIVATE).getBoolean("netDownloadsWifiOnly", true),
                            AppUtils.getNetworkType(MainActivity.this)));
                    item.status = wait ? "waiting_wifi" : "queued";
                    item.error = wait ? "In attesa di Wi-Fi" : "";
                    AppUtils.saveDownload(MainActivity.this, item);
                    try {
                        DlService.start(MainActivity.this, item.id);
                    } catch (Exception e) {
                        item.status = "failed";
                        item.error = "Errore download: servizio non avviato (" + e.getClass().getSimpleName() + "). Tocca Riprova.";
                        AppUtils.saveDownload(MainActivity.this, item);
                    }
                    result = item.id;
                }
            } catch (Exception ignored) {}
            return result;
        }

        @JavascriptInterface public void dlDelete(String id) {
            DownloadItem item = AppUtils.findDownload(MainActivity.this, id);
            if (item != null) {
                try {
                    // Removes both the finished file and any partial temp file before deleting the
                    // list entry under the AppUtils lock.
                    File f = new File(AppUtils.getRecordingsDir(MainActivity.this), item.fileName);
                    if (f.exists()) f.delete();
                } catch (Exception ignored) {}
                try {
                    File f = AppUtils.getPartFile(MainActivity.this, item);
                    if (f.exists()) f.delete();
                } catch (Exception ignored) {}
            }
            synchronized (AppUtils.class) {
                ArrayList<DownloadItem> list = AppUtils.loadDownloads(MainActivity.this);
                list.removeIf(new SameIdFilter(id, (byte) 0));
                AppUtils.saveDownloads(MainActivity.this, list);
            }
        }

        @JavascriptInterface public String dlList() {
            synchronized (AppUtils.class) {
                JSONArray arr = new JSONArray();
                ArrayList<DownloadItem> list = AppUtils.loadDownloads(MainActivity.this);
                for (DownloadItem d : list) arr.put(d.toJson());
                return arr.toString();
            }
        }

        @JavascriptInterface public void dlPause(String id) {
            // Pause and cancel are sent to DlService as actions carrying the download id, and the
            // service does the work.
            Intent i = new Intent(MainActivity.this, DlService.class);
            i.setAction("com.garlalix.iptvneon.DL_PAUSE");
            i.putExtra("dlId", id);
            startService(i);
        }

        @JavascriptInterface public void dlCancel(String id) {
            Intent i = new Intent(MainActivity.this, DlService.class);
            i.setAction("com.garlalix.iptvneon.DL_CANCEL");
            i.putExtra("dlId", id);
            startService(i);
        }

        @JavascriptInterface public void dlPlay(String id) { runOnUiThread(() -> playDownload(id)); }

        /**
         * Free storage in bytes as reported by AppUtils.getAvailableBytes.
         */
        @JavascriptInterface public long dlFreeBytes() { return AppUtils.getAvailableBytes(MainActivity.this); }

        // ===== Riproduzione =====
        @JavascriptInterface public void pipSwitch(String payload) {
            runOnUiThread(() -> {
                try {
                    JSONObject p = new JSONObject(payload == null ? "{}" : payload);
                    JSONArray items = p.optJSONArray("items");
                    if (items != null && items.length() != 0) {
                        // The index is clamped into the list, so an out-of-range index picks the
                        // first or last item. The switch is queued only when that item has an
                        // http(s) URL.
                        int idx = Math.max(0, Math.min(p.optInt("index", 0), items.length() - 1));
                        JSONObject item = items.optJSONObject(idx);
                        if (item != null && isHttpUrl(item.optString("url", ""))) {
                            queuePipSwitch(PlaybackState.storePlaylist(items), idx, p);
                        }
                    }
                } catch (Exception ignored) {}
            });
        }

        @JavascriptInterface public void play(final String payload) {
            runOnUiThread(() -> {
                // Player unico: ferma l'anteprima se attiva.
                stopPreviewInternal();
                String raw = payload == null ? "{}" : payload;
                try {
                    JSONObject p = new JSONObject(raw);
                    JSONArray items = p.optJSONArray("items");
                    if (items == null || items.length() == 0) { js("toast('Nessun contenuto da riprodurre.')"); return; }
                    int idx = p.optInt("index", 0);
                    if (idx < 0) idx = 0;
                    if (idx >= items.length()) idx = items.length() - 1;
                    // Playlist troppo grande: finestra intorno all'indice.
                    if (items.length() > MAX_ZAP_ITEMS) {
                        // Windows large playlists. Example: 5000 items with idx 4800 give
                        // start=min(4300, 3999)=3999 and new idx 801. With idx 100, start is 0 and
                        // idx stays 100.
                        int start = Math.max(0, Math.min(idx - MAX_ZAP_ITEMS / 2, items.length() - MAX_ZAP_ITEMS));
                        JSONArray sub = new JSONArray();
                        for (int k = start; k < start + MAX_ZAP_ITEMS; k++) { JSONObject c = items.optJSONObject(k); sub.put(c == null ? new JSONObject() : c); }
                        items = sub; idx = idx - start;
                    }
                    JSONObject item = items.optJSONObject(idx);
                    if (item == null) item = new JSONObject();
                    String url = item.optString("url","");
                    if (!isHttpUrl(url)) { js("toast('URL dello stream non valido.')"); return; }
                    String token = PlaybackState.storePlaylist(items);
                    Intent i = new Intent(MainActivity.this, PlayerActivity.class);
                    // Intent extras are shortened to fixed lengths, so a huge title or URL can't
                    // make the intent too big. The full item stays in the stored playlist.
                    i.putExtra("token", token); i.putExtra("index", idx); i.putExtra("url", truncate(url,2048));
                    i.putExtra("title", truncate(item.optString("title",""),200)); i.putExtra("key", truncate(item.optString("key",""),200));
                    i.putExtra("type", truncate(item.optString("type","live"),20)); i.putExtra("resume", item.optDouble("resume", 0.0));
                    i.putExtra("poster", truncate(item.optString("poster",""),500)); i.putExtra("epg", truncate(item.optString("epg",""),160));
                    i.putExtra("gestures", p.optBoolean("gestures", true)); i.putExtra("mag", p.optBoolean("mag", false)); i.putExtra("cinema", p.optBoolean("cinema", false)); i.putExtra("ambient", p.optBoolean("ambient", false));
                    i.putExtra("quality", p.optString("quality", "auto")); i.putExtra("buffer", p.optString("buffer", "bilanciato")); i.putExtra("maxConns", p.optInt("maxConns", 0)); i.putExtra("lang", p.optString("lang", ""));
                    // Player in PiP: oltre all'avvio accoda anche la richiesta di cambio canale.
                    if (PlaybackState.pipActive) { queuePipSwitch(token, idx, p); }
                    // These flags bring an existing player to the front instead of stacking a
                    // second one.
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(i, REQ_PLAY);
                } catch (Exception e) {
                    // Fallback: avvio minimo (senza playlist) sull'elemento richiesto.
                    try {
                        // Fallback launch with no playlist token, using the requested index
                        // unclamped. If that item is missing or its URL isn't http(s), the page's
                        // stream-error hook runs, or a toast when the hook is absent.
                        JSONObject pFb = new JSONObject(raw);
                        JSONArray itemsFb = pFb.optJSONArray("items");
                        int idxFb = pFb.optInt("index", 0);
                        JSONObject itemFb = itemsFb != null ? itemsFb.optJSONObject(idxFb) : null;
                        String urlFb = itemFb != null ? itemFb.optString("url", "") : "";
                        if (isHttpUrl(urlFb)) {
                            Intent iFb = new Intent(MainActivity.this, PlayerActivity.class);
                            iFb.putExtra("index", 0);
                            iFb.putExtra("url", truncate(urlFb, 2048));
                            iFb.putExtra("title", truncate(itemFb.optString("title", ""), 200));
                            iFb.putExtra("key", truncate(itemFb.optString("key", ""), 200));
                            iFb.putExtra("type", truncate(itemFb.optString("type", "live"), 20));
                            iFb.putExtra("resume", itemFb.optDouble("resume", 0.0));
                            iFb.putExtra("epg", truncate(itemFb.optString("epg", ""), 160));
                            iFb.putExtra("gestures", pFb.optBoolean("gestures", true));
                            iFb.putExtra("mag", pFb.optBoolean("mag", false));
                            iFb.putExtra("cinema", pFb.optBoolean("cinema", false));
                            iFb.putExtra("ambient", pFb.optBoolean("ambient", false));
                            iFb.putExtra("quality", pFb.optString("quality", "auto"));
                            iFb.putExtra("buffer", pFb.optString("buffer", "bilanciato"));
                            iFb.putExtra("maxConns", pFb.optInt("maxConns", 0));
                            iFb.putExtra("lang", pFb.optString("lang", ""));
                            startActivityForResult(iFb, REQ_PLAY);
                            return;
                        }
                    } catch (Exception ignored) {}
                    js("window.__streamError?window.__streamError('Si \u00e8 verificato un errore durante la riproduzione del flusso.'):toast('Errore flusso. Riprova.')");
                }
            });
        }

        private String truncate(String s, int max) {
            // Null becomes ""; otherwise the string is cut to at most max characters.
            if (s == null) return "";
            return s.length() > max ? s.substring(0, max) : s;
        }

        @JavascriptInterface public void sectionChanged(String section) {}
    }

    // ===== Activity result (picker file backup) =====

    @Override public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request == REQ_EXPORT) {
            // The backup is written only with a chosen URI and JSON still pending. Cancelling
            // drops the pending JSON, and the write runs on the pool.
            if (result == RESULT_OK && data != null && data.getData() != null && pendingExportJson != null) {
                Uri uri = data.getData();
                String json = pendingExportJson; pendingExportJson = null;
                pool.execute(() -> writeBackupFile(uri, json));
            } else {
                pendingExportJson = null;
            }
        } else if (request == REQ_IMPORT) {
            if (result == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                pool.execute(() -> importBackupUri(uri));
            }
        } else if (request == REQ_IMPORT_XML) {
            if (result == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();
                pool.execute(() -> importXmlUri(uri));
            }
        } else if (request == REQ_PLAY) {
            // Esito del player: chiave, posizione e durata alla WebView.
            if (data != null) {
                // Sends the played item's key, position and duration to the page. Results without
                // a key are ignored.
                String key = data.getStringExtra("key");
                double pos = data.getDoubleExtra("pos", 0);
                double dur = data.getDoubleExtra("dur", 0);
                if (key != null) js("window.__playResult(" + JSONObject.quote(key) + "," + pos + "," + dur + ")");
            }
        }
    }

    private void writeBackupFile(Uri uri, String json) {
        boolean ok = false;
        // Writes the whole JSON as UTF-8, and a null stream counts as failure. The toast reports
        // the outcome.
        try (OutputStream os = getContentResolver().openOutputStream(uri)) {
            if (os != null) { os.write(json.getBytes(StandardCharsets.UTF_8)); ok = true; }
        } catch (Exception ignored) {}
        js(ok ? "toast('Backup esportato.')" : "toast('Esportazione non riuscita.')");
    }

    /** Legge il file scelto (al massimo ~20M caratteri) e lo passa alla WebView. */
    private void importBackupUri(Uri uri) {
        String text = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in != null) {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[8192];
                    int n;
                    // Reading stops after the first chunk that takes the text past 20,000,000
                    // characters, and the text read so far is still passed on.
                    while ((n = r.read(buf)) > 0) {
                        sb.append(buf, 0, n);
                        if (sb.length() > 20000000) break;
                    }
                    text = sb.toString();
                }
            }
        } catch (Exception ignored) {}
        // An unreadable file, or a null stream, gives a toast instead of calling the import hook.
        if (text != null) js("window.__importBackup(" + JSONObject.quote(text) + ")");
        else js("toast('Impossibile leggere il file di backup.')");
    }

    private void importXmlUri(Uri uri) {
        String text = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in != null) {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    StringBuilder sb = new StringBuilder();
                    char[] buf = new char[8192];
                    int n;
                    while ((n = r.read(buf)) > 0) {
                        sb.append(buf, 0, n);
                        if (sb.length() > 20000000) break;
                    }
                    text = sb.toString();
                }
            }
        } catch (Exception ignored) {}
        // Same limits as the backup import. The text goes to the page's XML import hook.
        if (text != null) js("window.__importExtremeXml(" + JSONObject.quote(text) + ")");
        else js("toast('Impossibile leggere il file XML.')");
    }

    public boolean isTvDevice() {
        boolean tv = false;
        try {
            // The low four bits of uiMode are the UI mode type, and type 4 is television.
            int uiType = getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
            PackageManager pm = getPackageManager();
            boolean leanback = pm.hasSystemFeature("android.software.leanback");
            boolean touch = pm.hasSystemFeature("android.hardware.touchscreen");
            // TV if the UI mode is television or leanback is present; otherwise TV only when there
            // is no touchscreen. An exception before this assignment leaves the result false.
            tv = true;
            // Non TV per modalità UI né leanback: TV solo se senza touchscreen.
            if (uiType != Configuration.UI_MODE_TYPE_TELEVISION && !leanback) tv = !touch;
        } catch (Throwable ignored) {}
        return tv;
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // The remote's Menu key opens the page's menu hook and is consumed. Other keys go through
        // the normal dispatch.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            js("window.__tvMenu&&window.__tvMenu()");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // ===== Back: delega al web, che risponde se l'ha gestito =====
    @Override public void onBackPressed() {
        // Asks the page first. Only the string result "true" means the page handled Back; anything
        // else, including an undefined hook, falls through to the default action.
        web.evaluateJavascript("window.__cnBack?window.__cnBack():false", new ValueCallback<String>() {
            @Override public void onReceiveValue(String value) {
                if (!"true".equals(value)) MainActivity.super.onBackPressed();
            }
        });
    }
}
