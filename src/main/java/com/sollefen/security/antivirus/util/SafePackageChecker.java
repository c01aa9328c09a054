package com.sollefen.security.antivirus.util;

import android.content.Context;

/**
 * Looks a package up in the app's blacklist_apps.xml; a listed package is a threat.
 */
public class SafePackageChecker {
    public static boolean isBlacklisted(Context context, String packageName) {
        return BlacklistReader.readItems(context, "blacklist_apps.xml").contains(packageName);
    }
}
