/*
 * Drives MainActivity through the entry points Unity calls and checks what each leaves in the
 * screen, logs, alarms, notifications, toasts and started intents. Every test starts from
 * AppTest's launched activity with billing created. Tests about persisted state write it, call
 * restart, and read it back from the new activity. Calls whose work is posted to the main thread
 * are followed by idle() before anything is asserted.
 */
package com.pridevex.fruitball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MainActivityTest extends AppTest {
    /**
     * Seconds in one day, since the bonus methods take times in seconds, as now =
     * currentTimeMillis() / 1000 shows.
     */
    private static final long DAY = 86400;

    /**
     * Compares the margins and size written into the view's RelativeLayout params, not its
     * measured position, as one list so a failure shows all four numbers.
     */
    private void assertBox(int id, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams();
        assertEquals(Arrays.asList(left, top, width, height),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
    }

    @Test
    public void launchPutsTheScaledSplashOverTheUnityPlayer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fake_loading).getVisibility());
        // Both boxes are centred on the 1080-pixel width: 187 + 706 + 187 and 396 + 288 + 396 each
        // make 1080.
        assertBox(R.id.logo, 187, 232, 706, 438);
        assertBox(R.id.loadingtext, 396, 1444, 288, 63);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // With nothing stored, a fresh launch reports -1 here.
        assertEquals(-1, activity.internalGetBonusAlreadyGet());
        assertTrue(activity.internalHasAdsReady());
    }

    @Test
    public void splashReportsTimeSinceCreateAndHides() {
        long timeLeft = activity.internalGetTimeLeft();
        // The value must be at most zero and above -60000 right after launch.
        assertTrue(timeLeft <= 0 && timeLeft > -60000);
        activity.internalHideFakeLoading();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
    }

    @Test
    public void focusMakesTheContentStickyImmersive() {
        controller.windowFocusChanged(true);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The expected value is exactly these six flags, so any extra or missing flag on the
        // content view fails.
        assertEquals(flags, activity.findViewById(android.R.id.content).getSystemUiVisibility());
    }

    @Test
    public void bannerLoadsShowsAndHides() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner sits at index 2 of the content view, after the Unity player and one more
        // earlier child.
        AdView banner = (AdView) content.getChildAt(2);
        assertTrue(activity.internalIsBannerLoaded());
        // Loaded yet hidden: loading and showing are separate, and only showBanner makes it
        // visible.
        assertEquals(View.GONE, banner.getVisibility());
        activity.internalShowAdsBanner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.internalHideAdsBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsTheFirstLoadedAndReloadsItAfterClosing() {
        assertTrue(activity.internalHasAdsReady());
        activity.internalShowAdsInterstitial();
        idle();
        activity.internalShowAdsInterstitial();
        idle();
        // The first AdMob log line is skipped. Both shows must then name the same first
        // interstitial, which firstLoaded picks again only if that ad loaded anew after closing.
        assertEquals(Collections.nCopies(2, "interstitial shown YOUR_ADMOB_INTERSTITIAL_ID_1"),
                logs("AdMob").subList(1, logs("AdMob").size()));
    }

    @Test
    public void unityAdsVideoIsReadyShownAndGoneWithTheActivity() {
        // At launch, the only Unity message is the ready callback for Unity Ads.
        assertEquals(Collections.singletonList("Platform.VideoAdsReadyCallBack(UnityAds)"), logs("Unity"));
        // A pause and resume in between must not drop the loaded video.
        controller.pause().resume();
        assertTrue(activity.internalIsVideoAdsReady());
        activity.internalShowVideoAds();
        idle();
        assertTrue(logs("Unity").contains("Platform.VideoAdsClosedCallBack(UnityAds)"));
        controller.pause().stop().destroy();
        // After the activity is destroyed, the video must no longer report ready.
        assertFalse(activity.internalIsVideoAdsReady());
    }

    @Test
    public void adsFreeIsKeptAndSuppressesBannerAndInterstitialButNotVideos() {
        activity.setAdsFree(true);
        // The flag has to be persisted, because restart builds a new activity that must still
        // report it.
        restart();
        assertTrue(activity.internalIsAdsFree());
        activity.internalShowAdsBanner();
        activity.internalShowAdsInterstitial();
        activity.internalShowVideoAds();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner stays hidden even though showing it was requested.
        assertEquals(View.GONE, content.getChildAt(2).getVisibility());
        assertFalse(logs("AdMob").contains("interstitial shown YOUR_ADMOB_INTERSTITIAL_ID_1"));
        // Reward videos still play and close while ads-free.
        assertTrue(logs("Unity").contains("Platform.VideoAdsClosedCallBack(UnityAds)"));
    }

    @Test
    public void dailyBonusCountsDayBucketsOnceAndIsKeptAcrossRestart() {
        // With nothing stored, time 0 counts -1 while the current time, on the next line, counts
        // 0.
        assertEquals(-1, MainActivity.GetBonusCount(0));
        assertEquals(0, activity.internalGetBonusCount());
        // After claiming now, the current count becomes -1, already-get becomes 0, and the next
        // day counts 1.
        activity.internalSetBonusCount();
        long now = System.currentTimeMillis() / 1000;
        assertEquals(0, activity.internalGetBonusAlreadyGet());
        assertEquals(-1, activity.internalGetBonusCount());
        assertEquals(1, MainActivity.GetBonusCount(now + DAY));
        // Two more claims, at now and three days later, must survive the restart. Already-get then
        // reads 1, a query one second after the later claim is still -1, and a day after it counts
        // 2.
        MainActivity.SetBonusCount(now);
        MainActivity.SetBonusCount(now + 3 * DAY);
        restart();
        assertEquals(1, activity.internalGetBonusAlreadyGet());
        assertEquals(-1, MainActivity.GetBonusCount(now + 3 * DAY + 1));
        assertEquals(2, MainActivity.GetBonusCount(now + 4 * DAY));
        // In this run, the server time reads 0.
        assertEquals(0, activity.internalGetServerTime());
    }

    @Test
    public void remindersFollowTheSwitchAtNineteenHoursAndFireNotifications() {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        activity.setNotificationStatus(false);
        // The switch is persisted, so after restart it reads off and scheduling adds no alarm.
        restart();
        assertFalse(activity.isNotificationOn());
        activity.setNotificationAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        activity.setNotificationStatus(true);
        activity.setNotificationAlarm();
        long hour = 3600000L;
        long zero = MyReceiver.todayZero();
        // After 19:00, the first reminder falls tomorrow, so day numbers are shifted down by one.
        // For example, at 20:00 the first alarm's fromZero / 24h is 1, which gives day 0.
        long firstDay = System.currentTimeMillis() > zero + 19 * hour ? 1 : 0;
        Set<Long> days = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            long fromZero = alarm.triggerAtTime - zero;
            long ofDay = fromZero % (24 * hour);
            // Every trigger falls between 19:00 and 19:54 counted from todayZero.
            assertTrue(ofDay >= 19 * hour && ofDay <= 19 * hour + 54 * 60000);
            days.add(fromZero / (24 * hour) - firstDay);
        }
        // Ten reminders: one on each of the first four days, then weekly until day 41.
        assertEquals(new HashSet<>(Arrays.asList(0L, 1L, 2L, 3L, 6L, 13L, 20L, 27L, 34L, 41L)), days);

        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The pending intent's "id" extra is the notification id; -1 means it was missing.
        int id = shadowOf(next.operation).getSavedIntent().getIntExtra("id", -1);
        alarms.fireAlarm(next);
        idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(id);
        assertEquals("Fruit Ball", notification.extras.getString(Notification.EXTRA_TITLE));
        // The body is the MyReceiver.text entry picked by that id.
        assertEquals(MyReceiver.text[id], notification.extras.getString(Notification.EXTRA_TEXT));

        activity.cancelNotification();
        // Cancelling removes every scheduled reminder, not just the next one.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Shares with the prefix "list " and score 42, then unwraps the chooser to return the share
     * intent it carries.
     */
    private Intent shared(String path) {
        activity.shareImage(path, "list ", 42);
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTextWithoutAnImageFileAndThePngOtherwise() throws Exception {
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        // Appending ".missing" names a file that does not exist, so the share falls back to plain
        // text.
        Intent text = shared(image.getPath() + ".missing");
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("list \"Fruit Ball\" This game"));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("score is 42,"));
        // An empty path also falls back to text.
        assertEquals("text/plain", shared("").getType());
        Intent png = shared(image.getPath());
        assertEquals("image/png", png.getType());
        Uri stream = png.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The content URI must resolve back to the same three bytes written to the file.
        assertArrayEquals(new byte[] {1, 2, 3}, activity.getContentResolver().openInputStream(stream).readAllBytes());
        assertTrue((png.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Fruit Ball", png.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ratingOpensTheMarketOrToastsWhenNothingCan() {
        ShadowApplication application = shadowOf(activity.getApplication());
        activity.internalRating();
        idle();
        assertEquals("market://details?id=com.pridevex.fruitball", application.getNextStartedActivity().getDataString());
        // From here, Robolectric fails any start no activity can handle, so the second rating's
        // start fails and the toast is shown instead.
        application.checkActivities(true);
        activity.internalRating();
        idle();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastsShowTheTextLongOrShortAndNothingForNull() {
        activity.showToastLong("long");
        idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        activity.showToastShort("short");
        activity.showToastShort(null);
        idle();
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        // The null text shows no toast, so only two were shown.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void analyticsReachFlurryAndFacebook() {
        activity.flurryLogEvent("start");
        activity.flurryLogEventMap("end", "score", "9");
        controller.pause().stop();
        // The Flurry session opens before the events and ends at stop; Facebook logs activateApp
        // twice before pause brings deactivateApp.
        assertEquals(Arrays.asList("session start YOUR_FLURRY_ID", "event start", "event end {score=9}", "session end"),
                logs("Flurry"));
        assertEquals(Arrays.asList("sdkInitialize com.pridevex.fruitball", "activateApp", "activateApp", "deactivateApp"),
                logs("Facebook"));
        // Destroying here makes close skip its own teardown.
        controller.destroy();
    }

    @Test
    public void deviceFactsComeFromTheSystem() {
        assertEquals(Build.MODEL, activity.getModel());
        assertEquals(Build.VERSION.SDK_INT, activity.getAPILevel());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1610612736L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // 1610612736 bytes is 1536 × 1048576, so the method reports whole megabytes: 1536.
        assertEquals(1536, activity._GetPhoneMemory(activity));
        assertTrue(activity.CheckNetworkAccess());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, access is reported as missing.
        assertFalse(activity.CheckNetworkAccess());
    }

    @Test
    public void vibrateRunsFortyMilliseconds() {
        activity.vibrate();
        idle();
        assertEquals(40, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void onlyARealLookingKeyIsValid() {
        assertFalse(Var.IsValid(null));
        assertFalse(Var.IsValid(""));
        // The stored constant is rejected, as are null and empty strings, while a string of the
        // shape below is accepted.
        assertFalse(Var.IsValid(Var.base64EncodedPublicKey));
        assertTrue(Var.IsValid("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8A"));
    }
}
