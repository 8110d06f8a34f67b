/*
 * EPG programme reminders. schedule sets an alarm leadMinutes before the programme starts,
 * cancel removes it, and rescheduleAll re-arms the stored reminders at app start (alarms do not
 * survive a reboot) and drops those whose programme has ended. onReceive posts the reminder
 * notification, which opens MainActivity on the programme's channel.
 */
package com.garlalix.iptvneon;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

import unnamed.EpgEvent;
import unnamed.IptvUtils;
import unnamed.NotificationFactory;

public class ReminderReceiver extends BroadcastReceiver {
  private static final String ACTION = "com.garlalix.iptvneon.REMINDER";

  @Override
  public void onReceive(final Context context, final Intent intent) {
    String id = intent.getStringExtra("reminder_id");
    if (id == null || !ACTION.equals(intent.getAction())) return;
    EpgEvent ev = null;
    for (EpgEvent e : IptvUtils.loadReminders(context)) if (e.id.equals(id)) ev = e;
    // A reminder cancelled after its alarm was set posts nothing.
    if (ev == null) return;
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null) return;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel("live_reminders") == null) {
      nm.createNotificationChannel(NotificationFactory.liveRemindersChannel());
    }
    Intent open = new Intent(context, MainActivity.class);
    open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    open.putExtra("reminderChannelName", ev.channelName);
    open.putExtra("reminderProfileId", ev.profileId);
    open.putExtra("reminderChannelId", ev.channelId);
    PendingIntent pi = PendingIntent.getActivity(context, id.hashCode(), open,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    long minutes = (ev.startMs - System.currentTimeMillis() + 59_999L) / 60_000L;
    nm.notify(id.hashCode(), NotificationFactory.liveRemindersBuilder(context)
        .setSmallIcon(android.R.drawable.ic_popup_reminder)
        .setContentTitle(ev.title.isEmpty() ? ev.channelName : ev.title)
        .setContentText((minutes > 0 ? "Tra " + minutes + " min su " : "In onda ora su ") + ev.channelName)
        .setAutoCancel(true)
        .setContentIntent(pi)
        .build());
  }

  private static PendingIntent alarmIntent(final Context context, final String id) {
    Intent i = new Intent(context, ReminderReceiver.class);
    i.setAction(ACTION);
    i.putExtra("reminder_id", id);
    return PendingIntent.getBroadcast(context, ("reminder:" + id).hashCode(), i,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Fires leadMinutes before startMs, and no earlier than a second from now when that moment has
   * passed; a programme that already started is not scheduled.
   */
  public static void schedule(final Context context, final EpgEvent ev) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    long now = System.currentTimeMillis();
    if (am == null || ev.startMs <= now) return;
    long trigger = Math.max(ev.startMs - ev.leadMinutes * 60_000L, now + 1000L);
    PendingIntent pi = alarmIntent(context, ev.id);
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) {
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi);
        return;
      }
    } catch (SecurityException ignored) {}
    try { am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi); } catch (Exception ignored) {}
  }

  public static void cancel(final Context context, final String id) {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (am != null && id != null) am.cancel(alarmIntent(context, id));
  }

  /** A reminder counts as over once its end (or, without one, its start) has passed. */
  public static void rescheduleAll(final Context context) {
    long now = System.currentTimeMillis();
    ArrayList<EpgEvent> keep = new ArrayList<>();
    synchronized (IptvUtils.class) {
      for (EpgEvent ev : IptvUtils.loadReminders(context)) {
        if ((ev.endMs > 0 ? ev.endMs : ev.startMs) > now) keep.add(ev);
      }
      IptvUtils.saveReminders(context, keep);
    }
    for (EpgEvent ev : keep) schedule(context, ev);
  }
}
