/*
 * Mutable progress record that FileWalker updates per file; FileScanManager keeps one instance, so
 * the same object travels through every update.
 */
package com.sollefen.security.antivirus.helper;

public class ScanProgress {
    public String currentPath;
    public int scannedCount;
    public int matchCount;

    public ScanProgress(String currentPath, int scannedCount, int matchCount) {
        this.currentPath = currentPath;
        this.scannedCount = scannedCount;
        this.matchCount = matchCount;
    }
}
