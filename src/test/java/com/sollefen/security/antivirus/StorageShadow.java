package com.sollefen.security.antivirus;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Plays the device's storage: Robolectric's package manager never answers a request to free
 * storage, where a device reports it done to the observer.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class StorageShadow extends ShadowApplicationPackageManager {
    /** Set by a test to play a device that refuses the request to an app without the permission. */
    static boolean refuse;

    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        if (refuse) {
            throw new SecurityException("Neither user nor current process has android.permission.CLEAR_APP_CACHE.");
        }
        try {
            observer.onRemoveCompleted(null, true);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
