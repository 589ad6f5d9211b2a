/*
 * Wraps one Facebook Audience Network rewarded video for the given placement id. The constructor
 * creates the ad with the listener's activity, registers this object for its callbacks and starts
 * loading. Readiness is read straight from the SDK's isAdLoaded, and a completed video is reported
 * to the listener as onVideoAdsClosed. A new load follows each close at once and each error after
 * RELOAD_DELAY ms.
 */
package com.doodlemobile.helper;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class AdsFBVideoHelper implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;
    private DoodleRewardVideoAdsListener listener;

    public AdsFBVideoHelper(String fbVideoID, DoodleRewardVideoAdsListener listener) {
        this.listener = listener;
        try {
            // If this throws, rewardedVideoAd stays null and every later call fails inside its own
            // try, so IsAdsReady returns false and show and destroy do nothing.
            rewardedVideoAd = new RewardedVideoAd(listener.getActivity(), fbVideoID);
            rewardedVideoAd.setAdListener(this);
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowRewardVideoAds() {
        try {
            // With nothing loaded the call does nothing, so callers check IsAdsReady first.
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

    public void onDestroy() {
        try {
            rewardedVideoAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    /**
     * 30 * 1000 = 30000 ms between an error and the next load.
     */
    private static final long RELOAD_DELAY = 30 * 1000;

    @Override
    public void onRewardedVideoCompleted() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoCompleted");
        // Completion is the only outcome reported to the listener, and a video closed early
        // reports neither skipped nor closed.
        if (listener != null) listener.onVideoAdsClosed(AdsVideoType.Facebook);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onLoggingImpression");
    }

    @Override
    public void onRewardedVideoClosed() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoClosed");
        // Reloading on every close prepares the ad for the next show.
        loadAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The error is logged and loadAd runs again after RELOAD_DELAY, so a no-fill or network
        // error does not leave the ad unavailable.
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onError：");
        // With a null error only the first log line is written.
        if (error != null) {
            DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onError：" + "code=" + error.getErrorCode() + "  msg=" + error.getErrorMessage());
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                loadAd();
            }
        }, RELOAD_DELAY);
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
