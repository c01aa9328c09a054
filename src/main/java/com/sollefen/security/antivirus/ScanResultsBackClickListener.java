/*
 * Back button for the results screen, reusing ScanFilesBackListener's onBackPressed behaviour.
 */
package com.sollefen.security.antivirus;

class ScanResultsBackClickListener extends ScanFilesBackListener {
	ScanResultsBackClickListener(ScanResultsActivity activity) {
		super(activity);
	}
}
