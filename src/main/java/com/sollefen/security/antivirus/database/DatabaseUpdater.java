package com.sollefen.security.antivirus.database;

import android.content.Context;
import android.widget.Toast;

import com.sollefen.security.antivirus.R;
import com.sollefen.security.antivirus.prefs.AppPrefs;

/**
 * There is no update server: an update reinstalls the databases that ship with the app.
 */
public class DatabaseUpdater {
    private final Context context;

    public DatabaseUpdater(Context context) {
        this.context = context;
    }

    public void update() {
        VulnerabilityLoader.loadDatabases(context);
        Toast.makeText(context, context.getString(R.string.database_updated,
                AppPrefs.getDatabaseVersion(context)), Toast.LENGTH_SHORT).show();
    }
}
