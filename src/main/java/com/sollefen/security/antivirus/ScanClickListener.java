/*
 * Starts a scan on tap unless ScanActivity's scanning flag shows one already running, so repeated
 * taps are ignored.
 */
package com.sollefen.security.antivirus;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
	final ScanActivity activity;

	ScanClickListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.scanning) {
			activity.startScan();
		}
	}
}
