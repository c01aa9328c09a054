/*
 * Builds the settings screen from the R.xml.settings preference resource; its values are stored in
 * the default shared preferences that AppPrefs reads.
 */
package com.sollefen.security.antivirus;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * One check box, read through AppPrefs.isAutoClean().
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
