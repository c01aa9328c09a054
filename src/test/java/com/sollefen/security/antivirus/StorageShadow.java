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
    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        try {
            observer.onRemoveCompleted(null, true);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
