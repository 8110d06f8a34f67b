/*
 * Foreground service that downloads items for offline viewing, one at a time, in the order
 * DlService.start queues them. The worker (TaggedRunnable tag 4 → drainQueue) runs each item
 * through IptvUtils.downloadResumable into the item's .part file, then renames it to its file
 * name in the recordings folder. The DownloadItem store of AppUtils (iptvneon_dl_v1) is kept
 * current throughout. The DL_PAUSE and DL_CANCEL actions (extra dlId) stop the running item or
 * mark a queued one; a paused item resumes from its .part file when started again.
 */
package com.garlalix.iptvneon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppUtils;
import unnamed.DownloadControl;
import unnamed.DownloadException;
import unnamed.DownloadItem;
import unnamed.TaggedRunnable;
import unnamed.IptvUtils;
import unnamed.NotificationFactory;

public class DlService extends Service {
  private static final int NOTIF_ID = 4301;
  private final ArrayDeque<String> queue = new ArrayDeque<>();
  /** Stop signal for the running item; stopReason says what it becomes ("paused", "cancelled", "deleted"). */
  private final AtomicBoolean stopped = new AtomicBoolean(false);
  private volatile String stopReason = "";
  private volatile String currentId = "";
  /** Set and cleared under the queue lock. */
  private Thread worker;
  private long lastPublishMs;

