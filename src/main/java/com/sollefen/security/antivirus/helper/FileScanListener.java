/*
 * Callbacks FileScanTask delivers on the main thread for a storage scan's start, progress and
 * result.
 */
package com.sollefen.security.antivirus.helper;

public interface FileScanListener {
    void onScanStarted();
    void onScanFinished(FileScanResult results);
    void onScanProgress(ScanProgress progress);
}
