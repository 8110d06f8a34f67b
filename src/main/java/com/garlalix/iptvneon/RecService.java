/*
 * Runs one live recording at a time as a foreground service. onStartCommand starts a worker thread
 * (a RecServiceTask with flag 1) and builds the ongoing notification; runRecording then checks
 * free space, Wi-Fi policy and free provider seats, resolves the stream URL and downloads into a
 * .part file under retries. It then publishes the file to public Movies storage and records the
 * outcome through ConfigUtils. The AtomicBoolean stopped is the only stop signal shared between
 * the command thread and the worker. Every wait and every retry loop checks it. The static methods
 * at the end let outside task code reach the private entry points and that flag.
 */
package com.garlalix.iptvneon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unnamed.RecServiceTask;
import unnamed.Recording;
import unnamed.ConfigUtils;
import unnamed.NotificationFactory;
import unnamed.LogHelper;
import unnamed.IptvUtils;
import unnamed.DownloadControl;
import unnamed.DownloadException;
import unnamed.AppUtils;

/**
 * Esegue le registrazioni live in foreground: scarica lo stream in
 * files/Movies/rec-tmp/rec_<id>.ts.part e poi lo pubblica in Movies/IPTVNeon
 * come .ts (MediaStore su Android 10+).
 * Gestisce la policy Wi-Fi-only dalle impostazioni, l'attesa di un posto libero sotto
 * i limiti del provider, fino a 3 nuovi tentativi ogni 30 s e lo stop manuale.
 */
public class RecService extends Service {
  /**
   * Notification channel id; ensureChannel creates it on API 26+ before any notification is
   * posted.
   */
  private static final String CHANNEL_ID = "registrazioni";
  /**
   * Id shared by the ongoing, waiting-Wi-Fi and waiting-seat notifications, so each replaces the
   * previous one. Done uses NOTIF_ID + 1 and failed uses NOTIF_ID + 2, so they stay visible after
   * stopForeground(true) removes this one.
   */
  private static final int NOTIF_ID = 4201;
  /**
   * Written by the stop intent on the main thread and read by the worker in every loop and sleep;
   * atomic so the worker sees the change without extra locking.
   */
  private final AtomicBoolean stopped = new AtomicBoolean(false);
  /**
   * Non-reference-counted partial wake lock that keeps the CPU running for the whole recording;
   * released in runRecording's finally block.
   */
  private PowerManager.WakeLock wakeLock;
  /**
   * Worker thread of the current recording; onStartCommand checks isAlive() on it to refuse a
   * second concurrent recording.
   */
  private Thread worker;
  /**
   * Id of the recording last accepted by onStartCommand.
   */
  private String currentId = "";

  /**
   * Handles two intents: a stop action that only raises the flag (or saves leftovers when no
   * worker runs), and a start that needs a non-empty rec_id. A null intent, which the system
   * delivers on a sticky restart, has no action and no id, so the service stops itself.
   */
  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    // The channel must exist before startForeground posts on API 26+.
    ensureChannel();
    final String action = intent != null ? intent.getAction() : null;
    final String recId = intent != null ? intent.getStringExtra("rec_id") : null;

