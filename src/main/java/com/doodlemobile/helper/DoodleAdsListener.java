/*
 * Supplies DoodleAds with its ad ids and receives its interstitial-closed event; DoodleAds reads
 * each getter once when it builds its instance, and a null or empty array leaves that kind of ad
 * unset.
 */
package com.doodlemobile.helper;

import android.app.Activity;

/**
 * What DoodleAds asks of the game: the activity, the interstitial and banner ids, and where its
 * events go. Returning null from an id getter turns that network off.
 */
public interface DoodleAdsListener {
    public Activity getActivity();

    public String[] getAdmobAdsIDArray();

    public String[] getFacebookAdsIDArray();

    public BannerConfig[] getAdmobBannerConfigs();

    public void onInterstitialAdClosed();

    public void logEvent(String adType, String adsID, String message);
}
