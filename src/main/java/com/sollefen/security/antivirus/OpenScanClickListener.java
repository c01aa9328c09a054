/*
 * Starts one fixed activity from the given activity on each tap. The one-argument constructor
 * picks ScanActivity, and subclasses pass their own screen class to the two-argument constructor.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the scan screen, or the screen a subclass names.
 */
class OpenScanClickListener implements View.OnClickListener
{
	final Activity activity;
	final Class<? extends Activity> screen;

	OpenScanClickListener(Activity activity)
	{
		this(activity, ScanActivity.class);
	}

	OpenScanClickListener(Activity activity, Class<? extends Activity> screen)
	{
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public void onClick(View view)
	{
		activity.startActivity(new Intent(activity, screen));
	}
}
