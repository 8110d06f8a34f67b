/*
 * Static helpers for an IPTV client: update and network-policy checks, downloads of plain files
 * and HLS streams, stored EPG reminders, future-state primitives, collection helpers and
 * license-token verification. Every download path opens connections through
 * HttpStreamOpener.openStream, copies bytes into a FileOutputStream, adds them to a shared
 * LongHolder and reports that running count through DownloadControl.onProgress. Each path also
 * polls DownloadControl.isStopped to cancel. Failures are raised as DownloadException with a short
 * code such as "network", "http", "panel" or "stopped", most built by httpError. verifyLicense
 * chains decodeBase64Url, the hand-written JSON scanners and derUnsignedInteger to check an
 * ECDSA-signed token against a device hash.
 */
package unnamed;

import android.content.Context;

import com.garlalix.iptvneon.DlService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * Utilità per download, cache HLS, licenze, promemoria e collezioni.
 */
public abstract class IptvUtils {

    // Chiave pubblica ECDSA P-256 (X.509) per verificare le licenze.
    private static final String LICENSE_PUBLIC_KEY_X509_BASE64 =
            "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE0Iasjm02uEjTz3tjBqCvwic2sq4WnH/zyTEpPuIh2wybHx95BbcT3IX7wLkp+Y+cQ+br6pLe9YQiPkiQtAdYwg==";

    /**
     * Only host accepted in update APK URLs by isValidUpdate, compared case-insensitively with the
     * parsed URI host.
     */
    private static final String RELEASE_HOST = "updates.example";

    /**
     * Upper bound of 200 MiB (209,715,200 bytes) for an update's declared size; a size exactly
     * equal to it still passes.
     */
    private static final long MAX_APK_BYTES = 200L * 1024L * 1024L;

    /**
     * Accepts an update description only when every field passes: fixed package name, positive
     * version code, a dotted numeric name of two to four parts, an https APK URL on RELEASE_HOST
     * with no user info and the default port, 64 hex digits of SHA-256 and a size in (0,
     * MAX_APK_BYTES]. For example versionName "2.10" passes, while "2" and "1.2.3.4.5" fail. Only
     * the format is checked; nothing is downloaded.
     */
    public static boolean isValidUpdate(
            String packageName,
            int versionCode,
            String versionName,
            String apkUrl,
            String sha256,
            long sizeBytes) {
        if (!"com.garlalix.iptvneon".equals(packageName) || versionCode <= 0) {
            return false;
        }
        if (versionName == null || !versionName.trim().matches("[0-9]+(\\.[0-9]+){1,3}")) {
            return false;
        }
        if (apkUrl == null) {
            return false;
        }
        try {
            // Trimming first keeps surrounding spaces from breaking the parse; a malformed string
            // throws and the catch turns it into false.
            URI uri = new URI(apkUrl.trim());
            // getPort returns -1 when the URL names no port, so both an absent port and an
            // explicit 443 pass.
            if (!"https".equalsIgnoreCase(uri.getScheme())
                    || !RELEASE_HOST.equalsIgnoreCase(uri.getHost())
                    || uri.getUserInfo() != null
                    || (uri.getPort() != -1 && uri.getPort() != 443)) {
                return false;
            }
        } catch (Exception error) {
            return false;
        }
        // The .apk suffix is tested on the whole trimmed URL, so a trailing query such as
        // "app.apk?x=1" fails.
        return apkUrl.trim().toLowerCase(java.util.Locale.ROOT).endsWith(".apk")
                && sha256 != null
                && sha256.trim().matches("[0-9a-fA-F]{64}")
                && sizeBytes > 0
                && sizeBytes <= MAX_APK_BYTES;
    }

    /**
     * Maps the current link to "allow", "warn", "block" or "wait". An unmetered link, Wi-Fi or the
     * "other" transport always allow. Otherwise "streaming" only warns, "preview" is blocked, and
     * any other mode, null included, waits.
     */
    public static String resolveNetworkPolicy(
            String mode,
            boolean meteredOrRoaming,
            String transport) {
        if (!meteredOrRoaming || "wifi".equals(transport) || "other".equals(transport)) {
            return "allow";
        }
        if ("streaming".equals(mode)) {
            return "warn";
        }
        return "preview".equals(mode) ? "block" : "wait";
    }

    // ---------- Download ----------

    public static long collectFiles(File node, ArrayList<File> out) {
        // Null or missing paths add nothing. Otherwise every regular file found, depth first, is
        // appended to out and the byte total is returned; listFiles gives null for an unreadable
        // directory, which is treated as empty.
        if (node == null || !node.exists()) {
            return 0;
        }
        if (node.isFile()) {
            out.add(node);
            return node.length();
        }
        File[] files = node.listFiles();
        long total = 0;
        if (files != null) {
            for (File f : files) {
                total += collectFiles(f, out);
            }
        }
        return total;
    }

    /**
     * Lower-cases the text and matches on any substring, so "403" anywhere counts. The message
     * httpError builds for 429 or 509 also matches, because it contains "Connessioni".
     */
    public static boolean isConnectionLimitError(String message) {
        if (message == null) return false;
        String m = message.toLowerCase(java.util.Locale.ROOT);
        return m.contains("403")
                || m.contains("connession")
                || m.contains("limite")
                || m.contains("limit")
                || m.contains("too many")
                || m.contains("posti");
    }

