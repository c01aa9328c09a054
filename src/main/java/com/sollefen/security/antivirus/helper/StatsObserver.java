/*
 * Per-package callback for getPackageSizeInfo. Each call adds the package's cache size to the
 * manager's running total, checks the blacklist and publishes progress. When the stats succeeded,
 * it also appends an AppsListItem to the shared list. Callbacks can arrive on binder threads, so
 * all manager fields and the list are written under a lock on the list. Each call counts down the
 * latch that ScanTask waits on.
 */
package com.sollefen.security.antivirus.helper;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.sollefen.security.antivirus.adapter.AppsListItem;
import com.sollefen.security.antivirus.util.SafePackageChecker;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class StatsObserver extends IPackageStatsObserver.Stub {
    final ScanTask task;
    final ArrayList list;
    final CountDownLatch latch;

    StatsObserver(ScanTask task, ArrayList list, CountDownLatch latch) {
        this.task = task;
        this.list = list;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        boolean isThreat = false;
        boolean system = false;
        String version = "";
        synchronized (list) {
            task.manager.lastPackage = stats.packageName;
            // The cache size is added even when succeeded is false.
            task.manager.totalSize += stats.cacheSize;
            isThreat = SafePackageChecker.isBlacklisted(AppCacheManager.context, task.manager.lastPackage);

            if (isThreat) {
                // threatCount counts the apps found on the blacklist.
                task.manager.threatCount++;
            }
            // The pre-increment makes the first callback publish 1, so the last one publishes the
            // package count.
            task.postProgress(++task.scannedCount);

            try {
                PackageInfo pkgInfo = task.manager.packageManager.getPackageInfo(stats.packageName,
                        PackageManager.GET_META_DATA);
                system = task.manager.isSystemPackage(pkgInfo);
                // If the lookup fails, system stays false and version stays empty for the item
                // below.
                version = pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (succeeded) {
                try {
                    // For example, a 2 MB cache, 10 MB of code and 5 MB of data give a 17 MB
                    // total.
                    long total = stats.cacheSize + stats.codeSize + stats.dataSize;
                    list.add(new AppsListItem(stats.packageName, task.manager.packageManager.
                            getApplicationLabel(task.manager.packageManager.
                                    getApplicationInfo(stats.packageName,
                                            PackageManager.GET_META_DATA)).toString(),
                            stats.cacheSize, total, version, system, isThreat));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (latch) {
            // This runs outside the list lock and even when no item was added, so a callback that
            // reaches this line counts once toward the package count.
            latch.countDown();
        }
    }
}
