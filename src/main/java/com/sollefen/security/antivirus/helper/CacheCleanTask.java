/*
 * Background clean step: it waits three seconds, then calls freeStorageAndNotify by reflection and
 * blocks on a latch until RemoveObserver counts it down. It then reports the requested size to the
 * manager's listener before and after the run.
 */
package com.sollefen.security.antivirus.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

class CacheCleanTask extends AsyncTask<Long, Float, Long> {
    final AppCacheManager manager;

    CacheCleanTask(AppCacheManager manager) {
        this.manager = manager;
    }

    @Override
    protected Long doInBackground(Long... values) {
        // Without freeStorageAndNotify on this platform nothing can be freed.
        if (manager.freeStorageMethod == null)
            return 0L;
        CountDownLatch latch = new CountDownLatch(1);
        StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        try {
            // An interrupt from cancel(true) only ends this wait early; the request is still made.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stays 0 unless the request is made and completes.
        long freed = 0;
        try {
            // The amount requested is twice values[0] plus all currently free bytes; for example,
            // 10 MB requested with 500 MB free asks for 520 MB.
            manager.freeStorageMethod.invoke(manager.packageManager,
                    2 * values[0] + (long) stats.getFreeBlocks() * stats.getBlockSize(),
                    new RemoveObserver(this, latch));
            // There is no timeout, so the task waits until onRemoveCompleted runs.
            latch.await();
            freed = values[0];
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The requested size, not measured freed space, once the call has completed; 0 when it threw.
        return freed;
    }

    @Override
    protected void onPostExecute(Long size) {
        if (manager.listener != null)
            manager.listener.onCleanFinished(size);
        // AsyncTask skips onPostExecute for a cancelled task, so cleaning stays true after
        // cancelTasks.
        manager.cleaning = false;
    }

    @Override
    protected void onPreExecute() {
        if (manager.listener != null)
            manager.listener.onCleanStarted();
    }

}