    /**
     * Downloads url into file and returns the byte count including any resumed prefix. HLS is
     * detected first by a path ending in .m3u8 and later by a Content-Type containing "mpegurl";
     * both hand over to downloadHls with segmentsDone as the segment to resume from.
     */
    public static LongHolder downloadResumable(String url, File file, int segmentsDone,
                                                DownloadControl control) throws IOException {
        LongHolder done = new LongHolder();
        // The existing length is the resume offset: a 5,000-byte partial file sends "Range:
        // bytes=5000-".
        long offset = file.exists() ? file.length() : 0;
        String lower = url == null ? "" : url.toLowerCase(java.util.Locale.ROOT);
        int query = lower.indexOf('?');
        // The query is cut off so that "x.m3u8?token=1" still counts as HLS.
        String pathOnly = query >= 0 ? lower.substring(0, query) : lower;
        boolean hls = pathOnly.endsWith(".m3u8");
        if (hls) {
            // Playlist HLS: si scaricano direttamente i segmenti.
            HttpResponse response = HttpStreamOpener.openStream(url, null);
            if (response.statusCode >= 400) throw httpError(response.statusCode);
            String playlist = readStream(response.stream);
            if (!playlist.contains("#EXTM3U")) {
                throw new DownloadException("http", "Playlist HLS non valida.");
            }
            // The holder downloadHls returns is passed back; its value is the file size after the
            // segments are written.
            return downloadHls(url, playlist, file, segmentsDone, control);
        }
        Map<String, String> headers = new HashMap<>();
        if (offset > 0) headers.put("Range", "bytes=" + offset + "-");
        HttpResponse response = HttpStreamOpener.openStream(url, headers);
        InputStream in = response.stream;
        int code = response.statusCode;
        if (code >= 400 && in != null) in.close();
        // A 416 answer to a ranged request is taken as an already complete file, so the existing
        // length becomes both total and progress.
        if (code == 416 && offset > 0) {
            done.value = offset;
            control.setTotal(offset);
            control.onProgress(done.value);
            return done;
        }
        if (code >= 400) throw httpError(code);
        String type = response.contentType.toLowerCase();
        // A playlist served from a path without .m3u8 is caught here by its MIME type.
        if (type.contains("mpegurl")) {
            String playlist = readStream(in);
            return downloadHls(url, playlist, file, segmentsDone, control);
        }
        // The file is appended to only when the server answered 206. A 200 to a ranged request
        // carries the full body, so the file is rewritten from zero and the offset is discarded.
        boolean resuming = offset > 0 && code == 206;
        if (!resuming) offset = 0;
        long length = response.length;
        // Content length counts only the bytes still to come, so the offset is added: 5,000
        // resumed plus 3,000 sent gives a total of 8,000. An unknown length (≤ 0) leaves the total
        // unset and skips the completeness check.
        long totalSize = length > 0 ? length + offset : -1;
        if (totalSize > 0) control.setTotal(totalSize);
        done.value = offset;
        try (InputStream source = in; FileOutputStream output = new FileOutputStream(file, resuming)) {
            if (source == null) throw new DownloadException("network", "Stream senza dati.");
            byte[] buffer = new byte[65536];
            int read;
            while ((read = source.read(buffer)) > 0) {
                // The stop check runs after each read, so the buffer just read is dropped rather
                // than written.
                if (control.isStopped()) throw new DownloadException("stopped", "Download interrotto.");
                output.write(buffer, 0, read);
                done.value += read;
                control.onProgress(done.value);
            }
        }
        // A short body leaves the partial file in place, so a later call resumes from its length.
        if (totalSize > 0 && done.value < totalSize) {
            throw new DownloadException("network",
                    "Download incompleto: connessione interrotta. Puoi riprenderlo.");
        }
        return done;
    }

