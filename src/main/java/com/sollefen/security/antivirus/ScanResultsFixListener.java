/*
 * On tap, asks the activity's scan engine to clean its cacheSize amount, but only while no scan is
 * running; taps during a scan do nothing.
 */
package com.sollefen.security.antivirus;

import android.view.View;

class ScanResultsFixListener implements View.OnClickListener {
	final ScanResultsActivity activity;

	ScanResultsFixListener(ScanResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.scanning) {
			activity.scanEngine.startClean(activity.cacheSize);
		}
	}
}
