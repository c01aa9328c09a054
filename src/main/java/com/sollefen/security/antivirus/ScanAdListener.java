package com.sollefen.security.antivirus;

import com.google.android.gms.ads.AdListener;

/**
 * The banner's listener; the banner has no task on this screen.
 */
class ScanAdListener extends AdListener {
	ScanAdListener(ScanActivity activity) {
	}
}
