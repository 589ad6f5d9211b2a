/*
 * Connects the Unity Ads SDK, driven through static UnityAds calls, to a
 * DoodleRewardVideoAdsListener. The constructor initializes the SDK with this object as its
 * listener. Show and readiness checks go to the given placement, or to the SDK's default placement
 * when it is null. Finish states are mapped to closed or skipped, and other states are reported
 * only when the shared isReceiveSkipFinish flag is set.
 */
package com.doodlemobile.helper;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdsUnityVideoHelper implements IUnityAdsListener {
    /**
     * Static and shared by all instances. When true, a finish that is neither COMPLETED nor
     * SKIPPED is still reported as closed.
     */
    public static boolean isReceiveSkipFinish = false;

    private DoodleRewardVideoAdsListener listener;

    public AdsUnityVideoHelper(String unityAdsId, DoodleRewardVideoAdsListener listener) {
        this.listener = listener;
        try {
            Activity activity = listener.getActivity();
            // With a null activity or a null or empty id, this helper does not initialize the SDK.
            if (activity != null && unityAdsId != null && !unityAdsId.equals("")) {
                UnityAds.initialize(activity, unityAdsId, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowRewardVideoAds(String placementId) {
        try {
            DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "ShowRewardVideoAds PlaceId=" + placementId);
            if (placementId == null) {
                if (UnityAds.isReady()) {
                    UnityAds.show(listener.getActivity());
                }
            } else {
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(listener.getActivity(), placementId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean IsAdsReady(String placementId) {
        try {
            if (placementId == null) {
                return UnityAds.isReady();
            } else {
                return UnityAds.isReady(placementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String TAG = "UnityAds";

    @Override
    public void onUnityAdsReady(String s) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onUnityAdsReady " + s);
        try {
            // Sent for every placement that becomes ready, not only the one later shown. A null
            // listener throws here and is caught.
            listener.onVideoAdsReady(AdsVideoType.UnityAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnityAdsStart(String s) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onUnityAdsStart" + s);
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onUnityAdsFinish callback");
        try {
            if (finishState == UnityAds.FinishState.COMPLETED) {
                listener.onVideoAdsClosed(AdsVideoType.UnityAds);
            } else if (finishState == UnityAds.FinishState.SKIPPED) {
                listener.onVideoAdsSkipped(AdsVideoType.UnityAds);
            } else {
                // Any other state, such as an error during playback, is dropped unless
                // isReceiveSkipFinish is true.
                if (isReceiveSkipFinish) {
                    listener.onVideoAdsClosed(AdsVideoType.UnityAds);
                    DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, s + " finishState= " + finishState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "onUnityAdsError" + unityAdsError + s);
    }
}
