/*
 * Robolectric tests of the file scan screen and of the junk-name rule it relies on.
 * scanFromFloatingMenu reaches ScanFilesActivity the way a user does, through the main screen's
 * floating menu, and returns once the results layout is visible. The first two tests set the
 * external storage state before that call, since it decides whether anything is scanned. They then
 * read the counters, the progress views and the back image. The last test calls JunkFileChecker
 * directly and needs only the databases loaded.
 */
package com.sollefen.security.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollefen.security.antivirus.database.VulnerabilityLoader;
import com.sollefen.security.antivirus.util.JunkFileChecker;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class FileScanTest extends AppTestBase {
    private static ScanFilesActivity scanFromFloatingMenu() throws InterruptedException {
        MainActivity main = startMain();
        ViewGroup content = main.findViewById(android.R.id.content);
        // Views are picked by index, 1 and then 2, so the order in which the floating menu adds
        // its views to the content frame must not change.
        content.getChildAt(1).performClick();
        content.getChildAt(2).performClick();
        ScanFilesActivity files = follow(main, ScanFilesActivity.class);
        // The results layout turning visible is the sign that the scan has ended.
        waitFor(() -> files.findViewById(R.id.ll_results).getVisibility() == View.VISIBLE);
        return files;
    }

    private static String text(ScanFilesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanCountsFilesAndJunk() throws Exception {
        // Storage must be mounted here; unmountedStorageEndsAtOnceWithNothingScanned covers the
        // other state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // Five files give the scanned count of 5, and two of them must be junk for the threat
        // count of 2. report.tmp.txt must not be one of them, as junkIsANameEndingInAnyCase shows.
        for (String name : new String[] {"DCIM/photo.jpg", "Download/report.tmp.txt", "Download/old/setup.TMP",
                "notes.txt", "crash.log"}) {
            File file = new File(root, name);
            // mkdirs makes nested folders such as Download/old. createNewFile returns false if the
            // file already exists, so each run needs fresh storage.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }

        ScanFilesActivity files = scanFromFloatingMenu();

        assertEquals("5", text(files, R.id.tv_appsscannedof));
        assertEquals("2", text(files, R.id.tv_threats));
        assertEquals(View.VISIBLE, files.findViewById(R.id.iv_btnback).getVisibility());
        assertEquals(View.GONE, files.findViewById(R.id.ll_progresswheel).getVisibility());

        // A touch on the word laid over the back image reaches the image.
        View back = files.findViewById(R.id.iv_btnback);
        // The word is child 1 of the back image's parent. The tap goes one pixel inside its
        // top-left corner so it lands on the word, not on its edge.
        View word = ((ViewGroup) back.getParent()).getChildAt(1);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        View window = files.getWindow().getDecorView();
        // A real DOWN and UP pair goes through the decor view rather than performClick, so the
        // word must not swallow the touch meant for the image.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        // Runs the click posted by the UP event before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(files.isFinishing());
    }

    @Test
    public void unmountedStorageEndsAtOnceWithNothingScanned() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        ScanFilesActivity files = scanFromFloatingMenu();

        assertEquals("0", text(files, R.id.tv_appsscannedof));
        // Only the first FILESCAN log line is checked, so no other line with that tag may be
        // logged ahead of this message.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("FILESCAN").get(0).msg
                .contains("External storage not available"));
    }

    @Test
    public void junkIsANameEndingInAnyCase() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        VulnerabilityLoader.loadDatabases(app);

        // Thumbs.DB is matched whatever the case, and the folder in dir/CRASH.LOG doesn't matter.
        // report.tmp.txt ends in txt and logbook.pdf only starts with log, so neither is junk.
        assertTrue(JunkFileChecker.isJunkFile(app, new File("Thumbs.DB")));
        assertTrue(JunkFileChecker.isJunkFile(app, new File("dir/CRASH.LOG")));
        assertFalse(JunkFileChecker.isJunkFile(app, new File("report.tmp.txt")));
        assertFalse(JunkFileChecker.isJunkFile(app, new File("logbook.pdf")));
    }
}
