package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Unity Ads SDK, which serves no ads here. initialize makes the one placement,
 * DEFAULT_PLACEMENT, ready on the main looper; a show plays it to the end, then it is ready again.
 * Logged under the tag "UnityAds".
 */
public class UnityAds {
    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, SHOW_ERROR}

    public static final String DEFAULT_PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        Log.i("UnityAds", "initialize " + gameId);
        listener = adsListener;
        ready = false;
        // Becomes ready on the next main-looper turn with no download, and only for
        // DEFAULT_PLACEMENT, where Unity Ads fetches ads for its configured placements.
        new Handler(Looper.getMainLooper()).post(UnityAds::fill);
    }

    private static void fill() {
        ready = true;
        listener.onUnityAdsReady(DEFAULT_PLACEMENT);
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isReady(String placementId) {
        return ready && DEFAULT_PLACEMENT.equals(placementId);
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        Log.i("UnityAds", "show " + placementId);
        ready = false;
        final IUnityAdsListener shownTo = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            shownTo.onUnityAdsStart(placementId);
            // Always finishes COMPLETED, never SKIPPED or ERROR.
            shownTo.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            fill();
        });
    }
}
