/*
 * Singleton hub for scanning and clearing app caches. It looks up two hidden PackageManager
 * methods by reflection once. ScanTask, StatsObserver and CacheCleanTask then read those Method
 * fields, the listener and the shared totals directly. A scan fills totalSize, threatCount and
 * lastPackage through StatsObserver callbacks, and a clean asks the system to free storage. The
 * tasks' onPostExecute clears the scanning and cleaning flags set here, and a null listener means
 * their callbacks are dropped.
 */
package com.sollefen.security.antivirus.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

public class AppCacheManager {
    private static AppCacheManager instance;
    PackageManager packageManager;
    Method packageSizeMethod;
    Method freeStorageMethod;
    CacheListener listener = null;
    boolean scanning = false;
    boolean cleaning = false;
    String lastPackage = "";
    long totalSize = 0;
    int threatCount = 0;
    static Context context;//Context for the blacklist
    private AsyncTask
            scanTask = null,
            cleanTask = null;

    private AppCacheManager(PackageManager pm) {
        packageManager = pm;
        totalSize = 0;
        threatCount = 0;
        try {
            // If a lookup fails, the stack trace is printed and that Method field stays null. A
            // failed first lookup also skips the second, leaving both null; CacheCleanTask then
            // returns 0.
            packageSizeMethod = packageManager.getClass().getMethod("getPackageSizeInfo",
                    String.class, IPackageStatsObserver.class);
            freeStorageMethod = packageManager.getClass().getMethod("freeStorageAndNotify",
                    long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static AppCacheManager getInstance(PackageManager pm, Context context) {
        // The context is overwritten on every call even when the instance already exists, while pm
        // is used only on the first call. StatsObserver reads this static context for blacklist
        // checks.
        AppCacheManager.context = context;
        if (instance == null)
            instance = new AppCacheManager(pm);

        return instance;
    }

    boolean isSystemPackage(PackageInfo pkgInfo) {
        // A system package is one installed outside /data/app/ and flagged FLAG_SYSTEM; a flagged
        // app whose source is under /data/app/ counts as non-system.
        return ((!pkgInfo.applicationInfo.sourceDir.startsWith("/data/app/") &&
                ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)));
    }

    public void startScan() {
        scanning = true;
        scanTask = new ScanTask(this).execute();
    }

    public void startClean(long size) {
        cleaning = true;
        cleanTask = new CacheCleanTask(this).execute(size);
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the listener first makes tasks that are still finishing drop their callbacks.
     * cancel(true) can interrupt a background sleep or latch wait.
     */
    public void cancelTasks() {
        listener = null;
        if (scanTask != null)
            scanTask.cancel(true);
        if (cleanTask != null)
            cleanTask.cancel(true);
    }

}
