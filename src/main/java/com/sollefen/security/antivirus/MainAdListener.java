/*
 * Shows MainActivity's interstitial as soon as it finishes loading, but only while the activity is
 * not paused, and sends the show time as a Metrics event.
 */
package com.sollefen.security.antivirus;

import com.google.android.gms.ads.AdListener;
import com.sollefen.security.antivirus.metrics.Metrics;

class MainAdListener extends AdListener
{
	final MainActivity activity;

	MainAdListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdLoaded()
	{
		if (!activity.isPaused)
		{
			activity.interstitialAd.show();
			Metrics.trackInterstitialShown(System.currentTimeMillis(), activity);
		}
	}
}
