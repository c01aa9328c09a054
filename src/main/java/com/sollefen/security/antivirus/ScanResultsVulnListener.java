/*
 * Opens VulnerabilitiesActivity from the results screen, through OpenVulnerabilitiesClickListener.
 */
package com.sollefen.security.antivirus;

class ScanResultsVulnListener extends OpenVulnerabilitiesClickListener {
	ScanResultsVulnListener(ScanResultsActivity activity) {
		super(activity);
	}
}
