package com.sollefen.security.antivirus.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored state: scan status and time, first visits, rating, fixed vulnerabilities, the
 * database version and the settings screen's choices, all in the default shared preferences.
 */
public class AppPrefs {
    private static final long SCAN_OVERDUE_MS = 7L * 24 * 60 * 60 * 1000;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = store(context);
    }

    private static SharedPreferences store(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    public String getStatus() {
        return prefs.getString("status", "STATUS_WARNING");
    }

    public void setStatus(String status) {
        prefs.edit().putString("status", status).apply();
    }

    public boolean isNeverScanned() {
        return prefs.getBoolean("never_scanned", true);
    }

    public void setNeverScanned(boolean neverScanned) {
        prefs.edit().putBoolean("never_scanned", neverScanned).apply();
    }

    public long getLastScanTime() {
        return prefs.getLong("last_scan_time", 0);
    }

    public void setLastScanTime(long time) {
        prefs.edit().putLong("last_scan_time", time).apply();
    }

    /** More than 7 days since the last scan; never scanned counts as overdue. */
    public boolean isScanOverdue() {
        return System.currentTimeMillis() - getLastScanTime() > SCAN_OVERDUE_MS;
    }

    /** True on the first call for the key, false after. */
    public boolean isFirstTime(String key) {
        String visited = "visited_" + key;
        boolean first = !prefs.getBoolean(visited, false);
        if (first) {
            prefs.edit().putBoolean(visited, true).apply();
        }
        return first;
    }

    /** The settings screen's check box. */
    public boolean isAutoClean() {
        return prefs.getBoolean("auto_clean", false);
    }

    public static void setRated(Context context, boolean rated) {
        store(context).edit().putBoolean("rated", rated).apply();
    }

    public static boolean isVulnerabilityFixed(Context context, String name) {
        return store(context).getBoolean("fixed_" + name, false);
    }

    public static void setVulnerabilityFixed(Context context, String name, boolean fixed) {
        store(context).edit().putBoolean("fixed_" + name, fixed).apply();
    }

    public static String getDatabaseVersion(Context context) {
        return store(context).getString("database_version", "");
    }

    public static void setDatabaseVersion(Context context, String version) {
        store(context).edit().putString("database_version", version).apply();
    }
}
