/*
 * Measures every installed application's storage. onPreExecute loads the package list on the main
 * thread and resets the manager's totals. doInBackground then requests each package's stats
 * through getPackageSizeInfo, and StatsObserver callbacks fill the shared list and totals. A latch
 * sized to the package count holds the result until every callback has arrived, and then
 * onPostExecute hands the list and totals to the listener.
 */
package com.sollefen.security.antivirus.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.sollefen.security.antivirus.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class ScanTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>> {
    final AppCacheManager manager;
    private List<ApplicationInfo> packages;
    int scannedCount = 0;

    ScanTask(AppCacheManager manager) {
        this.manager = manager;
    }


    @Override
    protected ArrayList<AppsListItem> doInBackground(Void... params) {
        // packages is assigned in onPreExecute, which AsyncTask runs before doInBackground.
        CountDownLatch latch = new CountDownLatch(packages.size());
        ArrayList<AppsListItem> list = new ArrayList<>();

        try {
            for (ApplicationInfo pkg : packages) {
                // Requests are spread over about 25 seconds, but never more than 100 ms apart.
                // With 100 packages the gap is 250 ms, capped to 100; with 500 packages it is 50
                // ms.
                long delay = (long) (25000f / packages.size());
                if (delay > 100)
                    delay = 100;
                Thread.sleep(delay);
                manager.packageSizeMethod.invoke(manager.packageManager, pkg.packageName,
                        new StatsObserver(this, list, latch));
            }
            // The wait has no timeout. An interrupt from cancel(true) lands in the
            // InterruptedException branch.
            latch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return list;
    }

    // lets the stats observer publish progress from outside the task
    void postProgress(Integer progress) {
        publishProgress(progress);
    }

    @Override
    protected void onPostExecute(ArrayList<AppsListItem> result) {
        if (manager.listener != null)
            manager.listener.onScanFinished(result, manager.totalSize, manager.threatCount);
        manager.scanning = false;
    }

    @Override
    protected void onProgressUpdate(Integer... data) {
        // data[0] is the number of StatsObserver callbacks received so far.
        if (manager.listener != null)
            manager.listener.onScanProgress(data[0], packages.size(),
                    manager.lastPackage, manager.totalSize, manager.threatCount);
    }

    @Override
    protected void onPreExecute() {
        packages = manager.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        manager.totalSize = 0;
        manager.threatCount = 0;

        if (manager.listener != null)
            manager.listener.onScanStarted(packages.size());
    }
}
