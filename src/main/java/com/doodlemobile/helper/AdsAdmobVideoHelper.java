/*
 * Wraps AdMob's shared rewarded video instance for one ad unit id. The constructor registers this
 * object as the SDK listener and starts the first load. SDK callbacks then set the isLoaded and
 * isSkipped flags, which ShowRewardVideoAds and IsAdsReady read. A show clears isLoaded and sets
 * isSkipped, and onRewarded clears isSkipped before the close callback decides whether the view
 * was skipped. The host's resume, pause and destroy calls are passed to the SDK with the
 * listener's activity.
 */
package com.doodlemobile.helper;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Wraps one AdMob rewarded video. It reports ready, skipped and rewarded to the listener as
 * AdsVideoType.Admob, and loads a new ad after every close and RELOAD_DELAY ms after a failed load.
 */
public class AdsAdmobVideoHelper implements RewardedVideoAdListener {
    private RewardedVideoAd mRewardedVideoAd;
    private DoodleRewardVideoAdsListener listener;
    private String adsId;

    public AdsAdmobVideoHelper(String adsVideoID, DoodleRewardVideoAdsListener listener) {
        this.listener = listener;
        this.adsId = adsVideoID;

        try {
            // If getActivity or the SDK throws here, mRewardedVideoAd stays null and each later
            // method fails inside its own try, so IsAdsReady reports false and the other calls do
            // nothing.
            isLoaded = false;

            // Use an activity context to get the rewarded video instance.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(listener.getActivity());
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void ShowRewardVideoAds() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "ShowRewardVideoAds called");
        try {
            // Both flags are set before the loaded check. The ad counts as used up until the next
            // onRewardedVideoAdLoaded, and the view counts as skipped until onRewarded says
            // otherwise.
            isLoaded = false;
            isSkipped = true;
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag kept by the callbacks rather than asking the SDK, so it turns true only after
     * onRewardedVideoAdLoaded and false again as soon as a show is requested.
     */
    public boolean IsAdsReady() {
        boolean ret = false;
        try {
            ret = isLoaded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void onResume() {
        try {
            mRewardedVideoAd.resume(listener.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        try {
            mRewardedVideoAd.pause(listener.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            mRewardedVideoAd.destroy(listener.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The result arrives later through onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        try {
            mRewardedVideoAd.loadAd(adsId, new AdRequest.Builder().build());
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    private static String TAG = "AdmobAds";
    /**
     * 30 * 1000 = 30000 ms, so a failed load is retried 30 seconds later.
     */
    private static final long RELOAD_DELAY = 30 * 1000;
    private boolean isLoaded = false;
    private boolean isSkipped = true;

    @Override
    public void onRewardedVideoAdLoaded() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoAdLoaded");
        isLoaded = true;
        if (listener != null) listener.onVideoAdsReady(AdsVideoType.Admob);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoAdClosed");
        // Example: if the user closes the video before onRewarded fires, isSkipped is still true
        // from ShowRewardVideoAds and a skip is reported; after a rewarded view it is false and
        // nothing is reported here. Either way a fresh ad is requested.
        if (isSkipped && listener != null) listener.onVideoAdsSkipped(AdsVideoType.Admob);
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewarded");
        // The reward is reported through onVideoAdsClosed, and clearing isSkipped first keeps the
        // following close callback from also reporting a skip.
        isSkipped = false;
        if (listener != null) listener.onVideoAdsClosed(AdsVideoType.Admob);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A new load starts after RELOAD_DELAY, so a failed load (no network at startup, say) does
        // not leave isLoaded false for the session.
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onRewardedVideoAdFailedToLoad errorCode=" + i);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                loadRewardedVideoAd();
            }
        }, RELOAD_DELAY);
    }
}
