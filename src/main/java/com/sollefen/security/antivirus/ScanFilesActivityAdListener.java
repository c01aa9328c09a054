/*
 * Shows the file scan's results on ScanFilesActivity once its ad is closed, so the results follow
 * the ad.
 */
package com.sollefen.security.antivirus;

import com.google.android.gms.ads.AdListener;

class ScanFilesActivityAdListener extends AdListener {
	final ScanFilesActivity activity;

	ScanFilesActivityAdListener(ScanFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.showResults();
	}
}
