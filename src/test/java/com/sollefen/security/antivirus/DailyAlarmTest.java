package com.sollefen.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import com.sollefen.security.antivirus.helper.CleanerService;
import com.sollefen.security.antivirus.prefs.AppPrefs;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks what the broadcast of the alarm MainActivity sets does. On a fresh install the last scan
 * time is 0, so it counts as overdue and posts the reminder. With auto_clean stored, the receiver
 * starts CleanerService, which the test creates and runs by hand. A recent scan with auto-clean
 * off leaves no notification and no service. The storage shadow's refuse switch covers a clean
 * that frees nothing.
 */
public class DailyAlarmTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the main screen, which sets the alarm, and delivers the alarm's broadcast. */
    private void deliverDailyAlarm() throws Exception {
        startMain();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the alarm's PendingIntent directly instead of waiting for its trigger time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Idling lets the broadcast be delivered before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void overdueScanPostsANotificationWhoseTapStartsTheScan() throws Exception {
        deliverDailyAlarm();

        // Fresh preferences mean a last scan time of 0, far more than 7 days ago, so a
        // notification must exist.
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Your device may be at risk", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Long time since last scan", notification.extras.getString(Notification.EXTRA_TEXT));
        // Reads back the Intent inside the content PendingIntent, the one a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, tap).setup().get();
        // Checks the tracker log for the notification origin the receiver put in the intent.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("screen=SCAN_NOTIF")));
        // Waits until the scan screen is finishing, so the test ends only after its work
        // completes.
        waitFor(scan::isFinishing);
    }

    /** With the automatic clean on, delivers the alarm and runs the cleaner it starts until its toast. */
    private ServiceController<CleanerService> runAutomaticClean() throws Exception {
        installApp("org.example.notes", "Notes", 5L * 1024 * 1024);
        // Writes the key that the settings check box and AppPrefs.isAutoClean use.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_clean", true).commit();
        deliverDailyAlarm();

        // The receiver only requests the service; Robolectric records the request without running
        // it, so the test builds the service itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CleanerService.class.getName(), start.getComponent().getClassName());
        ServiceController<CleanerService> cleaner = Robolectric.buildService(CleanerService.class, start).create()
                .startCommand(0, 1);
        // The toast marks the end of the clean.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return cleaner;
    }

    @Test
    public void automaticCleanStartsTheCleanerThatScansCleansAndStops() throws Exception {
        ServiceController<CleanerService> cleaner = runAutomaticClean();
        // Expected amount is the 5 MiB cache plus installApp's 1000-byte code size: 5,242,880 +
        // 1,000 = 5,243,880 bytes, formatted as the app formats it.
        assertEquals("Cache cleaned (" + Formatter.formatShortFileSize(app, 5L * 1024 * 1024 + 1000) + ")",
                ShadowToast.getTextOfLatestToast());

        // Advancing the looper five seconds lets any delayed stop of the service run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(cleaner.get()).isStoppedBySelf());
    }

    @Test
    public void refusedCleanReportsNothingCleaned() throws Exception {
        // With refuse on, the storage shadow makes the clean free nothing, so the toast reports 0.
        StorageShadow.refuse = true;
        runAutomaticClean();
        assertEquals("Cache cleaned (" + Formatter.formatShortFileSize(app, 0) + ")", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentScanWithoutAutomaticCleanDoesNothing() throws Exception {
        // A scan time of now is not overdue, and auto_clean is unset and so false.
        AppPrefs.getInstance(app).setLastScanTime(System.currentTimeMillis());
        deliverDailyAlarm();

        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        // getNextStartedService returns null when no service start was recorded.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
