package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: what a banner or an interstitial tells its owner.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
