/*
 * Holds one banner's settings in public fields; DoodleAds reads only the first config it is given,
 * passing adsId and adSize to the AdView and isBottom to the layout gravity.
 */
package com.doodlemobile.helper;

import com.google.android.gms.ads.AdSize;

/**
 * One AdMob banner: its ad unit id, where it sits (true at the bottom of the screen, false at the
 * top) and its size.
 */
public class BannerConfig {
    public String adsId;
    public boolean isBottom;
    public AdSize adSize;

    public BannerConfig(String adsId, boolean isBottom, AdSize adSize) {
        this.adsId = adsId;
        this.isBottom = isBottom;
        this.adSize = adSize;
    }
}
