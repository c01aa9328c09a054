/*
 * Makes a tapped view act like the system Back button by calling the held activity's
 * onBackPressed.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;
import android.view.View;

class ScanFilesBackListener implements View.OnClickListener {
	final Activity activity;

	ScanFilesBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
