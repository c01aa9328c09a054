// Stand-in for the ad service's listener (not rebuilt): no ad is ever served, so no callback is made.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
