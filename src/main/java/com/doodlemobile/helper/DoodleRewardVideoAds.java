/*
 * Static entry point that picks among three rewarded video networks. onCreate builds one instance,
 * which reads the AdMob, Facebook and Unity ids from the listener and creates a helper for each
 * non-null id the device's API level allows. Each show request runs on the activity's UI thread
 * and walks adsPriority from the rotating showTimes index, showing the first network whose helper
 * reports ready. onDestroy tears the helpers down and clears the instance so onCreate can build a
 * new one.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;

public class DoodleRewardVideoAds {
	public static String LogMainTitle = "DoodleAds";

	/**
	 * Both the number of networks tried per show and the modulus of the showTimes rotation.
	 */
	private static final  int VideoAdsTypeCount = 3;
	private static  AdsVideoType[] adsPriority = {
				AdsVideoType.Facebook, AdsVideoType.UnityAds , AdsVideoType.Admob
		};

	private static final String TAG = "VideoAds ";
	private static  DoodleRewardVideoAds _instance;
	private WeakReference<Activity> activity;
	/**
	 * Index into adsPriority where the next show attempt starts. It is kept between calls, so
	 * shows rotate across networks.
	 */
	private int showTimes = 0;
	/**
	 * A null array or one shorter than three is rejected with a printed stack trace, and the old
	 * order stays. Longer arrays are accepted, but only their first three entries are reached. The
	 * array itself is stored, so later changes by the caller change the order.
	 */
	public static void setVideoPriority(AdsVideoType[] priorities) {
		if (priorities == null || priorities.length < VideoAdsTypeCount) {
			new RuntimeException("-- the array size of priority should be " + VideoAdsTypeCount).printStackTrace();
			return;
		}

		adsPriority = priorities;
	}

	private AdsAdmobVideoHelper admobAdsHelper;
	private AdsFBVideoHelper facebookAdsHelper;
	private AdsUnityVideoHelper unityAdsHelper;
	public AdsUnityVideoHelper getUnityAdsHelper() {
		return unityAdsHelper;
	}
	public AdsAdmobVideoHelper getAdmobAdsHelper() {
		return admobAdsHelper;
	}
	public AdsFBVideoHelper getFacebookAdsHelper() {
		return facebookAdsHelper;
	}

	/**
	 * Kept if reading Build.VERSION.SDK_INT throws in the constructor.
	 */
	private int sdkVersion = 9;
	private String admobid = null;
	private String facebookId = null;
	private String unityAdsId = null;

	private DoodleRewardVideoAdsListener listener;
	
	public static DoodleRewardVideoAds Instance(){
		return _instance;
	}
	
	public static void onCreate(Activity act, DoodleRewardVideoAdsListener listener) {
		// Only the first call builds the instance. Later calls, even with another activity or
		// listener, are ignored until onDestroy clears it.
		if (_instance == null) _instance = new DoodleRewardVideoAds(act, listener);
	}
	
	public static void showVideoAds() {
		if (_instance != null) _instance._showVideoAds();
	}
	
	public static void showVideoAds(String placementID) {
		if (_instance != null) _instance._showVideoAds(placementID);
	}
	
	public static boolean isVideoAdsReady() {
		if (_instance != null) return _instance._isVideoAdsReady();
		return false;
	}
	
	public static boolean isVideoAdsReady(String placementID) {
		if (_instance != null) return _instance._isVideoAdsReady(placementID);
		return false;
	}
	
	
	private DoodleRewardVideoAds(Activity act, DoodleRewardVideoAdsListener listener){
		try{
			showTimes = 0;
			this.activity = new WeakReference<Activity>(act);
			this.listener = listener;

			try {
				sdkVersion = Build.VERSION.SDK_INT;
			} catch (Exception e) {
				e.printStackTrace();
			}

			logInfo(LogMainTitle,TAG, "sdk version=" + sdkVersion);

			if (listener != null) {
				admobid = listener.getAdmobRewardVideoID();
				facebookId = listener.getFacebookRewardVideoID();
				unityAdsId = listener.getUnityAdsRewardVideoID();
			}

			if (admobid != null) admobAdsHelper = new AdsAdmobVideoHelper(admobid, listener);
			// AdMob needs only an id, while Facebook also needs ICE_CREAM_SANDWICH_MR1 or later
			// and Unity GINGERBREAD or later. A helper left null is skipped by show and by the
			// readiness check.
			if (facebookId != null && sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) facebookAdsHelper = new AdsFBVideoHelper(facebookId, listener);
			if (unityAdsId != null && sdkVersion >= Build.VERSION_CODES.GINGERBREAD) unityAdsHelper = new AdsUnityVideoHelper(unityAdsId, listener);
		}	
		catch(Exception oe)
		{
			oe.printStackTrace();
		}
	}
	
	public static void onResume()
	{
		try{
			// Before onCreate, or after onDestroy, _instance is null, and the resulting exception
			// is caught and printed.
			_instance._onResume();
		}catch(Exception oe)
		{
			oe.printStackTrace();
		}	  
	}
	
	public static void onPause()
	{
		try{
			_instance._onPause();
		}	catch(Exception oe)
		{
			oe.printStackTrace();
		}
	}
	
	public static void onDestroy()
	{
		try{
			_instance._onDestroy();
			// Runs even when a helper's teardown fails, since _onDestroy catches its own
			// exceptions, so onCreate can build afresh afterwards.
			_instance = null;
		}catch(Exception oe)
		{
			oe.printStackTrace();
		}
	}
	
	public static boolean DEBUG = true;
	public static void logInfo(String mainTitle, String key, String value) {
		// Every helper logs through here, so setting DEBUG false silences them all.
		if (DEBUG) Log.d(mainTitle, " " + key + "  " + value);
	}
	
	
	private void _showVideoAds() {
		_showVideoAds(null);
	}
	
	private void _showVideoAds(final String placementId) {
		//show video, trying each ad network in priority order starting from the rotating index
		try{
			if(activity != null)
			{
				// If the activity has been collected, get returns null and the call throws; the
				// outer catch prints it and nothing is shown.
				activity.get().runOnUiThread(new Runnable() {
					public void run() {
						try{
							boolean hasShowed = false;
							// Example with the default order and showTimes 0: Facebook is not
							// ready, so showTimes becomes 1. UnityAds is ready and shown, so
							// showTimes becomes 2, and the next request starts with Admob. At most
							// three networks are tried per request.
							for (int cnt = 0; cnt < VideoAdsTypeCount && !hasShowed; cnt ++) {
								logInfo(LogMainTitle, TAG, "test strategy:" + showTimes + " cnt:" + cnt);

								if (show(adsPriority[showTimes], placementId)) {
									showTimes = (showTimes + 1) % VideoAdsTypeCount;
									hasShowed = true;
									break;
								}
								
								showTimes = (showTimes + 1) % VideoAdsTypeCount;
								System.out.println(LogMainTitle + " ==== " + showTimes + "  " + cnt);
							}

							if (!hasShowed) {
								logInfo(LogMainTitle, TAG, "show VideoAds failed");
							}
						}catch(Exception oe)
						{
							oe.printStackTrace();
						}
					}					
				});
			}
		}catch(Exception oe)
		{
			oe.printStackTrace();
		}
	}
	
	private boolean show(AdsVideoType type) {
		return show(type, null);
	}
	
	/**
	 * Returns true only when the chosen network has a helper that reports ready; it then asks that
	 * helper to show and logs a show event. placementId is used only for Unity, and a type outside
	 * the three returns false.
	 */
	private boolean show(AdsVideoType type, String placementId) {
		boolean ret = true;
		if (type == AdsVideoType.Admob) {
			if(admobAdsHelper != null && admobAdsHelper.IsAdsReady()) {
				admobAdsHelper.ShowRewardVideoAds();
				logInfo(LogMainTitle, TAG, "show admob success");
				
				if (listener != null) listener.logEvent("VideoAds", "admob", "show");
			}
			else ret = false;
		}
		else if (type == AdsVideoType.Facebook) {
			if(facebookAdsHelper != null && facebookAdsHelper.IsAdsReady()) {
				facebookAdsHelper.ShowRewardVideoAds();
				logInfo(LogMainTitle, TAG, "show facebook success");
				
				if (listener != null) listener.logEvent("VideoAds", "facebook", "show");
			}
			else ret = false;
		}
		else if (type == AdsVideoType.UnityAds){
			if (unityAdsHelper != null && unityAdsHelper.IsAdsReady(placementId)) {
				unityAdsHelper.ShowRewardVideoAds(placementId);
				logInfo(LogMainTitle, TAG, "show unityads success");

				if (listener != null) listener.logEvent("VideoAds", "unityads", "show");
			}
			else ret = false;
		}
		else {
			ret = false;
		}
		return ret;
	}
	
	private boolean _isVideoAdsReady() {
		return _isVideoAdsReady(null);
	}
	
	/**
	 * Checks AdMob, Facebook and Unity in that fixed order, whatever adsPriority says, and returns
	 * true as soon as one is ready. placementId only affects the Unity check.
	 */
	private boolean _isVideoAdsReady(String placementId) {
		boolean ret = true;
		if (admobAdsHelper != null && admobAdsHelper.IsAdsReady()) {
			logInfo(LogMainTitle, TAG, " admob video ready");
		}
		else if (facebookAdsHelper != null && facebookAdsHelper.IsAdsReady()) {
			logInfo(LogMainTitle, TAG, " facebookads video ready");
		}
		else if (unityAdsHelper != null && unityAdsHelper.IsAdsReady(placementId)) {
			logInfo(LogMainTitle, TAG, " unityads video ready");
		}
		else {
			logInfo(LogMainTitle, TAG, " no ads video ready");
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Only the AdMob helper takes pause and resume; AdMob and Facebook are destroyed.
	 */
	private void _onResume()
	{
		try {
			if(admobAdsHelper != null){
				admobAdsHelper.onResume();
			}
		}
		catch(Exception oe)
		{
			oe.printStackTrace();
		}
	}
	
	private void _onPause()
	{
		try{
			if(admobAdsHelper != null){
				admobAdsHelper.onPause();
			}
		}
		catch(Exception oe)
		{
			oe.printStackTrace();
		}
	}
	
	private void _onDestroy()
	{
		try{
			if(admobAdsHelper != null){
				admobAdsHelper.onDestroy();
			}
			if(facebookAdsHelper != null){
				facebookAdsHelper.onDestroy();
			}
			// The Unity helper is dropped without any teardown call.
			admobAdsHelper = null;
			facebookAdsHelper = null;
			unityAdsHelper = null;
		}
		catch(Exception oe)
		{
			oe.printStackTrace();
		}
	}
}
