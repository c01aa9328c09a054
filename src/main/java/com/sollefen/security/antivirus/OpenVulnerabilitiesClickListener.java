/*
 * Tap listener that opens VulnerabilitiesActivity through OpenScanClickListener's screen-starting
 * logic.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;

class OpenVulnerabilitiesClickListener extends OpenScanClickListener
{
	OpenVulnerabilitiesClickListener(Activity activity)
	{
		super(activity, VulnerabilitiesActivity.class);
	}
}
