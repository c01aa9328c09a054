/*
 * Opens VulnerabilitiesActivity from the results screen, through OpenVulnerabilitiesClickListener.
 */
package com.sollefen.security.antivirus;

class ScanResultsDetailsListener extends OpenVulnerabilitiesClickListener {
	ScanResultsDetailsListener(ScanResultsActivity activity) {
		super(activity);
	}
}
