/*
 * Callbacks that ScanTask and CacheCleanTask invoke on the main thread. During a scan, cacheSize
 * is the running cache total and matchCount is the number of blacklisted apps.
 */
package com.sollefen.security.antivirus.helper;

import com.sollefen.security.antivirus.adapter.AppsListItem;

import java.util.ArrayList;

public interface CacheListener {
    void onScanStarted(int appCount);
    void onScanProgress(int appIndex, int appCount, String packageName,
                                        long cacheSize, int matchCount);
    void onScanFinished(ArrayList<AppsListItem> matches,
                                        long cacheSize, int matchCount);
    void onCleanStarted();
    void onCleanFinished(long cacheSize);
}
