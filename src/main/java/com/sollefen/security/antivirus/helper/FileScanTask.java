package com.sollefen.security.antivirus.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * Walks external storage for junk files and reports progress through the manager's listener.
 */
class FileScanTask extends AsyncTask<String, ScanProgress, FileScanResult> {
    final FileScanManager manager;
    private FileWalker walker = null;

    FileScanTask(FileScanManager manager) {
        this.manager = manager;
    }

    @Override
    protected FileScanResult doInBackground(String... params) {
        boolean success = false;
        String message = "ok";
        // Resets the shared progress object, because it carries counts left over from earlier
        // scans.
        manager.progress.scannedCount = 0;
        manager.progress.matchCount = 0;
        // Stays null when storage is not mounted or the walk throws.
        List<File> results = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//check if SD/Storage is in working state
            try {
                walker = new FileWalker(this);
                results = walker.collectFiles(Environment.getExternalStorageDirectory());//does the entire file scanning by the walker
                success = true;
            } catch (Exception e) {
                message = "Scan error";
            }
        } else {
            message = "External storage not available";
        }

        return new FileScanResult(success, message, results, manager.progress.scannedCount);//scanned files are handed to onPostExecute when the scan has ended
    }

    // lets the file walker publish progress from outside the task
    void postProgress(ScanProgress progress) {
        // publishProgress is protected; FileWalker runs inside doInBackground and calls this.
        publishProgress(progress);
    }

    @Override
    protected void onPostExecute(FileScanResult result) {
        if (manager.listener != null)
            manager.listener.onScanFinished(result);
        manager.scanning = false;
    }

    @Override
    protected void onProgressUpdate(ScanProgress... data) {//passes progress object to listener
        if (manager.listener != null)
            manager.listener.onScanProgress(data[0]);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        if (manager.listener != null)
            manager.listener.onScanStarted();
    }
}
