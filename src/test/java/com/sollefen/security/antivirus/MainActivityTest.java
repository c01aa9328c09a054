/*
 * Robolectric tests of the main screen. They cover its first-launch state, its two menus, the
 * database update button and how a later launch restores deleted databases. Each test starts
 * MainActivity through startMain and checks the result through Robolectric shadows: texts in the
 * views, files in the app's files directory, the scheduled alarm, started intents, dialogs and
 * toasts. For the floating menu, clickAndAnimate gives each click a second of looper time so the
 * menu is fully open or closed before the next step.
 */
package com.sollefen.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollefen.security.antivirus.av.receivers.UpdateNotificationReceiver;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
    @Test
    public void firstLaunchWarnsInstallsDatabasesAndSetsTheDailyAlarm() {
        MainActivity main = startMain();

        assertEquals("Your device may be at risk", ((TextView) main.findViewById(R.id.tv_status_title)).getText().toString());
        assertEquals("Your device has never been scanned", ((TextView) main.findViewById(R.id.tv_status_desc)).getText().toString());
        // File.length() is 0 for a missing file, so this one check catches both a missing database
        // and an empty one.
        for (String name : new String[] {"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"}) {
            assertTrue(name, new File(main.getFilesDir(), name).length() > 0);
        }
        assertEquals("Virus database: 1.0.0", ((TextView) main.findViewById(R.id.tv_virusdb)).getText().toString());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(UpdateNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
    }

    @Test
    public void optionsMenuOpensTheScreensAndRateUsShowsThePromptAtOnce() {
        MainActivity main = startMain();
        int[] items = {R.id.menu_scansdcard, R.id.menu_checkvulnerabilities, R.id.menu_settings};
        Class<?>[] screens = {ScanFilesActivity.class, VulnerabilitiesActivity.class, SettingsActivity.class};
        // items and screens are paired by index, so the two arrays must keep the same length and
        // order. getNextStartedActivity takes the intent off the queue, so each round sees only
        // its own.
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Rate us starts no screen; the prompt dialog must already be showing straight after the
        // click.
        shadowOf(main).clickMenuItem(R.id.menu_rateus);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void floatingMenuOpensTheScreensAndTheStarClosesItForThePrompt() {
        MainActivity main = startMain();
        ViewGroup content = main.findViewById(android.R.id.content);
        // Child 1 is the main floating button. Once the menu is open, children 3 and 5 open the
        // two screens and child 4 is the star.
        View mainButton = content.getChildAt(1);
        Class<?>[] screens = {VulnerabilitiesActivity.class, SettingsActivity.class};
        int[] subButtons = {3, 5};
        for (int i = 0; i < screens.length; i++) {
            clickAndAnimate(mainButton);
            content.getChildAt(subButtons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The menu is closed again so that the next round starts from the same closed state.
            clickAndAnimate(mainButton);
        }

        clickAndAnimate(mainButton);
        clickAndAnimate(content.getChildAt(4));
        // After the star only two children remain in the content frame, so the sub-buttons at 3 to
        // 5 are gone, and the rating dialog is up.
        assertEquals(2, content.getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks, then lets the menu's opening or closing animation run to its end. */
    private static void clickAndAnimate(View view) {
        view.performClick();
        // A second of looper time is assumed to be longer than the menu animation. A longer
        // animation would leave the menu half open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void updateButtonReinstallsTheBundledDatabases() {
        MainActivity main = startMain();
        File apps = new File(main.getFilesDir(), "blacklist_apps.xml");
        // Deleting one file makes the reinstall visible. The assertion makes sure the delete
        // really happened.
        assertTrue(apps.delete());

        main.findViewById(R.id.iv_db_update).performClick();

        assertTrue(apps.exists());
        assertEquals("Virus database updated to version 1.0.0", ShadowToast.getTextOfLatestToast());
        assertEquals("Virus database: 1.0.0", ((TextView) main.findViewById(R.id.tv_virusdb)).getText().toString());
    }

    @Test
    public void laterLaunchRestoresDeletedDatabases() {
        File vulnerabilities = new File(startMain().getFilesDir(), "vulnerabilities.xml");
        assertTrue(vulnerabilities.delete());

        // This second launch must find the file missing and put it back, so the check runs on
        // every start, not only the first.
        startMain();

        assertTrue(vulnerabilities.exists());
    }
}
