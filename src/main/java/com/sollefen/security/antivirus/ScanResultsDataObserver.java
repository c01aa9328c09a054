/*
 * Calls ScanResultsActivity.updateBackground each time the observed data reports a change, keeping
 * the background in step with the data.
 */
package com.sollefen.security.antivirus;

import android.database.DataSetObserver;

class ScanResultsDataObserver extends DataSetObserver {
	final ScanResultsActivity activity;

	ScanResultsDataObserver(ScanResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		activity.updateBackground();
	}
}
