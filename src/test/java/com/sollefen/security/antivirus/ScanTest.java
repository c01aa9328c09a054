/*
 * Robolectric tests of the device scan. The flow runs from the main screen's check button through
 * ScanActivity to ScanResultsActivity. scanFromMainScreen drives that flow and returns the results
 * screen once the scan screen is finishing. The tests set up installed apps and AppPrefs values
 * first, then check the threat list, the cache total, the cleaning views and the status the main
 * screen shows afterwards. Some keep MainActivity in an ActivityController so it can be paused
 * during a scan and resumed after it, as when the user comes back to it.
 */
package com.sollefen.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollefen.security.antivirus.prefs.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScanTest extends AppTestBase {
    /**
     * The scans list this package as a threat, while org.example.notes is never listed.
     */
    private static final String THREAT = "com.example.cleaner.adfraud";

    private ScanResultsActivity scanFromMainScreen(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.btn_check_device).performClick();
        ScanActivity scan = follow(main, ScanActivity.class);
        // The results screen is only read after the scan screen is finishing.
        waitFor(scan::isFinishing);
        return follow(scan, ScanResultsActivity.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsThreatAppsAndCacheTotal() throws InterruptedException {
        installApp("org.example.notes", "Notes", 20L * 1024 * 1024);
        // The two cache sizes add up to the shown total: 20 MB + 3 MB gives "23 MB".
        installApp(THREAT, "Super Cleaner", 3L * 1024 * 1024);

        ScanResultsActivity results = scanFromMainScreen(startMain());

        ListView list = results.findViewById(R.id.blackappsList);
        // Only the threat is listed; the notes app doesn't appear among the two installed apps.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Super Cleaner", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.tv_nothreats).getVisibility());
        assertEquals("23 MB", text(results, R.id.tv_totalcache));
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_scanresultsvulns).getVisibility());
    }

    @Test
    public void cleanSpinsTheWheelThenReportsTheCacheCleaned() throws InterruptedException {
        installApp("org.example.notes", "Notes", 20L * 1024 * 1024);
        ScanResultsActivity results = scanFromMainScreen(startMain());

        results.findViewById(R.id.ll_deletecache).performClick();
        // Runs the posted work of the click, so the wheel shows and the clean button hides before
        // cleaning ends.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, results.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.ll_deletecache).getVisibility());

        // Cleaning is done once the total text changes to "Cache is cleaned". After that the wheel
        // and the cache icon must both be gone.
        waitFor(() -> text(results, R.id.tv_totalcache).equals("Cache is cleaned"));
        assertEquals(View.GONE, results.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.iv_deletecache).getVisibility());
    }

    @Test
    public void threatGivesErrorStatusAndNoThreatOkOnTheMainScreen() throws InterruptedException {
        installApp(THREAT, "Super Cleaner", 0);
        // An earlier scan found nothing.
        AppPrefs prefs = AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // These prefs stand for an earlier scan that found nothing, so the change to an error
        // status can be seen.
        prefs.setNeverScanned(false);
        prefs.setStatus("STATUS_OK");
        prefs.setLastScanTime(System.currentTimeMillis());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // Pausing before the scan and resuming after it lets the main screen's resume reload the
        // status that the scan saved.
        main.pause();
        scanFromMainScreen(main.get()).findViewById(R.id.btn_back).performClick();
        main.resume();
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(main.get()).getStatus());
        assertEquals("Threats found", text(main.get(), R.id.tv_status_title));
        assertTrue(AppPrefs.getInstance(main.get()).getLastScanTime() > 0);

        // After the threat is removed, a new scan must turn the status back to protected. This
        // time no back button is pressed; resume alone shows it.
        shadowOf(main.get().getPackageManager()).removePackage(THREAT);
        main.pause();
        scanFromMainScreen(main.get());
        main.resume();
        assertEquals("Your device is protected", text(main.get(), R.id.tv_status_title));
    }

    @Test
    public void scanOpenedWithExtrasButNoOriginRuns() throws InterruptedException {
        // An intent with an unrelated extra but no origin must still let the scan run to the end.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new android.content.Intent().putExtra("unrelated", 1)).setup().get();
        waitFor(scan::isFinishing);
    }

    @Test
    public void appRemovedBeforeTheResultsOpenIsDropped() throws InterruptedException {
        installApp(THREAT, "Super Cleaner", 0);
        MainActivity main = startMain();
        main.findViewById(R.id.btn_check_device).performClick();
        ScanActivity scan = follow(main, ScanActivity.class);
        waitFor(scan::isFinishing);

        // The package disappears between the end of the scan and the opening of the results. The
        // results screen must then drop the app and show "no threats".
        shadowOf(main.getPackageManager()).removePackage(THREAT);
        // Robolectric keeps a removed package's icon; a device has none.
        shadowOf(main.getPackageManager()).setApplicationIcon(THREAT, null);
        ScanResultsActivity results = follow(scan, ScanResultsActivity.class);

        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_nothreats).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.blackappsList).getVisibility());
    }

    @Test
    public void overdueScanTurnsOkIntoWarningButKeepsAnError() {
        AppPrefs prefs = AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setNeverScanned(false);
        // A last scan eight days ago counts as overdue, which turns an OK status into the at-risk
        // warning.
        prefs.setLastScanTime(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);

        prefs.setStatus("STATUS_OK");
        assertEquals("Your device may be at risk", text(startMain(), R.id.tv_status_title));

        // A new string, as the status is when read back from disk after a restart.
        prefs.setStatus(new String("STATUS_ERROR"));
        // An error status stays an error even when the scan is overdue, on the main screen and on
        // the file scan screen alike.
        assertEquals("Threats found", text(startMain(), R.id.tv_status_title));
        assertEquals("Threats found", text(Robolectric.buildActivity(ScanFilesActivity.class).setup().get(),
                R.id.tv_status_title));
    }
}
