package com.sollefen.security.antivirus.helper;

import java.io.File;
import java.util.List;

/**
 * The outcome of one file scan: the junk files found and how many files were scanned.
 */
public class FileScanResult {
    public boolean success;
    public String error;
    public List<File> file;
    public int scannedCount;

    public FileScanResult(boolean success, String error, List<File> file, int scannedCount) {
        this.success = success;
        this.error = error;
        this.file = file;
        this.scannedCount = scannedCount;
    }
}
