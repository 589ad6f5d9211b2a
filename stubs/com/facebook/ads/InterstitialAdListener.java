package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: what an interstitial tells its owner.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDismissed(Ad ad);
}
