/*
 * Unbound service that runs one scan-then-clean cycle. onCreate registers it as the shared
 * AppCacheManager's listener, replacing any other listener, and each start command begins a scan.
 * onScanFinished sums the scanned items' sizes and starts a clean with that total. onCleanFinished
 * shows the result and stops the service five seconds later.
 */
package com.sollefen.security.antivirus.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.sollefen.security.antivirus.R;
import com.sollefen.security.antivirus.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements CacheListener {
    private AppCacheManager cacheManager;

    @Override
    public void onScanStarted(int appCount)
    {
    }

    @Override
    public void onScanProgress(int appIndex, int appCount, String packageName,
                               long cacheSize, int matchCount)
    {
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> matches,
                               long cacheSize, int matchCount)
    {
        long total = 0;

        // An empty list gives 0, and a clean is still started with that value.
        for (AppsListItem item : matches)
             total += item.getSize();

        cacheManager.startClean(total);
    }

    @Override
    public void onCleanStarted()
    {
    }

    @Override
    public void onCleanFinished(long cacheSize)
    {
        String msg = getString(R.string.cache_cleaned) + " (" +
                Formatter.formatShortFileSize(this, cacheSize) + ")";

        Log.d(CleanerService.class.getSimpleName(),msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // The no-argument Handler binds to the current looper, which is the main one because
        // onPostExecute delivers this callback on the UI thread.
        new Handler().postDelayed(new ServiceStopper(this), 5000);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        cacheManager = AppCacheManager.getInstance(getPackageManager(), getApplicationContext());
        cacheManager.setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        cacheManager.startScan();
        // START_STICKY lets the system recreate a killed service and call onStartCommand again,
        // which starts another scan.
        return START_STICKY;
    }
}
