package com.sollefen.security.antivirus;

import com.google.android.gms.ads.AdListener;

/**
 * The banner's listener; the banner has no task on this screen.
 */
class ScanFilesAdListener extends AdListener {
	ScanFilesAdListener(ScanFilesActivity activity) {
	}
}