  /** Queues a stored download and starts the service in the foreground. */
  public static void start(Context ctx, String id) {
    Intent i = new Intent(ctx, DlService.class);
    i.putExtra("dlId", id);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ctx.startForegroundService(i);
    else ctx.startService(i);
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    ensureChannel();
    String action = intent != null ? intent.getAction() : null;
    String id = intent != null ? intent.getStringExtra("dlId") : null;
    if ("com.garlalix.iptvneon.DL_PAUSE".equals(action) || "com.garlalix.iptvneon.DL_CANCEL".equals(action)) {
      String reason = "com.garlalix.iptvneon.DL_PAUSE".equals(action) ? "paused" : "cancelled";
      boolean running;
      synchronized (queue) {
        running = id != null && id.equals(currentId);
        // The worker notices the flag at its next read and stores the item itself.
        if (running) { stopReason = reason; stopped.set(true); } else queue.remove(id);
      }
      if (!running && id != null) {
        DownloadItem item = AppUtils.findDownload(this, id);
        if (item != null && !"done".equals(item.status)) {
          item.status = reason;
          if ("cancelled".equals(reason)) discardPartial(item);
          AppUtils.saveDownload(this, item);
        }
      }
      synchronized (queue) { if (worker == null) stopSelf(); }
      return START_NOT_STICKY;
    }
    // A foreground start must reach startForeground promptly, even for an id with nothing to do.
    startForeground(NOTIF_ID, builder().setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle("Download").setContentText("In coda…").setOngoing(true).build());
    synchronized (queue) {
      if (id != null && !id.isEmpty() && !queue.contains(id) && !id.equals(currentId)) queue.add(id);
      // The worker clears this field under the same lock when it finds the queue empty.
      if (worker == null) {
        worker = new Thread(new TaggedRunnable(this, (byte) 4), "iptvneon-dl");
        worker.start();
      }
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(final Intent intent) { return null; }

  /** Worker body: downloads queued items until the queue is empty, then stops the service. */
  public static void drainQueue(final DlService service) {
    while (true) {
      String id;
      synchronized (service.queue) {
        id = service.queue.poll();
        if (id == null) {
          service.currentId = "";
          service.worker = null;
          service.stopForeground(true);
          service.stopSelf();
          return;
        }
        service.currentId = id;
        service.stopped.set(false);
        service.stopReason = "";
      }
      try { service.download(id); } catch (Exception ignored) {}
    }
  }

  private void download(final String id) {
    DownloadItem item = AppUtils.findDownload(this, id);
    if (item == null || "done".equals(item.status)) return;
    // Waits for Wi-Fi while the "netDownloadsWifiOnly" policy (default true) says "wait".
    boolean told = false;
    while (!stopped.get() && "wait".equals(IptvUtils.resolveNetworkPolicy("download",
        getSharedPreferences("iptvneon_wow", Context.MODE_PRIVATE).getBoolean("netDownloadsWifiOnly", true),
        AppUtils.getNetworkType(this)))) {
      if (!told) {
        told = true;
        item.status = "waiting_wifi";
        store(item);
        notifyProgress(item, "In attesa di Wi-Fi");
      }
      sleepUnlessStopped(5000L);
    }
    File part = AppUtils.getPartFile(this, item);
    try {
      if (stopped.get()) throw new DownloadException("stopped", "Download interrotto.");
      item.status = "downloading";
      item.error = "";
      store(item);
      notifyProgress(item, null);
      IptvUtils.downloadResumable(item.url, part, item.segmentsDone, new DownloadControl(this, item, (byte) 2));
      File out = new File(AppUtils.getRecordingsDir(this), item.fileName);
      if (out.exists()) out.delete();
      if (!part.renameTo(out)) throw new DownloadException("network", "Impossibile salvare il file scaricato.");
      item.doneBytes = out.length();
      item.totalBytes = out.length();
      item.status = "done";
    } catch (Exception e) {
      if (stopped.get() && !stopReason.isEmpty()) {
        item.status = stopReason;
        if (!"paused".equals(stopReason)) discardPartial(item);
      } else {
        item.status = "failed";
        item.error = e.getMessage() != null ? e.getMessage() : "Errore download.";
      }
    }
    if (!"deleted".equals(stopReason)) store(item);
    notifyResult(item);
  }

  /** Throttled to one store write and notification update a second. */
  public static void publishProgress(final DlService service, final DownloadItem item) {
    long now = System.currentTimeMillis();
    if (now - service.lastPublishMs < 1000L) return;
    service.lastPublishMs = now;
    if (!service.store(item)) {
      // dlDelete removed the entry: the download stops and its partial file goes.
      service.stopReason = "deleted";
      service.stopped.set(true);
      return;
    }
    service.notifyProgress(item, null);
  }

  public static boolean isStopped(final DlService service, final DownloadItem item) {
    return service.stopped.get();
  }

  /** Saves the item only while the store still holds it; false once it was deleted. */
  private boolean store(final DownloadItem item) {
    synchronized (AppUtils.class) {
      if (AppUtils.findDownload(this, item.id) == null) return false;
      AppUtils.saveDownload(this, item);
      return true;
    }
  }

  private void discardPartial(final DownloadItem item) {
    try { AppUtils.getPartFile(this, item).delete(); } catch (Exception ignored) {}
    item.doneBytes = 0;
    item.segmentsDone = 0;
  }

  private void sleepUnlessStopped(final long ms) {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end && !stopped.get()) {
      try { Thread.sleep(250L); } catch (InterruptedException e) { return; }
    }
  }

  private Notification.Builder builder() {
    return NotificationFactory.downloadBuilder(this).setContentIntent(openDownloadsIntent());
  }

  private void notifyProgress(final DownloadItem item, final String text) {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null) return;
    Notification.Builder b = builder().setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle(item.title.isEmpty() ? item.fileName : item.title).setOngoing(true).setOnlyAlertOnce(true);
    if (text != null) {
      b.setContentText(text);
    } else if (item.totalBytes > 0) {
      int pct = (int) Math.max(0, Math.min(100, item.doneBytes * 100 / item.totalBytes));
      b.setProgress(100, pct, false).setContentText(pct + "%");
    } else {
      b.setProgress(0, 0, true).setContentText((item.doneBytes / (1024 * 1024)) + " MB");
    }
    nm.notify(NOTIF_ID, b.build());
  }

  private void notifyResult(final DownloadItem item) {
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null || !("done".equals(item.status) || "failed".equals(item.status))) return;
    boolean ok = "done".equals(item.status);
    nm.notify((NOTIF_ID + 1 + item.id).hashCode(), builder()
        .setSmallIcon(ok ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error)
        .setContentTitle(ok ? "Download completato" : "Download fallito")
        .setContentText(ok ? item.title : item.title + ": " + item.error)
        .setAutoCancel(true).build());
  }

  /** Tapping a download notification opens the app on the downloads panel. */
  private PendingIntent openDownloadsIntent() {
    Intent open = new Intent(this, MainActivity.class);
    open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    open.putExtra("openDownloads", "1");
    return PendingIntent.getActivity(this, NOTIF_ID, open,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  private void ensureChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (nm != null && nm.getNotificationChannel("download") == null) {
        nm.createNotificationChannel(NotificationFactory.downloadChannel());
      }
    }
  }
}
