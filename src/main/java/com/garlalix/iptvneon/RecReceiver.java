/*
 * Alarm receiver for scheduled recordings. AppUtils.getRecordPendingIntent aims its alarms and the
 * recording notification's "Ferma e salva" action here, with the recording id in extra rec_id:
 * REC_START starts RecService on that recording, REC_STOP hands the stop to RecService.
 */
package com.garlalix.iptvneon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class RecReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
    String id = intent.getStringExtra("rec_id");
    if (id == null || id.isEmpty()) return;
    if ("com.garlalix.iptvneon.REC_STOP".equals(intent.getAction())) {
      Intent stop = new Intent(context, RecService.class);
      stop.setAction("com.garlalix.iptvneon.REC_STOP");
      stop.putExtra("rec_id", id);
      context.startService(stop);
    } else if ("com.garlalix.iptvneon.REC_START".equals(intent.getAction())) {
      startRecording(context, id);
    }
  }

  /** Starts RecService in the foreground for the recording with this id. */
  public static void startRecording(final Context context, final String recId) {
    Intent i = new Intent(context, RecService.class);
    i.putExtra("rec_id", recId);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(i);
    else context.startService(i);
  }
}
