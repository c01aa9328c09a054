/*
 * Binder callback passed to freeStorageAndNotify. On completion it releases the latch
 * CacheCleanTask waits on, whatever packageName and succeeded hold.
 */
package com.sollefen.security.antivirus.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class RemoveObserver extends IPackageDataObserver.Stub
{
    final CacheCleanTask cleanTask;
    final CountDownLatch latch;

    RemoveObserver(CacheCleanTask task, CountDownLatch latch) {
        this.cleanTask = task;
        this.latch = latch;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
