package com.sollefen.security.antivirus;

import android.view.View;

class ScanFilesClickListener implements View.OnClickListener {
	ScanFilesClickListener(ScanFilesActivity activity) {
	}

	@Override
	public void onClick(View view) {
		// The wheel only shows that a scan runs; a tap on it has no task.
	}
}