    /**
     * Scrive in append su `file` finché non si arriva a `deadlineEpochMs` o il
     * download viene fermato.
     */
    public static void downloadMedia(
            String url,
            File file,
            long deadlineEpochMs,
            DownloadControl control) throws IOException {
        // This holder is local, so bytes are reported to the caller only through
        // control.onProgress inside the helpers.
        LongHolder done = new LongHolder();
        HttpResponse response = HttpStreamOpener.openStream(url, null);
        if (response.statusCode >= 400) throw httpError(response.statusCode);
        String type = response.contentType.toLowerCase();
        // Unlike downloadResumable, .m3u8 may appear anywhere in the URL, query included.
        boolean hls = url.toLowerCase().contains(".m3u8") || type.contains("mpegurl");
        // Append mode, so a recording adds to an existing file instead of replacing it.
        FileOutputStream output = new FileOutputStream(file, true);
        try {
            if (hls) {
                String playlist = readStream(response.stream);
                // A body flagged as HLS but lacking #EXTM3U has already been consumed, so null is
                // passed and the URL is fetched again as a raw stream.
                if (playlist.contains("#EXTM3U")) {
                    downloadLiveHls(url, playlist, output, done, deadlineEpochMs, control);
                } else {
                    downloadSegmentUntil(url, output, done, deadlineEpochMs, control,
                            null);
                }
            } else {
                // The response already opened is handed over, so its stream is read first and no
                // second connection is opened.
                downloadSegmentUntil(url, output, done, deadlineEpochMs, control,
                        response);
            }
        } finally {
            // Flush and close errors are swallowed so they never hide an exception thrown by the
            // download itself.
            try {
                output.flush();
            } catch (IOException ignored) {
            }
            try {
                output.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Keeps Unicode letters, digits, space, underscore and hyphen, turns every other character
     * into a space, collapses runs of whitespace and trims: "Film: Parte 2/3" becomes "Film Parte
     * 2 3". A truncated result is trimmed again so it never ends in a space; null gives "".
     */
    public static String sanitizeFileName(int maxLength, String value) {
        String safe = (value == null ? "" : value.trim())
                .replaceAll("[^\\p{L}\\p{N} _\\-]", " ")
                .replaceAll("\\s+", " ")
                .trim();
        return safe.length() > maxLength ? safe.substring(0, maxLength).trim() : safe;
    }

    /**
     * A blank key gives "" without hashing. Otherwise the result of Digests.sha256Hex for the
     * untrimmed key, a "|" and the seed is returned, with a null seed treated as empty. A null key
     * throws NullPointerException at trim.
     */
    public static String hashKey(String key, String seed) {
        return key.trim().isEmpty()
                ? ""
                : Digests.sha256Hex(new StringBuilder(key).append("|").append(seed == null ? "" : seed).toString());
    }

    // ---------- Promemoria (persistiti) ----------

    private static final String REMINDER_PREFS = "iptvneon_reminders";

    /**
     * Reads the JSON array stored under "items" and keeps entries with a non-empty id. Any read or
     * parse failure ends the loop quietly, and the entries collected so far are returned, possibly
     * none.
     */
    public static synchronized ArrayList<EpgEvent> loadReminders(Context context) {
        ArrayList<EpgEvent> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(context.getSharedPreferences(REMINDER_PREFS, Context.MODE_PRIVATE)
                    .getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                EpgEvent event = EpgEvent.fromJson(array.optJSONObject(i));
                if (!event.id.isEmpty()) list.add(event);
            }
        } catch (Exception ignored) {}
        return list;
    }

    /**
     * Replaces the whole stored array. apply() writes to disk asynchronously, while later reads
     * through the same preferences see the new value at once.
     */
    public static synchronized void saveReminders(Context context,
                                                   ArrayList<EpgEvent> events) {
        JSONArray array = new JSONArray();
        for (EpgEvent event : events) {
            array.put(event.toJson());
        }
        context.getSharedPreferences(REMINDER_PREFS, Context.MODE_PRIVATE).edit()
                .putString("items", array.toString()).apply();
    }

    /**
     * Load, filter and save all run under the class lock shared with loadReminders and
     * saveReminders, so concurrent calls cannot lose each other's edits. Every entry whose id
     * equals id is dropped.
     */
    public static synchronized void removeReminder(Context context, String id) {
        ArrayList<EpgEvent> list = loadReminders(context);
        list.removeIf(e -> e.id.equals(id));
        saveReminders(context, list);
    }

    /** Vero se x è finito e non ha parte frazionaria. */
    public static boolean isIntegral(double x) {
        boolean integral = false;
        // Esponente oltre 1023: NaN o infinito.
        if (Math.getExponent(x) <= Double.MAX_EXPONENT) {
            // Zero of either sign skips the bit test and counts as integral.
            if (x != 0.0) {
                if (Math.getExponent(x) > Double.MAX_EXPONENT) {
                    Checks.failArgument("not a normal value");
                    return false;
                }
                int exponent = Math.getExponent(x);
                // The low 52 bits are the stored fraction; for normal values the implicit leading
                // 1 at bit 52 is added back, while the exponent −1023 case is shifted instead.
                long mantissa = Double.doubleToRawLongBits(x) & 0xFFFFFFFFFFFFFL;
                long significand = exponent == Double.MIN_EXPONENT - 1 ? mantissa << 1 : mantissa | 0x10000000000000L;
                // The significand's set bits after the binary point must fit within the exponent.
                // For 6.0 = 1.1b×2^2 there are 51 trailing zeros, 52−51 = 1 ≤ 2, so it is
                // integral. For 2.5 = 1.01b×2^1 there are 50 trailing zeros, 52−50 = 2 > 1, so it
                // is not.
                if (52 - Long.numberOfTrailingZeros(significand) > Math.getExponent(x)) {
                    return false;
                }
            }
            integral = true;
        }
        return integral;
    }

    // ---------- Stato del future (operazioni sincronizzate) ----------

    public boolean casListeners(FutureCell future, ListenerNode expect, ListenerNode update) {
        // Compare-and-set by reference under the future's monitor. Each of the five methods here
        // that touches FutureCell fields locks the same object, which turns the check and the
        // write into one atomic step.
        synchronized (future) {
            if (future.listeners == expect) {
                future.listeners = update;
                return true;
            }
            return false;
        }
    }

    /**
     * The test uses ==, so an equal but distinct expected object fails the swap.
     */
    public boolean casValue(FutureCell future, Object expect, Object update) {
        synchronized (future) {
            if (future.value == expect) {
                future.value = update;
                return true;
            }
            return false;
        }
    }

    public boolean casWaiters(FutureCell future, WaiterNode expect, WaiterNode update) {
        synchronized (future) {
            if (future.waiters == expect) {
                future.waiters = update;
                return true;
            }
            return false;
        }
    }

    /**
     * Swaps in the TOMBSTONE sentinel and returns the previous list. A later call finds the
     * tombstone and returns it unchanged, which tells the caller the list was already taken.
     */
    public ListenerNode getAndClearListeners(FutureCell future) {
        ListenerNode tombstone = ListenerNode.TOMBSTONE;
        ListenerNode old;
        synchronized (future) {
            old = future.listeners;
            if (old != tombstone) {
                future.listeners = tombstone;
            }
        }
        return old;
    }

    /**
     * Same take-once protocol as getAndClearListeners, applied to the waiter stack.
     */
    public WaiterNode getAndClearWaiters(FutureCell future) {
        WaiterNode tombstone = WaiterNode.TOMBSTONE;
        WaiterNode old;
        synchronized (future) {
            old = future.waiters;
            if (old != tombstone) {
                future.waiters = tombstone;
            }
        }
        return old;
    }

    /**
     * Plain field write with no lock, unlike the compare-and-set methods.
     */
    public void putThread(WaiterNode waiter, Thread thread) {
        waiter.thread = thread;
    }

    public void putNext(WaiterNode waiter, WaiterNode next) {
        waiter.next = next;
    }

    // ---------- HLS cache ----------

    public static void downloadSegmentUntil(String url, FileOutputStream output, LongHolder done,
                                            long limit, DownloadControl control,
                                            HttpResponse first) throws IOException {
        int retries = 0;
        // A response that is already open is read on the first pass; every later pass opens a
        // fresh connection.
        HttpResponse response = first;
        while (!control.isStopped() && System.currentTimeMillis() < limit) {
            if (response == null) {
                response = HttpStreamOpener.openStream(url, null);
                if (response.statusCode >= 400) {
                    throw httpError(response.statusCode);
                }
            }
            boolean grew = false;
            try (InputStream source = response.stream) {
                if (source == null) {
                    throw new DownloadException("network", "Stream senza dati.");
                }
                byte[] buffer = new byte[65536];
                int read;
                while ((read = source.read(buffer)) > 0) {
                    // Stop and deadline are checked per buffer; the buffer just read is dropped
                    // and the method returns normally.
                    if (control.isStopped() || System.currentTimeMillis() >= limit) {
                        return;
                    }
                    output.write(buffer, 0, read);
                    done.value += read;
                    grew = true;
                    control.onProgress(done.value);
                }
            } catch (IOException error) {
                // A read error fails the call only while nothing at all has been written. After
                // any data it is swallowed and the loop reconnects, but an HTTP error status on
                // reconnect still throws.
                if (done.value == 0 && !grew) {
                    throw new DownloadException("network",
                            LogHelper.concat("Stream irraggiungibile: ", error.getMessage()));
                }
            }
            if (control.isStopped() || System.currentTimeMillis() >= limit
                    || ++retries > 20) {
                break;
            }
            // Flusso chiuso o caduto: nuova connessione dopo 2 s (al massimo 20 volte).
            sleepUnlessStopped(2000, control);
            response = null;
        }
    }

    /**
     * Returns the URI on the first non-comment line after the #EXT-X-STREAM-INF with the highest
     * BANDWIDTH, resolved against baseUrl. An entry without BANDWIDTH counts as 0, and ties go to
     * the later entry because of >=. With variants at 800000 and 2500000 the second URI wins; a
     * media playlist with no variants gives null.
     */
    public static String selectBestVariant(String playlist, String baseUrl) {
        if (!playlist.contains("#EXT-X-STREAM-INF")) return null;
        String[] lines = playlist.split("\\r?\\n");
        long best = -1;
        String bestUrl = null;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (!line.startsWith("#EXT-X-STREAM-INF")) continue;
            long bandwidth = 0;
            java.util.regex.Matcher matcher = java.util.regex.Pattern
                    .compile("BANDWIDTH=(\\d+)").matcher(line);
            if (matcher.find()) bandwidth = Long.parseLong(matcher.group(1));
            // Primo URI tra le righe successive (salta vuote e commenti).
            for (int j = i + 1; j < lines.length; j++) {
                String candidate = lines[j].trim();
                if (candidate.isEmpty() || candidate.startsWith("#")) continue;
                if (bandwidth >= best) {
                    best = bandwidth;
                    bestUrl = resolveUrl(candidate, baseUrl);
                }
                break;
            }
        }
        return bestUrl;
    }

    /**
     * Downloads on-demand HLS by appending each segment in order to file, starting at segment
     * index segmentsDone. A master playlist is first replaced by its best variant, whose URL then
     * becomes the base for relative segment URIs. Progress goes out both as a segment count on the
     * DownloadItem, published through DlService, and as bytes through control.
     */
    public static LongHolder downloadHls(String url, String playlist, File file, int segmentsDone,
                                          DownloadControl control) throws IOException {
        // Both fields are cast without a check, so this path needs a DownloadControl that carries
        // a DlService and a DownloadItem.
        DlService service = (DlService) control.service;
        DownloadItem item = (DownloadItem) control.item;
        LongHolder done = new LongHolder();
        String variant = selectBestVariant(playlist, url);
        if (variant != null) {
            HttpResponse nested = HttpStreamOpener.openStream(variant, null);
            if (nested.statusCode >= 400) throw httpError(nested.statusCode);
            playlist = readStream(nested.stream);
        } else {
            variant = url;
        }
        MediaPlaylist parsed = parseMediaPlaylist(playlist, variant);
        ArrayList<MediaSegment> segments = parsed.segments;
        if (segments.isEmpty()) throw new DownloadException("http", "Playlist HLS senza segmenti.");
        int total = segments.size();
        // Clamped into [0, total]: segmentsDone 12 with 10 segments starts at 10 and downloads
        // nothing, and a negative value starts at 0.
        int start = Math.max(0, Math.min(segmentsDone, total));
        // Byte progress resumes from the existing file length, which is taken to hold exactly the
        // segments already done.
        done.value = file.exists() ? file.length() : 0;
        // With no segments to resume, leftover bytes would sit before the new data, so the file is
        // emptied.
        if (start == 0 && done.value > 0) {
            try (FileOutputStream truncate = new FileOutputStream(file, false)) {
                // Si riparte da zero: il file parziale viene svuotato.
            }
            done.value = 0;
        }
        item.segmentsDone = start;
        if (total > 0) item.totalBytes = 0;
        DlService.publishProgress(service, item);
        control.onProgress(done.value);
        try (FileOutputStream output = new FileOutputStream(file, true)) {
            for (int i = start; i < total; i++) {
                if (control.isStopped()) throw new DownloadException("stopped", "Download interrotto.");
                downloadSegment(segments.get(i).url, output, done, control);
                // The count rises only after downloadSegment has returned for this segment.
                item.segmentsDone = i + 1;
                if (total > 0) item.totalBytes = 0;
                DlService.publishProgress(service, item);
                control.onProgress(done.value);
            }
        }
        return done;
    }

    /** Registra in append una playlist HLS live fino a `limit` o all'arresto. */
    public static void downloadLiveHls(String url, String playlist, FileOutputStream output,
                                       LongHolder done, long limit,
                                       DownloadControl control) throws IOException {
        String playlistUrl = url;
        String text = playlist;
        // A master playlist is resolved once to its best variant, and that variant URL is polled
        // for the rest of the recording.
        String selected = selectBestVariant(text, playlistUrl);
        if (selected != null) {
            playlistUrl = selected;
            HttpResponse response = HttpStreamOpener.openStream(playlistUrl, null);
            if (response.statusCode >= 400) throw httpError(response.statusCode);
            text = readStream(response.stream);
        }

        // Scarica solo i segmenti con sequenza nuova e ricarica la playlist finché
        // non compare #EXT-X-ENDLIST o restano troppi giri senza novità.
        long sequence = -1;
        // Counts refreshes in a row that bring no new segment; more than 40 ends the recording.
        int emptyPolls = 0;
        while (!control.isStopped() && System.currentTimeMillis() < limit) {
            MediaPlaylist parsed = parseMediaPlaylist(text, playlistUrl);
            ArrayList<MediaSegment> fresh = new ArrayList<>();
            for (MediaSegment segment : parsed.segments) {
                // Media sequence numbers identify segments across refreshes, so only those above
                // the last one written are new. A playlist whose numbering restarts lower yields
                // none until it passes the old value.
                if (segment.sequence > sequence) fresh.add(segment);
            }
            if (!fresh.isEmpty()) {
                emptyPolls = 0;
                for (MediaSegment segment : fresh) {
                    if (control.isStopped() || System.currentTimeMillis() >= limit) return;
                    IOException segmentError = null;
                    // Up to three tries per segment, with a one-second pause after each failure.
                    for (int attempt = 0; attempt < 3; attempt++) {
                        long before = done.value;
                        try {
                            HttpResponse response =
                                    HttpStreamOpener.openStream(segment.url, null);
                            if (response.statusCode >= 400) {
                                throw httpError(response.statusCode);
                            }
                            byte[] buffer = new byte[65536];
                            try (InputStream source = response.stream) {
                                if (source == null) {
                                    throw new DownloadException("network", "Segmento senza dati.");
                                }
                                int read;
                                while ((read = source.read(buffer)) > 0) {
                                    output.write(buffer, 0, read);
                                    done.value += read;
                                }
                            }
                            control.onProgress(done.value);
                            segmentError = null;
                            break;
                        } catch (IOException error) {
                            segmentError = error;
                            // Drops the bytes of the failed try, so the next one does not write them twice.
                            try {
                                output.getChannel().truncate(output.getChannel().size() - (done.value - before));
                            } catch (IOException ignored) {}
                            done.value = before;
                            if (control.isStopped()) return;
                            sleepUnlessStopped(1_000, control);
                        }
                    }
                    // A segment that failed all tries throws only while the recording has no bytes
                    // yet. Otherwise it is skipped, and the sequence still moves past it, so it is
                    // never requested again.
                    if (segmentError != null && done.value == 0) throw segmentError;
                    sequence = segment.sequence;
                }
            } else if (parsed.ended || ++emptyPolls > 40) {
                return;
            }
            // An end tag seen together with new segments stops the recording only after those
            // segments are written.
            if (parsed.ended) return;

            // The wait is half the target duration, clamped to 1–8 s. A 6 s target polls every 3
            // s, a 20 s target every 8 s, and a target of 0 every 1 s.
            long refreshMs = (long) Math.max(1_000.0,
                    Math.min(8_000.0, parsed.targetDuration * 500.0));
            sleepUnlessStopped(refreshMs, control);
            if (control.isStopped() || System.currentTimeMillis() >= limit) return;
            HttpResponse refreshed = HttpStreamOpener.openStream(playlistUrl, null);
            if (refreshed.statusCode >= 400) {
                // A failed refresh ends the recording quietly, unless nothing has been captured
                // yet.
                if (done.value == 0) throw httpError(refreshed.statusCode);
                return;
            }
            text = readStream(refreshed.stream);
        }
    }

    /**
     * One pass over the lines: tags set the sequence counter, target duration and end flag, and
     * each non-comment line becomes a segment with an absolute URL and the next sequence number.
     * MEDIA-SEQUENCE:100 followed by three URIs yields 100, 101 and 102. A sequence tag placed
     * after some URIs renumbers only the ones that follow it.
     */
    public static MediaPlaylist parseMediaPlaylist(String playlist, String baseUrl) {
        MediaPlaylist parsed = new MediaPlaylist();
        long nextSequence = 0;
        for (String rawLine : playlist.split("\\r?\\n")) {
            String line = rawLine.trim();
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                // 22 is the length of the "#EXT-X-MEDIA-SEQUENCE:" prefix, and likewise of
                // "#EXT-X-TARGETDURATION:" below. A malformed number keeps the previous value.
                try { nextSequence = Long.parseLong(line.substring(22).trim()); }
                catch (NumberFormatException ignored) {}
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                try { parsed.targetDuration = Double.parseDouble(line.substring(22).trim()); }
                catch (NumberFormatException ignored) {}
            } else if (line.startsWith("#EXTINF:")) {
                String raw = line.substring(8).split(",")[0];
                try { Double.parseDouble(raw.trim()); } catch (NumberFormatException ignored) {}
            } else if (line.equals("#EXT-X-ENDLIST")) {
                parsed.ended = true;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                parsed.segments.add(new MediaSegment(resolveUrl(line, baseUrl), nextSequence++));
            }
        }
        return parsed;
    }

