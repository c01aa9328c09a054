/*
 * Singleton that launches FileScanTask and holds the state shared with the task and FileWalker:
 * the static context used for junk checks, the listener, the scanning flag cleared in
 * onPostExecute, and one reusable ScanProgress.
 */
package com.sollefen.security.antivirus.helper;

import android.content.Context;
import android.os.AsyncTask;

public class FileScanManager {
    private static FileScanManager instance;
    static Context context;
    boolean scanning = false;
    private AsyncTask
            task = null;
    FileScanListener listener = null;
    /**
     * The task zeroes the counts at each scan start; listeners receive this same mutable instance
     * every time.
     */
    ScanProgress progress = new ScanProgress("", 0, 0);

    private FileScanManager() {
    }

    public static FileScanManager getInstance(Context con) {
        context = con;
        if (instance == null)
            instance = new FileScanManager();
        return instance;
    }

    public void startScan() {
        scanning = true;
        task = new FileScanTask(this).execute(null, null);
    }

    public void setListener(FileScanListener listener) {
        this.listener = listener;
    }

    public void cancelScan(){
        listener = null;
        if (task != null)
            task.cancel(true);
    }
}
