package com.doodlemobile.helper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Wraps one Facebook rewarded video. Readiness is read straight from the SDK's isAdLoaded, not
 * from a flag. This helper never reports a skip.
 */
public class AdsFBVideoHelper implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;
    private DoodleRewardVideoAdsListener listener;

    public AdsFBVideoHelper(String fbVideoID, DoodleRewardVideoAdsListener listener) {
        this.listener = listener;
        try {
            // If this throws, rewardedVideoAd stays null. IsAdsReady then returns false, and show
            // does nothing.
            rewardedVideoAd = new RewardedVideoAd(listener.getActivity(), fbVideoID);
            rewardedVideoAd.setAdListener(this);
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowRewardVideoAds() {
        try {
            if (rewardedVideoAd.isAdLoaded()) {
                rewardedVideoAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean IsAdsReady() {
        boolean ret = false;
        try {
            ret = rewardedVideoAd.isAdLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void loadAd() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "load ad");
        try {
            rewardedVideoAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String TAG = "FacebookAds";

    @Override
    public void onRewardedVideoCompleted() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoCompleted");
        // Completion is reported as closed, which means rewarded. Closing early sends no listener
        // callback at all.
        if (listener != null) listener.onVideoAdsClosed(AdsVideoType.Facebook);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onLoggingImpression");
    }

    @Override
    public void onRewardedVideoClosed() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoClosed");
        // Reloads after every close so the next request can be served.
        loadAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The error is only logged and there is no retry. The next loadAd runs only after an ad
        // closes.
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onError：");
        if (error != null) {
            DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onError：" + "code=" + error.getErrorCode() + "  msg=" + error.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onAdLoaded");
        if (listener != null) listener.onVideoAdsReady(AdsVideoType.Facebook);
    }

    @Override
    public void onAdClicked(Ad ad) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onAdClicked");
    }
}
