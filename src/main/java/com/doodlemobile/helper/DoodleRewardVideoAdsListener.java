/*
 * Host-side contract for the rewarded video helpers: it supplies the activity and the three
 * network ids, where null disables a network. It receives ready, skipped and closed notices, plus
 * a logEvent for each show.
 */
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleRewardVideoAdsListener {
    public Activity getActivity();

    public void onVideoAdsSkipped(AdsVideoType adsVideoType);

    public void onVideoAdsClosed(AdsVideoType adsVideoType);

    public void onVideoAdsReady(AdsVideoType adsVideoType);

    // video id
    public String getAdmobRewardVideoID();
    public String getFacebookRewardVideoID();
    public String getUnityAdsRewardVideoID();
    public void logEvent(String category, String eventId, String event);
}
