/*
 * Base for Robolectric tests that drive the app's screens. Before each test it nulls the manager
 * singletons' static fields through reflection and resets the storage shadow's refuse switch. The
 * static helpers install fake apps, start MainActivity, follow started activities and poll for
 * asynchronous results while pumping the main looper.
 */
package com.sollefen.security.antivirus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.sollefen.security.antivirus.helper.AppCacheManager;
import com.sollefen.security.antivirus.helper.FileScanManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Shared steps: a fresh app for each test (the managers are process-wide singletons), installed
 * apps, and waiting for the app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> manager : new Class<?>[] {AppCacheManager.class, FileScanManager.class}) {
            // Reflection needs the field to be named exactly "instance"; a rename makes every test
            // fail in setup with NoSuchFieldException.
            java.lang.reflect.Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A test that sets refuse would otherwise make later tests see refused storage.
        StorageShadow.refuse = false;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A thirty-second cap in wall-clock time.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Robolectric's main looper runs posted tasks only when idled, so results posted back
            // by background work would never arrive without this.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads progress between checks.
            Thread.sleep(5);
        }
    }

    static void installApp(String packageName, String label, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName;
        info.applicationInfo.flags |= ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        stats.codeSize = 1000;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers both package info and size stats, so size queries give the given cache size
        // and a code size of 1000 bytes.
        packages.addPackage(info, stats);
        packages.setApplicationIcon(packageName, new ColorDrawable(Color.CYAN));
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen that {@code from} last asked to open, checking that it is {@code screen}. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Consumes the next started-activity intent from the shadow, so two calls check two
        // successive starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the started class name as the message when a different screen was started.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
