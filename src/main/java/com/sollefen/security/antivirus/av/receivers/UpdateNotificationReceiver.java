/*
 * Checks two independent AppPrefs conditions on each broadcast: an overdue scan posts a warning
 * notification whose tap opens ScanActivity marked with the notification origin, and the
 * auto-clean setting starts CleanerService. Both can happen in one delivery, or neither.
 */
package com.sollefen.security.antivirus.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollefen.security.antivirus.R;
import com.sollefen.security.antivirus.ScanActivity;
import com.sollefen.security.antivirus.helper.CleanerService;
import com.sollefen.security.antivirus.prefs.AppPrefs;

/**
 * Receives the daily alarm: reminds of an overdue scan and starts the automatic cache clean.
 */
public class UpdateNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        if (prefs.isScanOverdue()) {
            Intent scan = new Intent(context, ScanActivity.class);
            // Puts the notification origin in the intent so ScanActivity receives where the scan
            // was started from.
            scan.putExtra(ScanActivity.EXTRA_ORIGIN, ScanActivity.SCAN_NOTIF);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.ic_status_warning)
                    .setContentTitle(context.getString(R.string.status_warning))
                    .setContentText(context.getString(R.string.long_time_since_last_scan))
                    .setContentIntent(PendingIntent.getActivity(context, 0, scan, 0))
                    .setAutoCancel(true)
                    .build();
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 1 means a later reminder replaces an earlier one instead of stacking
            // beside it.
            manager.notify(1, notification);
        }
        if (prefs.isAutoClean()) {
            context.startService(new Intent(context, CleanerService.class));
        }
    }
}
