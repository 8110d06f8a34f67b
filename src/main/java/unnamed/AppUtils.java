/*
 * Static helpers for recordings and downloads: where recording files go and how much space is
 * free, a download list kept as one JSON array in shared preferences, device and network lookups,
 * an HTTP GET with set-top-box headers, and alarm scheduling for recordings. The download methods
 * are synchronized on the class and each rereads the stored list, so saveDownload's load, change
 * and save run as one step. The rest are checks that build messages and throw, list helpers, and
 * Typeface hooks.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.EdgeEffect;

import com.garlalix.iptvneon.RecReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

import androidx.core.provider.FontsContractCompat.FontInfo;

import org.json.JSONArray;

public abstract class AppUtils {
    public static TripleValue activeTriple;
    public static final TripleValue EMPTY_TRIPLE = new TripleValue(null, null, null, (byte) 1);

    /**
     * Prefers the app-specific external Movies folder; getExternalFilesDir returns null when
     * shared storage is unavailable, so it falls back to internal files. The IPTVNeon subfolder is
     * created on first use.
     */
    public static File getRecordingsDir(Context ctx) {
        File base = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (base == null) base = new File(ctx.getFilesDir(), "Movies");
        File d = new File(base, "IPTVNeon"); if (!d.exists()) d.mkdirs(); return d;
    }
    /**
     * Partial downloads sit next to finished files, named fileName plus ".part"; the call also
     * creates the recordings folder if needed.
     */
    public static File getPartFile(Context ctx, DownloadItem item) {
        return new File(getRecordingsDir(ctx), item.fileName + ".part");
    }
    /**
     * Any failure yields Long.MAX_VALUE, so a free-space comparison passes instead of blocking
     * when the size cannot be read.
     */
    public static long getAvailableBytes(Context ctx) {
        try {
            StatFs stat = new StatFs(getRecordingsDir(ctx).getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Throwable ignored) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Replaces the whole stored list under key "downloads"; apply() writes in the background.
     */
    public static synchronized void saveDownloads(Context ctx, ArrayList<DownloadItem> list) {
        JSONArray a = new JSONArray();
        for (DownloadItem d : list) a.put(d.toJson());
        ctx.getSharedPreferences("iptvneon_dl_v1", Context.MODE_PRIVATE).edit().putString("downloads", a.toString()).apply();
    }
    /**
     * A missing key parses as "[]" and gives an empty list; a parse exception ends reading and
     * returns whatever was added so far.
     */
    public static synchronized ArrayList<DownloadItem> loadDownloads(Context ctx) {
        ArrayList<DownloadItem> list = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(ctx.getSharedPreferences("iptvneon_dl_v1", Context.MODE_PRIVATE)
                    .getString("downloads", "[]"));
            for (int i = 0; i < a.length(); i++) list.add(DownloadItem.fromJson(a.optJSONObject(i)));
        } catch (Exception ignored) {}
        return list;
    }
    /**
     * Upsert by id: the first entry with an equal id is replaced in place, keeping order;
     * otherwise d is appended. Stored ids must be non-null because equals is called on them.
     */
    public static synchronized void saveDownload(Context ctx, DownloadItem d) {
        ArrayList<DownloadItem> list = loadDownloads(ctx);
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(d.id)) { list.set(i, d); found = true; break; }
        }
        if (!found) list.add(d);
        saveDownloads(ctx, list);
    }
    /**
     * Loads the full list on every call; returns null when nothing matches, including when id is
     * null.
     */
    public static synchronized DownloadItem findDownload(Context ctx, String id) {
        for (DownloadItem d : loadDownloads(ctx)) if (d.id.equals(id)) return d;
        return null;
    }

    public static final String[] trustedHashes = {
            "f967b0948f5cd8272d8771a447742bf45e0dfb89deed5b3920b33a0e7870accc",
        "16599836c4b0c5800607d8125faed14cf9fb6108fc389d9d01afb22ba82ff189",
        };

    /**
     * Returns "" when signing info or signers are missing or any lookup throws, so callers must
     * treat an empty string as unknown. Only the first signer is hashed.
     */
    public static String getSigningCertHash(Context ctx) {
        try {
            android.content.pm.PackageManager pm = ctx.getPackageManager();
            String pkg = ctx.getPackageName();
            android.content.pm.Signature[] sigs;
            if (Build.VERSION.SDK_INT >= 28) {
                android.content.pm.PackageInfo pi = pm.getPackageInfo(pkg,
                        android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES);
                if (pi.signingInfo == null) return "";
                sigs = pi.signingInfo.getApkContentsSigners();
            } else {
                @SuppressWarnings("deprecation")
                android.content.pm.PackageInfo pi = pm.getPackageInfo(pkg,
                        android.content.pm.PackageManager.GET_SIGNATURES);
                sigs = pi.signatures;
            }
            if (sigs == null || sigs.length == 0) return "";
            return Digests.hashHex(sigs[0].toByteArray());
        } catch (Exception e) { return ""; }
    }

    // ============ Android ID ============

    public static String getAndroidId(Context ctx) {
        // Returns "" instead of null when the setting is missing or the lookup throws.
        try {
            String id = android.provider.Settings.Secure.getString(
                    ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) { return ""; }
    }

    /**
     * Collects transports from every network with internet capability, falling back to the active
     * network only if none was found. Priority is Wi-Fi ("wifi"), then Ethernet ("other"), then
     * cellular ("mobile"), so a phone on both Wi-Fi and mobile data reports "wifi".
     */
    public static String getNetworkType(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return "none";
            boolean wifi = false, mobile = false, ethernet = false;
            Network[] all = cm.getAllNetworks();
            if (all != null) {
                for (Network n : all) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(n);
                    if (caps == null) continue;
                    if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) continue;
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) wifi = true;
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) ethernet = true;
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) mobile = true;
                }
            }
            if (!wifi && !ethernet && !mobile) {
                Network a = cm.getActiveNetwork();
                NetworkCapabilities caps = a != null ? cm.getNetworkCapabilities(a) : null;
                if (caps != null) {
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) wifi = true;
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) ethernet = true;
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) mobile = true;
                }
            }
            if (wifi) return "wifi";
            if (ethernet) return "other";
            if (mobile) return "mobile";
            return "none";
        } catch (Throwable t) { return "none"; }
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            ConverterDispatch.throwIllegalArgument(errorMessage);
        }
    }
    /**
     * A negative index is reported before the size is looked at; with index=7 and size=5 the
     * "greater than size" template is chosen. A negative size goes to throwIllegalArgument, and null
     * is returned only if that call comes back.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return IptvUtils.lenientFormat("%s (%s) must not be negative", desc, index);
        }
        if (size >= 0) {
            return IptvUtils.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
        ConverterDispatch.throwIllegalArgument(TextJoin.concat(size, "negative size: "));
        return null;
    }
    /**
     * Element indexes need 0 <= index < size, so index=5 with size=5 throws the "less than size"
     * message. A non-negative index with a negative size goes to throwIllegalArgument and returns.
     */
    public static void checkElementIndex(int index, int size) {
        String message = null;
        if (index < 0 || index >= size) {
            if (index >= 0) {
                if (size < 0) {
                    ConverterDispatch.throwIllegalArgument(TextJoin.concat(size, "negative size: "));
                    return;
                } else {
                    message = IptvUtils.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
                }
            } else {
                message = IptvUtils.lenientFormat("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Sends a GET with 15 s connect and 30 s read timeouts; a null or empty ua falls back to a
     * fixed MAG200 string, and the Bearer header is added only for a non-empty token. For status
     * 400 or more, the error body is read and dropped, and the thrown Exception carries only the
     * status.
     */
    public static String fetchUrl(String url, String mac, String ua, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        String finalUa;
        if (ua == null || ua.isEmpty()) {
            finalUa = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 2 rev: 250 Safari/533.3";
        } else {
            finalUa = ua;
        }
        conn.setRequestProperty("User-Agent", finalUa);
        conn.setRequestProperty("X-User-Agent", "Model: MAG250; Link: WiFi");
        conn.setRequestProperty("Cookie", "mac=" + mac + "; stb_lang=it; timezone=Europe/Rome");
        if (token != null && !token.isEmpty()) {
            conn.setRequestProperty("Authorization", "Bearer " + token);
        }
        int status = conn.getResponseCode();
        InputStream is;
        // getInputStream throws for error codes, so the error stream is used; it can be null,
        // which leaves the body empty.
        if (status >= 400) {
            is = conn.getErrorStream();
        } else {
            is = conn.getInputStream();
        }
        StringBuilder sb = new StringBuilder();
        if (is != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                char[] buf = new char[8192];
                int n;
                while ((n = reader.read(buf)) > 0) {
                    sb.append(buf, 0, n);
                }
            }
        }
        conn.disconnect();
        if (status >= 400) {
            throw new Exception(TextJoin.concat(status, "HTTP "));
        }
        return sb.toString();
    }

    /**
     * The request code is the hash of "action:id", so start and other actions for one recording
     * get separate PendingIntents. Asking again for the same pair updates the existing one's
     * extras. API 31+ requires FLAG_IMMUTABLE or FLAG_MUTABLE.
     */
    public static PendingIntent getRecordPendingIntent(Context ctx, String id, String action) {
        Intent intent = new Intent(ctx, RecReceiver.class);
        intent.setAction(action);
        intent.putExtra("rec_id", id);
        return PendingIntent.getBroadcast(ctx, (action + ":" + id).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Never fires earlier than one second from now: a startMs already a minute past gives
     * now+1000. Without an AlarmManager, nothing is scheduled.
     */
    public static void scheduleRecording(Context ctx, Recording r) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        PendingIntent pi = getRecordPendingIntent(ctx, r.id, "com.garlalix.iptvneon.REC_START");
        long now = System.currentTimeMillis();
        long trigger = Math.max(r.startMs, now + 1000L);

        // canScheduleExactAlarms richiede API 31
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            // API 31+ senza permesso: usa inexact alarm
            try { am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi); return; }
            catch (SecurityException ignored) {}
        } else {
            // A SecurityException here drops to the inexact call below, whose errors are
            // swallowed, so scheduling never throws.
            try { am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi); return; }
            catch (SecurityException ignored) {}
        }

        // fallback inexact
        try { am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi); } catch (Exception ignored) {}
    }

    /**
     * Terminal statuses are skipped. Only state 3 writes anything back, one recording at a time
     * through ConfigUtils.saveRecording.
     */
    public static void updateRecordings(Context ctx) {
        long now = System.currentTimeMillis();
        ArrayList<Recording> list = ConfigUtils.loadRecordings(ctx);
        for (Recording r : list) {
            if ("done".equals(r.status) || "failed".equals(r.status) || "cancelled".equals(r.status)) continue;
            // 1 = da programmare, 2 = nella finestra di registrazione, 3 = persa
            int state = 3;
            // Only "scheduled" entries before the window end avoid state 3; "recording" or unknown
            // statuses are marked failed. A zero duration counts as one minute: with startMs=T, at
            // T+30000 the state is 2 and capture starts, and at T+60000 the entry fails.
            if (!"recording".equals(r.status) && "scheduled".equals(r.status)
                    && now < Math.max(1, r.durationMin) * 60000L + r.startMs) {
                state = now >= r.startMs && now < Math.max(1, r.durationMin) * 60000L + r.startMs ? 2 : 1;
            }
            switch (state) {
                case 1: // scheduled → riconferma alarm
                    scheduleRecording(ctx, r);
                    break;
                case 2: // in corso → avvia subito
                    RecReceiver.startRecording(ctx, r.id);
                    break;
                case 3: // missed
                    r.status = "failed";
                    r.error = "Registrazione non avviata: il telefono era spento o l'app era chiusa dal sistema.";
                    ConfigUtils.saveRecording(ctx, r);
                    break;
            }
        }
    }

    /**
     * The key is checked first, so an entry with both sides null reports the null key.
     */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static void checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
    }

    public static void requireNonNegative(String name, long value) {
        if (value < 0L) {
            throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
        }
    }

    // Sceglie il font più vicino al peso 400 non corsivo
    public static FontInfo findBestFont(FontInfo[] fonts) {
        // Score is 2*|weight-400|, plus 1 if italic; the lowest wins and ties keep the earlier
        // font. 400 italic scores 1, 500 upright 200, 300 italic 201. An empty array returns null.
        FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo font : fonts) {
            int score = (Math.abs(font.getWeight() - 400) << 1) + (font.isItalic() ? 1 : 0);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * EdgeEffect has no stretch distance before API 31, so 0 is reported.
     */
    public static float getEdgeDistance(EdgeEffect effect) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? androidx.core.widget.EdgeEffectCompat.getDistance(effect) : 0.0F;
    }

    /**
     * Capacity is n + 5 + n/10, summed as a long and clamped to int; 20 items give 27.
     */
    public static ArrayList newArrayList(Object... items) {
        int length = items.length;
        checkNonnegative(length, "arraySize");
        int capacity = IptvUtils.clampToInt(length + 5L + length / 10);
        ArrayList list = new ArrayList<>(capacity);
        Collections.addAll(list, items);
        return list;
    }

    /**
     * The resource is copied to a temp file that is deleted in finally. Null comes back when no
     * temp file is made, the copy fails, or createFromFile throws a RuntimeException.
     */
    public Typeface createFromResourcesFontFile(Context ctx, Resources resources, int id, String path) {
        File tmp = CompatUtils.createTempFontFile(ctx);
        Typeface typeface = null;
        if (tmp != null) {
            try {
                if (CompatUtils.copyRawResourceToFile(tmp, resources, id)) {
                    typeface = Typeface.createFromFile(tmp.getPath());
                }
            } catch (RuntimeException ignored) {
            } finally {
                tmp.delete();
            }
        }
        return typeface;
    }

    /**
     * On API 31+ the effect's own pull result is returned; older versions apply the pull the
     * legacy way and return the delta unchanged.
     */
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            deltaDistance = androidx.core.widget.EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement);
        } else {
            EdgeEffectCompat.pullEdge(effect, deltaDistance, displacement);
        }
        return deltaDistance;
    }

    public static void checkArgumentWithValue(boolean expression, String template, long value) {
        if (!expression) {
            ConverterDispatch.throwIllegalArgument(IptvUtils.lenientFormat(template, value));
        }
    }

    // Rimuove dopo "to" gli elementi che soddisfano il predicato, poi l'intervallo [from, to)
    public static void removeRemaining(List list, ObjectPredicate predicate, int from, int to) {
        // Walking backwards keeps indexes still to be visited stable, and index to itself is never
        // tested. With six items, from=1 and to=3, indexes 5 and 4 are tested, then 2 and 1 are
        // removed, and the old item 3 ends up at index 1.
        for (int k = list.size() - 1; k > to; k--) {
            if (predicate.apply(list.get(k))) {
                list.remove(k);
            }
        }
        for (int k = to - 1; k >= from; k--) {
            list.remove(k);
        }
    }

    public static AbstractList transformList(List list, Mapper function) {
        return list instanceof RandomAccess
                ? new TransformingRandomAccessList(list, function)
                : new TransformingSequentialList(list, function);
    }

    public static Object firstOrDefault(Collection collection, String defaultValue) {
        Iterator iterator = collection.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }

    /**
     * Empty lists throw NoSuchElementException; other iterables are walked to the end, and an
     * empty one fails on its first next().
     */
    public static Object getLast(Iterable iterable) {
        if (iterable instanceof List) {
            List list = (List) iterable;
            if (list.isEmpty()) {
                throw new NoSuchElementException();
            }
            return list.get(list.size() - 1);
        }
        Iterator iterator = iterable.iterator();
        Object last;
        do {
            last = iterator.next();
        } while (iterator.hasNext());
        return last;
    }

    /**
     * An empty iterable gives null, which cannot be told apart from a last element that is itself
     * null.
     */
    public static Object getLastOrNull(Iterable iterable) {
        Object last = null;
        if (iterable instanceof Collection) {
            if (((Collection) iterable).isEmpty()) {
                return last;
            }
            if (iterable instanceof List) {
                List list = (List) iterable;
                return list.get(list.size() - 1);
            }
        }
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            last = iterator.next();
        }
        return last;
    }

    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Positions run 0..size inclusive, so index == size is accepted, unlike in checkElementIndex.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
    }

    /**
     * A bad start is reported first, then a bad end, then end before start; start=3, end=2, size=5
     * picks the end-before-start message.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? (end >= 0 && end <= size
                    ? IptvUtils.lenientFormat("end index (%s) must not be less than start index (%s)",
                    end, start)
                    : badPositionIndex(end, size, "end index"))
                    : badPositionIndex(start, size, "start index"));
        }
    }

    public abstract Typeface createFromFamily(Context context, FontFamilyEntries entry, Resources resources);

    public abstract Typeface createFromFonts(Context context, FontInfo[] fonts);

}
