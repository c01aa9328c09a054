/*
 * Opens SettingsActivity from the results screen, through OpenSettingsClickListener.
 */
package com.sollefen.security.antivirus;

class ScanResultsSettingsListener extends OpenSettingsClickListener {
	ScanResultsSettingsListener(ScanResultsActivity activity) {
		super(activity);
	}
}
