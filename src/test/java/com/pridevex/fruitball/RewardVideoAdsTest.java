/*
 * Exercises DoodleRewardVideoAds through its static API, with this class as the listener that
 * records each skip and close in events. MainActivity's own setup offers only Unity Ads, and
 * useAllThreeNetworks swaps in this listener's three ids. The priority and
 * AdsUnityVideoHelper.isReceiveSkipFinish are static, so defaults restores them after each test.
 */
package com.pridevex.fruitball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.doodlemobile.helper.AdsUnityVideoHelper;
import com.doodlemobile.helper.AdsVideoType;
import com.doodlemobile.helper.DoodleRewardVideoAds;
import com.doodlemobile.helper.DoodleRewardVideoAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reward video library, once as MainActivity sets it up (Unity Ads alone) and once as a caller
 * that gives all three networks' ids.
 */
public class RewardVideoAdsTest extends AppTest implements DoodleRewardVideoAdsListener {
    /**
     * Holds "skipped X" or "closed X" in arrival order; ready events are not recorded.
     */
    private final List<String> events = new ArrayList<>();

    private void useAllThreeNetworks() {
        // Destroys the instance MainActivity built first, because onCreate does nothing while one
        // exists.
        DoodleRewardVideoAds.onDestroy();
        DoodleRewardVideoAds.onCreate(activity, this);
        idle();
    }

    private void show(String placementId) {
        DoodleRewardVideoAds.showVideoAds(placementId);
        // Idling lets the posted close callbacks land before the test looks at events.
        idle();
    }

    @After
    public void defaults() {
        // Resets the order every test starts from, since a changed priority would outlive the
        // test.
        DoodleRewardVideoAds.setVideoPriority(new AdsVideoType[] {
                AdsVideoType.Facebook, AdsVideoType.UnityAds, AdsVideoType.Admob});
        AdsUnityVideoHelper.isReceiveSkipFinish = false;
    }

    @Test
    public void aPlacementOnlyConcernsUnityAds() {
        // Unity Ads is ready only for its default placement, and MainActivity set up no other
        // network.
        assertFalse(DoodleRewardVideoAds.isVideoAdsReady("elsewhere"));
        assertTrue(DoodleRewardVideoAds.isVideoAdsReady(UnityAds.DEFAULT_PLACEMENT));
        show("elsewhere");
        assertFalse(logs("Unity").contains("Platform.VideoAdsClosedCallBack(UnityAds)"));
        show(UnityAds.DEFAULT_PLACEMENT);
        assertTrue(logs("Unity").contains("Platform.VideoAdsClosedCallBack(UnityAds)"));
    }

    @Test
    public void rotationStartsAfterTheLastNetworkTriedAndSkipsOnesNotReady() {
        useAllThreeNetworks();
        // Trace with priority Facebook, UnityAds, Admob: null shows Facebook. "elsewhere" starts
        // after Facebook at UnityAds, which is not ready for that placement, so Admob shows. The
        // next null wraps to Facebook, and the last goes on to UnityAds.
        show(null);
        show("elsewhere");
        show(null);
        show(null);
        assertEquals(Arrays.asList("closed Facebook", "closed Admob", "closed Facebook", "closed UnityAds"), events);
        // Facebook and Admob have loaded again after showing, so "elsewhere" is ready.
        assertTrue(DoodleRewardVideoAds.isVideoAdsReady("elsewhere"));
    }

    @Test
    public void loadsThatFailWithoutANetworkAreRetried() {
        ShadowConnectivityManager network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        NetworkInfo connected = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network at create, every load fails.
        network.setActiveNetworkInfo(null);
        useAllThreeNetworks();
        assertFalse(DoodleRewardVideoAds.isVideoAdsReady("elsewhere"));
        network.setActiveNetworkInfo(connected);
        // Thirty seconds of main-looper time with the network restored lets the retried loads
        // finish, after which Facebook and then Admob show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        show("elsewhere");
        show("elsewhere");
        assertEquals(Arrays.asList("closed Facebook", "closed Admob"), events);
    }

    @Test
    public void priorityShorterThanThreeIsRefused() {
        useAllThreeNetworks();
        // A one-entry priority is refused, so the next show still starts at Facebook. The
        // three-entry array is accepted even with repeats, so the show after it is Admob.
        DoodleRewardVideoAds.setVideoPriority(new AdsVideoType[] {AdsVideoType.Admob});
        show(null);
        DoodleRewardVideoAds.setVideoPriority(new AdsVideoType[] {
                AdsVideoType.Admob, AdsVideoType.Admob, AdsVideoType.Admob});
        show(null);
        assertEquals(Arrays.asList("closed Facebook", "closed Admob"), events);
    }

    @Test
    public void helpersTellSkipsFromRewards() {
        useAllThreeNetworks();
        // Closing before a reward counts as skipped, while a completed show counts as closed. On
        // Unity, SKIPPED counts as skipped, and ERROR is dropped until isReceiveSkipFinish is set,
        // after which it counts as closed.
        DoodleRewardVideoAds.Instance().getAdmobAdsHelper().onRewardedVideoAdClosed();
        DoodleRewardVideoAds.Instance().getAdmobAdsHelper().ShowRewardVideoAds();
        idle();
        DoodleRewardVideoAds.Instance().getUnityAdsHelper().onUnityAdsFinish("p", UnityAds.FinishState.SKIPPED);
        DoodleRewardVideoAds.Instance().getUnityAdsHelper().onUnityAdsFinish("p", UnityAds.FinishState.ERROR);
        AdsUnityVideoHelper.isReceiveSkipFinish = true;
        DoodleRewardVideoAds.Instance().getUnityAdsHelper().onUnityAdsFinish("p", UnityAds.FinishState.ERROR);
        assertEquals(Arrays.asList("skipped Admob", "closed Admob", "skipped UnityAds", "closed UnityAds"), events);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onVideoAdsSkipped(AdsVideoType adsVideoType) {
        events.add("skipped " + adsVideoType);
    }

    @Override
    public void onVideoAdsClosed(AdsVideoType adsVideoType) {
        events.add("closed " + adsVideoType);
    }

    @Override
    public void onVideoAdsReady(AdsVideoType adsVideoType) {
    }

    @Override
    public String getAdmobRewardVideoID() {
        return "admob-video";
    }

    @Override
    public String getFacebookRewardVideoID() {
        return "facebook-video";
    }

    @Override
    public String getUnityAdsRewardVideoID() {
        // Uses the same Unity Ads id as MainActivity, so Unity's readiness matches the
        // single-network setup.
        return Var.UnityAdsID;
    }

    @Override
    public void logEvent(String category, String eventId, String event) {
    }
}