    if ("com.garlalix.iptvneon.REC_STOP".equals(action)) {
      // The running worker notices this flag within about 0.5 s through sleepInterruptible and its
      // loop checks, then saves what it has.
      stopped.set(true);
      // With no live worker nobody will finalize the .part file, so a separate thread hands the id
      // to RecServiceTask with flag 0.
      if (worker == null || !worker.isAlive()) {
        // Nessun worker attivo: salva comunque ciò che è stato registrato.
        if (recId != null && !recId.isEmpty()) {
          new Thread(new RecServiceTask(this, recId, (byte) 0), "iptvneon-rec-stop").start();
        }
      }
      return START_NOT_STICKY;
    }
    if (recId == null || recId.isEmpty()) {
      stopSelf();
      return START_NOT_STICKY;
    }
    // A second start while recording is ignored: currentId and the stop flag keep the values of
    // the running recording.
    if (worker != null && worker.isAlive()) return START_STICKY; // una registrazione per volta
    currentId = recId;
    stopped.set(false);
    Recording rec = ConfigUtils.findRecordingById(this, recId);
    // Falls back to the generic title "Canale" when the recording is missing or has an empty
    // channel name.
    String title = rec != null && !rec.channelName.isEmpty() ? rec.channelName : "Canale";
    // Must be called promptly after a foreground start, before the slow network work runs on the
    // worker.
    startForeground(NOTIF_ID, buildOngoing(title, recId));
    worker = new Thread(new RecServiceTask(this, recId, (byte) 1), "iptvneon-rec");
    worker.start();
    return START_STICKY;
  }

  @Override
  public IBinder onBind(final Intent intent) { return null; }

  /**
   * Full recording lifecycle on the worker thread. Order matters: space check, then Wi-Fi wait,
   * then seat wait, then URL, then download. Each wait returns early on stop or once the
   * programme's end time has passed. Every exit path goes through the finally block, which removes
   * the temp file, releases the wake lock and stops the service.
   */
  private void runRecording(final String recId) {
    Recording rec = ConfigUtils.findRecordingById(this, recId);
    if (rec == null) { stopSelf(); return; }

    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    if (pm != null) {
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "IPTVNeon:registrazione");
      wakeLock.setReferenceCounted(false);
      // The timeout covers the remaining programme time plus 5 minutes, with a 60 s floor. For an
      // end 2 hours away the lock is held for 2 h 5 min; if the end already passed (negative
      // endWait) it is held for 60 s.
      long endWait = rec.getEndMs() - System.currentTimeMillis();
      wakeLock.acquire(Math.max(60_000L, endWait + 5L * 60 * 1000));
    }

    File tmp = null;
    try {
      File dir = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "rec-tmp");
      if (!dir.exists()) dir.mkdirs();
      // Refuses to start with less than 100 MiB (104,857,600 bytes) free on the volume that holds
      // rec-tmp.
      if (new StatFs(dir.getAbsolutePath()).getAvailableBytes() < 100L * 1024 * 1024) {
        fail(rec, "Spazio insufficiente sul telefono per registrare (servono almeno 100 MB liberi).");
        return;
      }
      tmp = new File(dir, "rec_" + recId + ".ts.part");
      // Removes a leftover .part from an earlier run so the size checks below only see bytes from
      // this download.
      if (tmp.exists()) tmp.delete();
      if (!waitForWifi(rec)) {
        fail(rec, "In attesa di Wi-Fi: registrazione non avviata entro 10 minuti (impostazione Solo Wi-Fi per download e registrazioni).");
        return;
      }
      // Subito prima di partire: se i posti sono tutti occupati, attendi fino a 10 minuti.
      if (!waitForFreeSeat(rec)) {
        fail(rec, "Posti occupati: la lista ha già tutti i posti occupati e nessuno si è liberato entro 10 minuti.");
        return;
      }
      // Resolved before the status changes to "recording", so a missing profile or a refused
      // portal fails the recording through the outer catch.
      String url = resolveStreamUrl(rec);
      // Status "recording" is also the condition saveStoppedRecording checks before it will
      // finalize a stopped file.
      rec.status = "recording"; rec.error = "";
      ConfigUtils.saveRecording(this, rec);
      notifyOngoing(rec);

      // Duration is measured from here, after all waits and URL resolution, so recordedSec
      // excludes waiting time.
      long start = System.currentTimeMillis();
      Exception lastErr = null;
      long waitedSeatMs = 0; // solo l'attesa "posti occupati" ha il suo limite di 10 min
      // Fino a 3 nuovi tentativi ogni 30s: un errore transitorio non butta subito la registrazione.
      for (int attempt = 0; attempt <= 3 && !stopped.get(); attempt++) {
        // attempt 0 downloads at once. Attempts 1 to 3 each wait 30 s and re-resolve the URL,
        // because portal links can be single-use or expire. A failed re-resolve keeps the previous
        // URL.
        if (attempt > 0) {
          long wait = 30_000L;
          sleepInterruptible(wait);
          if (stopped.get()) break;
          try { url = resolveStreamUrl(rec); } catch (Exception ignored) {}
        }
        try {
          // Returns normally when the download completes; any exception is handled below as a
          // failed attempt.
          IptvUtils.downloadMedia(url, tmp, rec.getEndMs(),
              new DownloadControl(this, tmp, (byte) 3));
          lastErr = null;
          break;
        } catch (Exception err) {
          lastErr = err;
          // Se il flusso s'è aperto, mantieni ciò che abbiamo anziché ritentare a vuoto.
          if (tmp.length() > 0) break;
          // Posti occupati: invece di ritentare subito, attendi che si liberi (fino a 10 min totali).
          if (IptvUtils.isConnectionLimitError(lastErr.getMessage())
              && waitedSeatMs < 600_000L) {
            // Waiting for a seat makes no sense once the programme has ended; in that case the
            // error falls through as an ordinary retry.
            boolean expired = waitedSeatMs >= 600_000L
                || System.currentTimeMillis() >= rec.getEndMs();
            if (expired) continue;
            // Each seat wait lasts 60 s and adds 60,000 ms. After ten waits (600,000 ms) the
            // condition above fails and further limit errors spend normal retries.
            notifyWaitingSeat(rec);
            sleepInterruptible(60_000L);
            waitedSeatMs += 60_000L;
            if (stopped.get()) break;
            try { url = resolveStreamUrl(rec); } catch (Exception ignored) {}
            // Undoes the loop's increment so the seat wait does not use up one of the four
            // download attempts.
            attempt--; // l'attesa posti non consuma i tentativi di retry
          }
        }
      }

      // A zero-length or missing file means nothing was captured, whether the cause was a stop or
      // an error.
      long size = tmp.exists() ? tmp.length() : 0;
      if (size <= 0) {
        // A stop before any data arrived produces a failure with no file, not a "done_stopped"
        // entry.
        if (stopped.get()) {
          fail(rec, "Registrazione fermata prima di ricevere dati: nessun file salvato.");
          return;
        }
        String err = lastErr != null ? lastErr.getMessage() : "Stream irraggiungibile.";
        // A DownloadException whose reason is "panel" gets a message about exhausted provider
        // connections instead of the raw exception text.
        if (lastErr instanceof DownloadException
            && "panel".equals(((DownloadException) lastErr).reason)) {
          err = "Connessioni del provider esaurite o accesso rifiutato: la registrazione occupa una connessione, liberane una e riprova.";
        }
        fail(rec, err);
        return;
      }

      // Publishing copies the data; the .part itself is deleted in the finally block. A null Uri
      // keeps the .part instead, and the recording fails.
      Uri uri = finalizeToMediaStore(tmp, rec); // pubblica in Movies/IPTVNeon
      if (uri == null) { keepUnpublished(rec, tmp); tmp = null; return; }
      // A stop counts as an interruption only if it came before the scheduled end; a stop after
      // the end time still gives "done".
      boolean interrupted = stopped.get() && System.currentTimeMillis() < rec.getEndMs();
      rec.status = interrupted ? "done_stopped" : "done";
      rec.sizeBytes = size;
      // Whole seconds since the download started, at least 1. For example, 125,400 ms gives 125.
      rec.recordedSec = Math.max(1, (System.currentTimeMillis() - start) / 1000);
      rec.fileUri = uri.toString();
      rec.error = interrupted ? "Fermata manualmente: salvato tutto ciò che era stato registrato." : "";
      ConfigUtils.saveRecording(this, rec);
      notifyDone(rec);
    } catch (Exception e) {
      fail(rec, e.getMessage() != null ? e.getMessage() : "Errore imprevisto durante la registrazione.");
    } finally {
      // Runs on success and on failure alike, so a failed run never leaves a .part behind.
      if (tmp != null && tmp.exists()) tmp.delete();
      if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
      // Removes the NOTIF_ID notification (ongoing or waiting); the done and failed notifications
      // use other ids and remain.
      stopForeground(true);
      stopSelf();
    }
  }

  /**
   * Risolve l'url di stream dal profilo; viene richiamata a ogni tentativo.
   */
  private String resolveStreamUrl(final Recording rec) throws Exception {
    // Called before the first attempt and again before each retry or seat wait. It returns only an
    // http(s) URL for missing profiles and for "mag" profiles; the "xtream" branch builds a URL
    // from the profile, and other types return the saved URL as is.
    JSONObject profile = ConfigUtils.findProfileById(this, rec.profileId);
    if (profile == null) {
      // With no profile, the saved URL is used only if it is absolute http or https; anything
      // else, such as a portal command, throws.
      if (!rec.streamUrl.isEmpty()
          && (rec.streamUrl.startsWith("http://") || rec.streamUrl.startsWith("https://"))) {
        return rec.streamUrl; // profilo non trovato: usa l'url salvato
      }
      throw new Exception("Profilo della registrazione non trovato: apri l'app e salva di nuovo la playlist.");
    }
    String type = profile.optString("type", "");
    if ("xtream".equals(type)) {
      // Builds server/live/user/pass/channelId.ts, with each part encoded by enc so spaces become
      // %20.
      return profile.optString("server", "") + "/live/" + enc(profile.optString("user", ""))
          + "/" + enc(profile.optString("pass", "")) + "/" + enc(rec.channelId) + ".ts";
    }
    // For "mag" profiles rec.streamUrl holds the portal command, not a playable URL; it is
    // exchanged for a link through a handshake and a create_link call on each candidate endpoint.
    if ("mag".equals(type)) {
      String portal = profile.optString("portal", ""), mac = profile.optString("mac", "");
      String magUa = profile.optString("magUa", ""), cmd = rec.streamUrl;
      List<String> candidates = new ArrayList<>();
      try {
        String raw = portal == null ? "" : portal.trim();
        if (!raw.startsWith("http://") && !raw.startsWith("https://")) raw = "http://" + raw;
        URL u = new URL(raw);
        // getPort() returns -1 when the URL has no explicit port, so the origin then omits it.
        String origin = u.getProtocol() + "://" + u.getHost() + (u.getPort() > 0 ? ":" + u.getPort() : "");
        String path = u.getPath() == null ? "" : u.getPath().replaceAll("/+$", "");
        // Strips known suffixes to reach the base path. For "/stalker_portal/c/": trailing slashes
        // are removed, giving "/stalker_portal/c"; "/c" is removed, giving "/stalker_portal"; then
        // "/stalker_portal" is removed, giving "". The candidates c3 and c4 then equal c0 and c1
        // and are skipped, leaving three endpoints.
        path = path.replaceAll("(?i)/(stalker_portal/)?(server/)?load\\.php$", "").replaceAll("(?i)/c$", "").replaceAll("(?i)/stalker_portal$", "");
        String c0 = origin + path + "/stalker_portal/server/load.php";
        if (!candidates.contains(c0)) candidates.add(c0);
        String c1 = origin + path + "/server/load.php";
        if (!candidates.contains(c1)) candidates.add(c1);
        String c2 = origin + path + "/load.php";
        if (!candidates.contains(c2)) candidates.add(c2);
        String c3 = origin + "/stalker_portal/server/load.php";
        if (!candidates.contains(c3)) candidates.add(c3);
        String c4 = origin + "/server/load.php";
        if (!candidates.contains(c4)) candidates.add(c4);
      } catch (Exception ignored) {}
      Exception lastErr = null;
      // Tries the endpoints in order and returns the first valid link. An empty list (unparseable
      // portal) goes straight to the exception below with lastErr null.
      for (String ep : candidates) {
        try {
          String handUrl = ep + "?type=stb&action=handshake&token=&JsHttpRequest=1-xml";
          String handBody = AppUtils.fetchUrl(handUrl, mac, magUa, null);
          JSONObject handJs = new JSONObject(handBody).optJSONObject("js");
          String token = handJs != null ? handJs.optString("token", "") : "";
          // Without a token the create_link call cannot be authorized, so the next endpoint is
          // tried.
          if (token.isEmpty()) { lastErr = new Exception("token non ricevuto"); continue; }
          String linkUrl = ep + "?type=itv&action=create_link&JsHttpRequest=1-xml&cmd="
              + URLEncoder.encode(cmd == null ? "" : cmd, "UTF-8")
              + "&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0";
          String linkBody = AppUtils.fetchUrl(linkUrl, mac, magUa, token);
          JSONObject linkJs = new JSONObject(linkBody).optJSONObject("js");
          String raw = linkJs != null ? linkJs.optString("cmd", linkJs.optString("url", "")) : "";
          raw = raw == null ? "" : raw.trim();
          // Portals can prefix the link with a player keyword, such as "ffmpeg " followed by the
          // URL; the prefix is dropped and the regex keeps the first http(s) token.
          raw = raw.replaceFirst("(?i)^(ffmpeg|ffrt|auto|mp4|mpegts)\\s+", "");
          Matcher m = Pattern.compile("https?://\\S+").matcher(raw);
          if (m.find()) raw = m.group(0);
          if (!raw.startsWith("http://") && !raw.startsWith("https://")) {
            lastErr = new Exception("link non valido dal portale"); continue;
          }
          return raw;
        } catch (Exception e) { lastErr = e; }
      }
      // lastErr holds only the error from the last endpoint tried; its message is appended after
      // ": ".
      throw new Exception("Accesso MAG rifiutato o portale irraggiungibile per la registrazione"
          .concat(lastErr != null ? LogHelper.concat(": ", lastErr.getMessage()) : "."));
    }
    // Any other profile type plays the saved URL directly.
    if (!rec.streamUrl.isEmpty()) return rec.streamUrl;
    throw new Exception("URL dello stream non disponibile per questa registrazione.");
  }

  /** Attende Wi-Fi se "Download e registrazioni solo via Wi-Fi" è attivo. */
  private boolean waitForWifi(final Recording rec) {
    // Asks IptvUtils.resolveNetworkPolicy each minute, using the "netDownloadsWifiOnly" preference
    // (default true) and the current network type. Any verdict other than "wait" starts the
    // recording. It gives up after ten 60 s waits or once the end time has passed, and returns
    // false on stop.
    long waited = 0;
    while (!stopped.get()) {
      String verdict = IptvUtils.resolveNetworkPolicy("recording",
          getSharedPreferences("iptvneon_wow", Context.MODE_PRIVATE).getBoolean("netDownloadsWifiOnly", true),
          AppUtils.getNetworkType(this));
      if (!"wait".equals(verdict)) return true;
      // The check follows the policy call, so the network is still tested once more after the
      // final minute: waits at 0 through 540,000 ms, then false at 600,000 ms.
      if (waited >= 10L * 60 * 1000 || System.currentTimeMillis() >= rec.getEndMs()) return false;
      notifyWaitingWifi(rec);
      sleepInterruptible(60_000L);
      waited += 60_000L;
    }
    return false;
  }

  /**
   * Se la lista ha già tutti i posti occupati, attende che si liberi
   * una connessione, fino a 10 minuti. Ritorna true quando partire, false
   * se scade lo slot o arriva lo stop. Se il profilo non è Xtream o l'endpoint
   * dei posti non risponde, non blocca: prova a partire.
   */
  private boolean waitForFreeSeat(final Recording rec) {
    // The seat check applies only to "xtream" profiles, because only they provide the player_api
    // connection counters.
    JSONObject profile = ConfigUtils.findProfileById(this, rec.profileId);
    if (profile == null || !"xtream".equals(profile.optString("type", ""))) return true;
    long waited = 0;
    while (!stopped.get()) {
      int[] conns = fetchConns(profile); // { max, active }
      if (conns == null) return true; // impossibile controllare: prova a registrare
      // max_connections of 0 or less means no limit. For example, max 2 with active 1 starts the
      // recording, while max 2 with active 2 waits another minute.
      if (conns[0] <= 0 || conns[1] < conns[0]) return true; // c'è un posto libero
      if (waited >= 10L * 60 * 1000 || System.currentTimeMillis() >= rec.getEndMs()) return false;
      notifyWaitingSeat(rec);
      sleepInterruptible(60_000L);
      waited += 60_000L;
    }
    return false;
  }

  /** Legge { max_connections, active_cons } da player_api; null se non disponibile. */
  private int[] fetchConns(final JSONObject profile) {
    // Returns {max_connections, active_cons}. Any failure returns null, which the caller treats as
    // permission to try.
    HttpURLConnection conn = null;
    try {
      String base = profile.optString("server", "") + "/player_api.php?username="
          + enc(profile.optString("user", "")) + "&password=" + enc(profile.optString("pass", ""));
      conn = (HttpURLConnection) new URL(base).openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(15000);
      conn.setRequestProperty("User-Agent", "IPTVNeon");
      // Only HTTP 200 is parsed; redirects that are not followed and error codes count as
      // unavailable.
      if (conn.getResponseCode() != 200) return null;
      StringBuilder body = new StringBuilder();
      try (BufferedReader reader = new BufferedReader(
          new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
        String line;
        while ((line = reader.readLine()) != null) body.append(line);
      }
      JSONObject u = new JSONObject(body.toString()).optJSONObject("user_info");
      // Both keys must be present; without them a default of 0 would read as unlimited seats for
      // the wrong reason.
      if (u == null || !u.has("max_connections") || !u.has("active_cons")) return null;
      return new int[] { u.optInt("max_connections", 0), u.optInt("active_cons", 0) };
    } catch (Exception e) {
      return null;
    } finally {
      if (conn != null) conn.disconnect();
    }
  }

  /**
   * Replaces the ongoing notification in place (same NOTIF_ID) while runRecording or
   * waitForFreeSeat waits for a seat.
   */
  private void notifyWaitingSeat(final Recording rec) {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null) return;
    nm.notify(NOTIF_ID, builder()
        .setSmallIcon(android.R.drawable.presence_video_online)
        .setContentTitle("Registrazione in attesa: " + rec.channelName)
        .setContentText("Posti occupati: attendo che si liberi una connessione…")
        .setOngoing(true)
        .setContentIntent(openAppIntent(rec.id, false))
        .build());
  }

  /**
   * Private wrapper that the static record method calls.
   */
  private void startRecording(final String recId) {
    runRecording(recId);
  }

  private void notifyWaitingWifi(final Recording rec) {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null) return;
    nm.notify(NOTIF_ID, builder()
        .setSmallIcon(android.R.drawable.presence_video_online)
        .setContentTitle("Registrazione in attesa: " + rec.channelName)
        .setContentText("In attesa di Wi-Fi…")
        .setOngoing(true)
        .setContentIntent(openAppIntent(rec.id, false))
        .build());
  }

  /**
   * Finalizes a .part left behind when a stop arrives with no live worker. Only recordings still
   * in status "recording" are touched, so an entry that already finished or failed is left
   * unchanged.
   */
  private void saveStoppedRecording(final String recId) {
    Recording rec = ConfigUtils.findRecordingById(this, recId);
    if (rec == null || !"recording".equals(rec.status)) return;
    File dir = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "rec-tmp");
    // Path must match the one runRecording builds: rec-tmp/rec_<id>.ts.part under the app's Movies
    // directory.
    File tmp = new File(dir, "rec_" + recId + ".ts.part");
    long size = tmp.exists() ? tmp.length() : 0;
    if (size <= 0) {
      fail(rec, "Registrazione fermata prima di ricevere dati: nessun file salvato.");
      return;
    }
    Uri uri = finalizeToMediaStore(tmp, rec);
    if (uri == null) { keepUnpublished(rec, tmp); return; }
    rec.status = "done_stopped";
    rec.sizeBytes = size;
    rec.fileUri = uri.toString();
    rec.error = "Fermata manualmente: salvato tutto ciò che era stato registrato.";
    ConfigUtils.saveRecording(this, rec);
    // Unlike runRecording, which deletes the .part in its finally block, this path deletes it here
    // after publishing.
    tmp.delete();
    notifyDone(rec);
  }

  /**
   * Sposta il .part in Movies/IPTVNeon come .ts (MediaStore su Android 10+).
   * Nome del file: "titolo — canale_data.ts".
   */
  private Uri finalizeToMediaStore(final File tmp, final Recording rec) {
    String safeTitle = rec.title, safeChannel = rec.channelName;
    long startMs = rec.startMs;
    // Channel names are limited to 40 characters and titles to 80. An empty channel becomes
    // "Canale", and an empty title drops the " — " separator entirely.
    safeChannel = IptvUtils.sanitizeFileName(40, safeChannel);
    if (safeChannel.isEmpty()) safeChannel = "Canale";
    safeTitle = IptvUtils.sanitizeFileName(80, safeTitle);
    Calendar d = Calendar.getInstance();
    d.setTimeInMillis(startMs);
    // Local-time stamp YYYYMMDD_HHmm taken from the scheduled start. One is added to the month
    // because Calendar months count from 0.
    String stamp = String.format("%04d%02d%02d_%02d%02d",
        d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1, d.get(Calendar.DAY_OF_MONTH),
        d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE));
    String base = (!safeTitle.isEmpty() ? safeTitle + " — " + safeChannel : safeChannel) + "_" + stamp;
    String fileName = base + ".ts";
    try {
      // API 29+ writes through MediaStore into Movies/IPTVNeon. Older versions copy into the
      // public Movies directory and then request a media scan.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp2t");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/IPTVNeon");
        // IS_PENDING 1 hides the entry from other apps until the copy is complete; it is cleared
        // to 0 below.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A failed insert returns null, and the caller then keeps the .part.
        if (uri == null) return null;
        try (OutputStream os = getContentResolver().openOutputStream(uri);
             FileInputStream fis = new FileInputStream(tmp)) {
          byte[] buffer = new byte[65536];
          int read;
          while ((read = fis.read(buffer)) > 0) os.write(buffer, 0, read);
        }
        ContentValues done = new ContentValues();
        done.put(MediaStore.MediaColumns.IS_PENDING, 0);
        getContentResolver().update(uri, done, null, null);
        return uri;
      }
      // On API levels below 29 the file is written straight into the public Movies/IPTVNeon
      // directory.
      File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "IPTVNeon");
      if (!outDir.exists()) outDir.mkdirs();
      File out = new File(outDir, fileName);
      try (FileOutputStream fos = new FileOutputStream(out);
           FileInputStream fis = new FileInputStream(tmp)) {
        byte[] buffer = new byte[65536]; int read;
        while ((read = fis.read(buffer)) > 0) fos.write(buffer, 0, read);
      }
      // Asks the media scanner to index the new file so it shows up in galleries on older
      // versions.
      sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(out)));
      return Uri.fromFile(out);
    } catch (Exception e) {
      // Any I/O error, including one after a partial copy, yields null.
      return null;
    }
  }

  /** Publishing failed: the entry fails and points at the .part, which stays, so nothing recorded is lost. */
  private void keepUnpublished(final Recording rec, final File tmp) {
    rec.fileUri = Uri.fromFile(tmp).toString();
    fail(rec, "Impossibile salvare la registrazione in Movies/IPTVNeon: resta nella memoria dell'app.");
  }

  /**
   * Sleeps in slices of at most 500 ms so a stop is noticed within about half a second. An
   * interrupt restores the thread's interrupt flag and returns early.
   */
  private void sleepInterruptible(final long ms) {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end && !stopped.get()) {
      try { Thread.sleep(Math.min(500, end - System.currentTimeMillis())); }
      catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
    }
  }

  /**
   * Shared failure exit: sets status "failed" and the message, persists the record and posts the
   * failed notification under NOTIF_ID + 2.
   */
  private void fail(final Recording rec, final String msg) {
    rec.status = "failed";
    rec.error = msg;
    ConfigUtils.saveRecording(this, rec);
    notifyFailed(rec);
  }

  // --- Notifiche ---

  private Notification buildOngoing(final String channelName, final String recId) {
    // The tap intent opens the recordings screen without starting playback.
    Notification.Builder b = builder()
        .setSmallIcon(android.R.drawable.presence_video_online)
        .setContentTitle("Registrazione in corso: " + channelName)
        .setContentText("IPTVNeon sta registrando. Tocca per aprire le registrazioni.")
        .setOngoing(true)
        .setContentIntent(openAppIntent(recId, false));
    // The "Ferma e salva" action sends REC_STOP back to this service with the recording id and is
    // added only on API 26+.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      b.addAction(new Notification.Action.Builder(null, "Ferma e salva",
          AppUtils.getRecordPendingIntent(this, recId, "com.garlalix.iptvneon.REC_STOP")).build());
    }
    return b.build();
  }

  private void notifyOngoing(final Recording rec) {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm != null) nm.notify(NOTIF_ID, buildOngoing(rec.channelName, rec.id));
  }

  /**
   * Completion notice under NOTIF_ID + 1 with auto-cancel; tapping it opens the recording for
   * playback.
   */
  private void notifyDone(final Recording rec) {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null) return;
    boolean stoppedEarly = "done_stopped".equals(rec.status);
    // Whole minutes plus remaining seconds; for example, 125 s gives " · 2 min 5 s". It is omitted
    // when recordedSec is 0.
    String dur = rec.recordedSec > 0
        ? " · " + (rec.recordedSec / 60) + " min " + (rec.recordedSec % 60) + " s" : "";
    long size = rec.sizeBytes;
    String sizeText;
    // Binary steps using Italian number formatting. 1,536 bytes gives "2 KB", and 5,242,880 bytes
    // gives 5,120 KB, which shows as "5,0 MB".
    if (size < 0) {
      sizeText = "—";
    } else if (size < 1024) {
      sizeText = size + " B";
    } else {
      double kb = size / 1024.0;
      if (kb < 1024.0) {
        sizeText = String.format(Locale.ITALY, "%.0f KB", kb);
      } else {
        double mb = kb / 1024.0;
        sizeText = mb < 1024.0 ? String.format(Locale.ITALY, "%.1f MB", mb)
            : String.format(Locale.ITALY, "%.2f GB", mb / 1024.0);
      }
    }
    nm.notify(NOTIF_ID + 1, builder()
        .setSmallIcon(android.R.drawable.presence_video_online)
        .setContentTitle(stoppedEarly ? "Registrazione salvata" : "Registrazione completata")
        .setContentText(rec.channelName + dur + " · " + sizeText + " · Tocca per riprodurre")
        .setAutoCancel(true)
        .setContentIntent(openAppIntent(rec.id, true))
        .build());
  }

  private void notifyFailed(final Recording rec) {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null) return;
    nm.notify(NOTIF_ID + 2, builder()
        .setSmallIcon(android.R.drawable.stat_notify_error)
        .setContentTitle("Registrazione fallita")
        .setContentText(rec.channelName + ": " + rec.error)
        .setAutoCancel(true)
        .setContentIntent(openAppIntent(rec.id, false))
        .build());
  }

  /**
   * The request code is derived from recId plus the play flag, so the open and play intents for
   * one recording stay distinct PendingIntents. FLAG_UPDATE_CURRENT refreshes their extras.
   */
  private PendingIntent openAppIntent(final String recId, final boolean play) {
    Intent open = new Intent(this, MainActivity.class);
    open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    open.putExtra(play ? "openRecPlay" : "openRec", recId);
    return PendingIntent.getActivity(this, (recId + play).hashCode(), open,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Creates the channel only once; later calls find it already registered.
   */
  private void ensureChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
        NotificationChannel ch = NotificationFactory.recordingChannel();
        ch.setDescription("Avvisi di registrazione in corso, completata o fallita");
        nm.createNotificationChannel(ch);
      }
    }
  }

  /**
   * API 26+ uses NotificationFactory.recordingBuilder; older versions fall back to the plain
   * constructor.
   */
  private Notification.Builder builder() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return NotificationFactory.recordingBuilder(this);
    }
    return new Notification.Builder(this);
  }

  /**
   * URL-encodes a path or query part as UTF-8 and turns "+" into "%20". A literal plus is already
   * encoded as %2B, so only spaces change: "a b+c" becomes "a%20b%2Bc". A null value becomes "".
   */
  private static String enc(final String value) {
    try {
      return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
    } catch (Exception e) { return value == null ? "" : value; }
  }

  // Punti di ingresso per i task dei thread di registrazione.

  public static void saveStopped(final RecService service, final String recId) {
    // Static access to saveStoppedRecording for code outside the instance.
    service.saveStoppedRecording(recId);
  }

  /**
   * Static access to the private recording routine; it runs on whatever thread calls it.
   */
  public static void record(final RecService service, final String recId) {
    service.startRecording(recId);
  }

  /**
   * Exposes the shared stop flag itself; setting it has the same effect as a REC_STOP intent on a
   * running worker.
   */
  public static AtomicBoolean stoppedFlag(final RecService service) {
    return service.stopped;
  }
}
