/*
 * Tap listener that opens SettingsActivity through OpenScanClickListener's screen-starting logic.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;

class OpenSettingsClickListener extends OpenScanClickListener
{
	OpenSettingsClickListener(Activity activity)
	{
		super(activity, SettingsActivity.class);
	}
}