    /** Legge il risultato di un future già completato, ripristinando l'interruzione del thread. */
    public static Object awaitUninterruptibly(FutureCell future) throws ExecutionException {
        // Only a completed future is accepted; otherwise Checks.failState is called and, if it
        // returns, null is returned.
        if (!future.isDone()) {
            Checks.failState(lenientFormat("Future was expected to be done: %s", future));
            return null;
        }
        boolean interrupted = false;
        try {
            // An InterruptedException is absorbed and get() is called again; the flag is restored
            // in finally so the thread's interrupt is not lost.
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException ignored) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    /**
     * Absolute http or https URIs pass through unchanged. Others are resolved with java.net.URL
     * rules, so "seg1.ts" against a base ending in /live/index.m3u8 becomes /live/seg1.ts on the
     * same host. If either URL cannot be built, target is returned as is.
     */
    public static String resolveUrl(String target, String baseUrl) {
        if (target.startsWith("http://") || target.startsWith("https://")) return target;
        try { return new URL(new URL(baseUrl), target).toString(); }
        catch (Exception ignored) { return target; }
    }

    /** Converte un numero P-256 raw in INTEGER DER senza cambiarne il segno. */
    public static byte[] derUnsignedInteger(byte[] source, int offset) {
        // Leading zero bytes of the 32-byte big-endian value are skipped, but the last byte is
        // always kept, so zero encodes as one byte.
        int start = offset;
        while (start < offset + 31 && source[start] == 0) start++;
        int length = offset + 32 - start;
        // A DER INTEGER is signed, so a set top bit needs a 0x00 pad. A first byte of 0x9A gives
        // 02 21 00 9A…, which is 33 content bytes.
        boolean leadingZero = (source[start] & 0x80) != 0;
        // A new array is zero-filled, so the pad byte at index 2 is already 0x00 and only the copy
        // offset changes.
        byte[] encoded = new byte[2 + length + (leadingZero ? 1 : 0)];
        encoded[0] = 0x02;
        encoded[1] = (byte) (length + (leadingZero ? 1 : 0));
        System.arraycopy(source, start, encoded, leadingZero ? 3 : 2, length);
        return encoded;
    }

    /**
     * Accepts base64url with or without padding and returns null for any malformed input. A length
     * of 1 mod 4 once '=' is removed can hold no whole byte, so it is rejected early. The '='
     * padding is then restored to a multiple of 4, so six characters get two. A null value throws
     * at trim.
     */
    public static byte[] decodeBase64Url(String value) {
        String compact = value.trim();
        if (compact.isEmpty() || !compact.matches("[A-Za-z0-9_-]+={0,2}")
                || compact.replace("=", "").length() % 4 == 1) return null;
        StringBuilder padded = new StringBuilder(compact);
        while (padded.length() % 4 != 0) padded.append('=');
        try { return Base64.getUrlDecoder().decode(padded.toString()); }
        catch (Exception ignored) { return null; }
    }

    /**
     * A text scan, not a parser: it finds the first quoted name followed, after whitespace, by a
     * colon and returns the index of the value's first non-space character, or -1. Nesting is not
     * tracked, so a key inside a nested object matches too.
     */
    public static int indexOfJsonValue(String json, String name) {
        if (json == null) return -1;
        String key = '"' + name + '"';
        int cursor = 0;
        while (true) {
            int keyIndex = json.indexOf(key, cursor);
            if (keyIndex < 0) return -1;
            int index = keyIndex + key.length();
            while (index < json.length() && Character.isWhitespace(json.charAt(index))) index++;
            if (index < json.length() && json.charAt(index) == ':') {
                index++;
                while (index < json.length() && Character.isWhitespace(json.charAt(index))) index++;
                return index;
            }
            // When the quoted name occurs without a colon, for example as a string value, the
            // search resumes just after it.
            cursor = keyIndex + key.length();
        }
    }

    public static String extractJsonString(String json, String name) {
        int index = indexOfJsonValue(json, name);
        if (index < 0 || index >= json.length() || json.charAt(index) != '"') return null;
        StringBuilder value = new StringBuilder();
        for (index++; index < json.length(); index++) {
            char current = json.charAt(index);
            if (current == '\\' && index + 1 < json.length()) {
                char escaped = json.charAt(++index);
                switch (escaped) {
                    case '"':
                    case '\\':
                    case '/': value.append(escaped); break;
                    case 'b': value.append('\b'); break;
                    case 'f': value.append('\f'); break;
                    case 'n': value.append('\n'); break;
                    case 'r': value.append('\r'); break;
                    case 't': value.append('\t'); break;
                    case 'u':
                        // Four hex digits must follow 'u', so index+4 has to be a valid position.
                        if (index + 4 >= json.length()) return null;
                        try {
                            value.append((char) Integer.parseInt(
                                    json.substring(index + 1, index + 5), 16));
                        } catch (Exception error) { return null; }
                        index += 4;
                        break;
                    default: value.append(escaped);
                }
            } else if (current == '"') {
                return value.toString();
            } else {
                value.append(current);
            }
        }
        return null;
    }

    /**
     * Replaces each %s in turn with the next argument's string form. Extra arguments are appended
     * in brackets, and extra placeholders stay as text: ("a %s b %s", 1) gives "a 1 b %s", and ("x
     * %s", 1, 2) gives "x 1 [2]". Null prints "null", and a toString that throws is logged and
     * shown as a class@hash marker. args is modified in place.
     */
    public static String lenientFormat(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception error) {
                    String objectId = new StringBuilder(arg.getClass().getName()).append('@')
                            .append(Integer.toHexString(System.identityHashCode(arg))).toString();
                    Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for ".concat(objectId), error);
                    arg = "<" + objectId + " threw " + error.getClass().getName() + ">";
                }
            }
            args[i] = arg;
        }
        int count = args.length;
        // Capacity allows about 16 characters per argument.
        StringBuilder builder = new StringBuilder(template.length() + (count << 4));
        int argIndex = 0;
        int templateStart = 0;
        for (; argIndex < count; argIndex++) {
            int placeholder = template.indexOf("%s", templateStart);
            if (placeholder == -1) break;
            builder.append(template, templateStart, placeholder);
            builder.append(args[argIndex]);
            templateStart = placeholder + 2;
        }
        builder.append(template, templateStart, template.length());
        // Argomenti senza segnaposto: accodati tra parentesi quadre.
        if (argIndex < count) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < count; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Reads an optional minus sign and decimal digits at the value position. A missing key, a
     * quoted number or a value beyond the long range gives defaultValue, and fractions are cut, so
     * 12.5 reads as 12.
     */
    public static long extractJsonLong(long defaultValue, String json, String name) {
        int index = indexOfJsonValue(json, name);
        if (index < 0) return defaultValue;
        int start = index;
        if (index < json.length() && json.charAt(index) == '-') index++;
        int digitsStart = index;
        while (index < json.length() && Character.isDigit(json.charAt(index))) index++;
        if (index == digitsStart) return defaultValue;
        try { return Long.parseLong(json.substring(start, index)); }
        catch (Exception error) { return defaultValue; }
    }

    /** Legge i primi 4 byte come int big-endian. */
    public static int readIntBigEndian(byte[] bytes) {
        int length = bytes.length;
        int value = 0;
        if (length >= Integer.BYTES) {
            // Only the first byte keeps its sign; the others are masked to 0–255 so sign extension
            // cannot reach the higher bits. {0x01,0x02,0x03,0x04} gives 0x01020304.
            value = bytes[0] << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | bytes[3] & 0xff;
        } else {
            // With fewer than 4 bytes, Checks.failArgument is called and, if it returns, 0 is
            // returned.
            Checks.failArgument(lenientFormat("array too small: %s < %s", length, Integer.BYTES));
        }
        return value;
    }

    /** 1 = risposta 2xx con "ok": true, 2 = risposta sotto 500 con "ok": false, 3 = altro. */
    public static int parseOkStatus(int statusCode, String body) {
        int index = indexOfJsonValue(body, "ok");
        Boolean ok = null;
        if (index >= 0) {
            // Only the literals true and false count. Any other value, or a missing key or null
            // body, leaves ok null, which always ends in 3.
            if (body.startsWith("true", index)) {
                ok = Boolean.TRUE;
            } else if (body.startsWith("false", index)) {
                ok = Boolean.FALSE;
            }
        }
        if (statusCode >= 200 && statusCode < 300 && Boolean.TRUE.equals(ok)) return 1;
        if (statusCode >= 200 && statusCode < 500 && Boolean.FALSE.equals(ok)) return 2;
        return 3;
    }

    /**
     * Renders "{k1=v1, k2=v2}" in the map's iteration order. Capacity allows 8 characters per
     * entry and is capped at 2^30, so a huge size cannot overflow the int cast.
     */
    public static String mapToString(Map map) {
        int size = map.size();
        Guards.checkNonNegative(size, "size");
        StringBuilder builder = new StringBuilder((int) Math.min((long) size << 3, 1073741824L));
        builder.append('{');
        boolean first = true;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (!first) {
                builder.append(", ");
            }
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
            first = false;
        }
        return builder.append('}').toString();
    }

    /**
     * Reads the stream as UTF-8 and closes it; a null stream gives "". Reading stops once more
     * than 4,000,000 characters are held, so a larger body comes back cut, up to one 8192-char
     * buffer past the limit.
     */
    public static String readStream(InputStream source) throws IOException {
        if (source == null) return "";
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(source, StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[8192];
            int read;
            while ((read = reader.read(buffer)) > 0) {
                text.append(buffer, 0, read);
                if (text.length() > 4_000_000) break;
            }
            return text.toString();
        }
    }

    /**
     * Appends one segment with up to three tries. After a failed try the file is truncated back to
     * its length before that try, and done.value is rolled back to match. A stop takes the same
     * rollback, then throws at once. After three failures the last error is thrown.
     */
    public static void downloadSegment(String url, FileOutputStream output, LongHolder done,
                                       DownloadControl control) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt < 3; attempt++) {
            // Snapshot taken per try; it serves both as the truncation point and as the progress
            // rollback value.
            long before = done.value;
            try {
                HttpResponse response = HttpStreamOpener.openStream(url, null);
                if (response.statusCode >= 400) throw httpError(response.statusCode);
                try (InputStream source = response.stream) {
                    if (source == null) throw new DownloadException("network", "Segmento senza dati.");
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = source.read(buffer)) > 0) {
                        if (control.isStopped()) throw new DownloadException("stopped", "Download interrotto.");
                        output.write(buffer, 0, read);
                        done.value += read;
                    }
                }
                return;
            } catch (IOException error) {
                last = error;
            }
            // Scarta i byte parziali del tentativo fallito.
            try {
                output.flush();
                // Drops the bytes written by this try. Errors here are ignored, and the retry
                // still goes ahead.
                output.getChannel().truncate(before);
                output.getChannel().position(before);
            } catch (IOException ignored) {}
            done.value = before;
            if (control.isStopped()) throw new DownloadException("stopped", "Download interrotto.");
            sleepUnlessStopped(1000L, control);
        }
        throw last == null ? new DownloadException("network", "Segmento non scaricabile.") : last;
    }

    /**
     * 403, 429 and 509 map to code "panel"; any other status maps to "http". The message carries
     * the numeric status either way.
     */
    public static DownloadException httpError(int code) {
        if (code == 403 || code == 429 || code == 509) {
            return new DownloadException("panel", "Connessioni del provider esaurite o accesso rifiutato (HTTP " + code + ").");
        }
        return new DownloadException("http", "Il server ha risposto HTTP " + code + ".");
    }

    /**
     * Sleeps in steps of at most 250 ms, so a stop is noticed within about a quarter second and
     * 1000 ms is four naps unless stopped. An interrupt restores the flag and returns early.
     */
    public static void sleepUnlessStopped(long millis, DownloadControl control) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline && !control.isStopped()) {
            try {
                Thread.sleep(Math.min(250L, deadline - System.currentTimeMillis()));
            } catch (InterruptedException error) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Builds names such as "IPTVNeon-v2.1_beta-tv.apk" from version "2.1 beta" and type "tv".
     * Characters outside [0-9A-Za-z._-] become '_', a null or blank version becomes "nuova", and
     * any type other than "tv" gets "-mobile".
     */
    public static String buildApkName(String version, String deviceType) {
        String safeVersion = version == null ? "nuova" : version.trim().replaceAll("[^0-9A-Za-z._-]", "_");
        if (safeVersion.isEmpty()) safeVersion = "nuova";
        return "IPTVNeon-v" + safeVersion
                + ("tv".equals(deviceType) ? "-tv" : "-mobile") + ".apk";
    }

    /**
     * Narrows to int and hands result == value to Guards.checkArgument, so a value changed by the
     * cast fails: 2^31 wraps to −2^31.
     */
    public static int checkedCast(long value) {
        int result = (int) value;
        Guards.checkArgument(result == value, "Out of range: %s", value);
        return result;
    }

    /**
     * Saturates instead of wrapping: 3,000,000,000 gives Integer.MAX_VALUE.
     */
    public static int clampToInt(long value) {
        if (value > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        if (value < Integer.MIN_VALUE) return Integer.MIN_VALUE;
        return (int) value;
    }

    // ---------- Collezioni ----------

    /** Filtra un set; se è già filtrato, i due filtri vengono combinati. */
    public static FilteredSet filterSet(Set set, ObjectPredicate filter) {
        // A sorted input gets a FilteredSortedSet so that its ordering survives the filter.
        if (set instanceof SortedSet) {
            SortedSet sorted = (SortedSet) set;
            // Instead of wrapping one filtered view in another, the old and new filters go into
            // one AllFilters over the same underlying set, so only one view layer remains.
            if (sorted instanceof FilteredSet) {
                FilteredSet filtered = (FilteredSet) sorted;
                ObjectPredicate existing = filtered.predicate;
                Objects.requireNonNull(existing);
                List filters = Arrays.asList(new ObjectPredicate[]{existing, filter});
                AllFilters combined = new AllFilters(filters);
                // The underlying set is cast to SortedSet, so a filtered set that is also sorted
                // must wrap a sorted set.
                SortedSet unfiltered = (SortedSet) filtered.delegate;
                return new FilteredSortedSet(unfiltered, combined);
            }
            return new FilteredSortedSet(sorted, filter);
        }
        if (set instanceof FilteredSet) {
            FilteredSet filtered = (FilteredSet) set;
            ObjectPredicate existing = filtered.predicate;
            Objects.requireNonNull(existing);
            List filters = Arrays.asList(new ObjectPredicate[]{existing, filter});
            AllFilters combined = new AllFilters(filters);
            return new FilteredSet(filtered.delegate, combined);
        }
        // A null set fails here with NullPointerException.
        return new FilteredSet(Objects.requireNonNull(set), filter);
    }

    /**
     * An IntArrayView is copied straight from its backing range. Other collections are unboxed
     * through Number.intValue, so longs and doubles are narrowed (3.9 gives 3), and a null element
     * throws.
     */
    public static int[] toIntArray(Collection collection) {
        if (collection instanceof IntArrayView) {
            IntArrayView view = (IntArrayView) collection;
            return Arrays.copyOfRange(view.array, view.start, view.end);
        }
        Object[] boxed = collection.toArray();
        int length = boxed.length;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            Object element = boxed[i];
            Objects.requireNonNull(element);
            result[i] = ((Number) element).intValue();
        }
        return result;
    }

    /**
     * Empty input returns the shared immutable empty list; otherwise the array is wrapped in an
     * IntArrayView spanning 0 to length.
     */
    public static List asIntList(int... values) {
        int length = values.length;
        return length == 0 ? Collections.EMPTY_LIST : new IntArrayView(values, 0, length);
    }

    public static SetIntersection intersection(Set first, Set second) {
        Guards.checkNotNull("set1", first);
        Guards.checkNotNull("set2", second);
        return new SetIntersection(first, second);
    }

    /**
     * Sum of element hashes with null as 0, as Set.hashCode defines it, so equal sets hash alike
     * whatever their order; int overflow wraps.
     */
    public static int hashCodeOfSet(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash = ~~(hash + (element != null ? element.hashCode() : 0));
        }
        return hash;
    }

    /**
     * Equal when the other object is a Set of the same size all of whose elements set contains. A
     * containsAll that throws NullPointerException or ClassCastException counts as not equal.
     */
    public static boolean setEquals(Set set, Object other) {
        if (set == other) {
            return true;
        }
        if (other instanceof Set) {
            Set otherSet = (Set) other;
            try {
                return set.size() == otherSet.size() && set.containsAll(otherSet);
            } catch (NullPointerException | ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Compares entry sets, which is how the Map contract defines equal maps.
     */
    public static boolean mapEquals(Map map, Object other) {
        if (map == other) {
            return true;
        }
        if (other instanceof Map) {
            Map otherMap = (Map) other;
            return map.entrySet().equals(otherMap.entrySet());
        }
        return false;
    }

    // ---------- Licenza ----------

    public static TaggedValue verifyLicense(String token, String deviceHash, long nowSeconds, boolean enforceTime) {
        // The token is payload.signature in base64url, with exactly one dot and neither part
        // empty. Every rejection below returns TaggedValue(false, null).
        if (token == null) return new TaggedValue(false, null);
        String value = token.trim();
        int separator = value.indexOf('.');
        if (separator <= 0 || separator != value.lastIndexOf('.') || separator == value.length() - 1) {
            return new TaggedValue(false, null);
        }
        String payloadSegment = value.substring(0, separator);
        String signatureSegment = value.substring(separator + 1);
        byte[] payloadUtf8 = decodeBase64Url(payloadSegment);
        byte[] p1363 = decodeBase64Url(signatureSegment);
        // The signature must be 64 raw bytes, r then s, 32 bytes each; the verifier expects DER,
        // which is built below.
        if (payloadUtf8 == null || p1363 == null || p1363.length != 64) return new TaggedValue(false, null);
        String payload = new String(payloadUtf8, StandardCharsets.UTF_8);
        // Fields are read with the text scanners, not a JSON parser, so the first matching key
        // wins.
        long version = extractJsonLong(-1L, payload, "v");
        String licenseId = extractJsonString(payload, "licenzaId");
        // licenzaId and piano may be strings or non-negative numbers; numbers are kept as decimal
        // text.
        if (licenseId == null) { long raw = extractJsonLong(-1L, payload, "licenzaId"); if (raw >= 0) licenseId = Long.toString(raw); }
        String plan = extractJsonString(payload, "piano");
        if (plan == null) { long raw = extractJsonLong(-1L, payload, "piano"); if (raw >= 0) plan = Long.toString(raw); }
        long maxDevices = extractJsonLong(-1L, payload, "maxDispositivi");
        String licensedHash = extractJsonString(payload, "deviceHash");
        long issuedAt = extractJsonLong(0L, payload, "iat");
        // Values above 1e11 are read as milliseconds and divided down to seconds: 1.7e12 becomes
        // 1.7e9.
        if (issuedAt > 100_000_000_000L) issuedAt /= 1000L;
        long expiresAt = extractJsonLong(0L, payload, "exp");
        if (expiresAt > 100_000_000_000L) expiresAt /= 1000L;
        // Version must be exactly 1 and exp must be positive; a missing iat (0) is allowed.
        if (version != 1 || licenseId == null || licenseId.isEmpty() || plan == null || plan.isEmpty()
                || maxDevices < 0 || maxDevices > 1000 || licensedHash == null || licensedHash.isEmpty()
                || expiresAt <= 0) return new TaggedValue(false, null);
        String grantedPlan;
        // Named plans must declare their matching device count, so a pro3 token with
        // maxDispositivi 5 is rejected.
        if ("pro1".equals(plan) || "pro3".equals(plan) || "pro5".equals(plan)) {
            long matchingDevices = "pro1".equals(plan) ? 1 : ("pro3".equals(plan) ? 3 : 5);
            if (maxDevices != matchingDevices) return new TaggedValue(false, null);
            grantedPlan = plan;
        } else {
            // Altri piani: validi come pro5 (5 dispositivi) solo con limite 0 o oltre 5.
            if (maxDevices != 0 && maxDevices <= 5) return new TaggedValue(false, null);
            maxDevices = 5;
            grantedPlan = "pro5";
        }
        boolean trusted;
        try {
            // The embedded X.509 public key is decoded again on every call.
            byte[] spki = Base64.getDecoder().decode(LICENSE_PUBLIC_KEY_X509_BASE64);
            PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(spki));
            byte[] r = derUnsignedInteger(p1363, 0);
            byte[] s = derUnsignedInteger(p1363, 32);
            // Wraps r and s in a DER SEQUENCE. Each INTEGER takes at most 35 bytes, so the content
            // is at most 70 and a one-byte length suffices.
            byte[] der = new byte[2 + r.length + s.length];
            der[0] = 0x30;
            der[1] = (byte) (r.length + s.length);
            System.arraycopy(r, 0, der, 2, r.length);
            System.arraycopy(s, 0, der, 2 + r.length, s.length);
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(publicKey);
            // Firma sul segmento payload così com'è (ASCII).
            verifier.update(payloadSegment.getBytes(StandardCharsets.US_ASCII));
            trusted = verifier.verify(der);
            if (!trusted) {
                // In alternativa, firma sui byte decodificati del payload.
                Signature legacy = Signature.getInstance("SHA256withECDSA");
                legacy.initVerify(publicKey);
                legacy.update(payloadUtf8);
                trusted = legacy.verify(der);
            }
        } catch (Exception error) {
            // Any key or crypto failure counts as a bad signature.
            trusted = false;
        }
        // The device hash is compared case-insensitively through Digests.constantTimeEquals, and an
        // empty deviceHash never matches.
        if (!trusted || deviceHash.isEmpty()
                || !Digests.constantTimeEquals(licensedHash.toLowerCase(java.util.Locale.ROOT), deviceHash.toLowerCase(java.util.Locale.ROOT))) {
            return new TaggedValue(false, null);
        }
        // An iat more than 86,400 s ahead of nowSeconds is rejected, so up to a day of clock
        // difference passes.
        if (issuedAt > 0 && issuedAt > nowSeconds + 86_400L) return new TaggedValue(false, null);
        // With enforceTime, exp gets 300 s of grace: exp 1000 accepts now 1300 and rejects 1301.
        // Without it, expiry is not checked.
        if (enforceTime && nowSeconds > expiresAt + 300L) return new TaggedValue(false, null);
        // maxDevices is 1, 3 or 5 at this point, so the int cast loses nothing.
        return new TaggedValue(true, new LicenseInfo(grantedPlan, (int) maxDevices, expiresAt));
    }

}
