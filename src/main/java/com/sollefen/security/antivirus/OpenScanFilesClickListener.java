/*
 * Tap listener that opens ScanFilesActivity through OpenScanClickListener's screen-starting logic.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;

class OpenScanFilesClickListener extends OpenScanClickListener
{
	OpenScanFilesClickListener(Activity activity)
	{
		super(activity, ScanFilesActivity.class);
	}
}
