/*
 * When the scan screen's ad is closed, opens the results with the activity's current cacheSize
 * value.
 */
package com.sollefen.security.antivirus;

import com.google.android.gms.ads.AdListener;

class ScanActivityAdListener extends AdListener {
	final ScanActivity activity;

	ScanActivityAdListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.openResults(activity.cacheSize);
	}
}
