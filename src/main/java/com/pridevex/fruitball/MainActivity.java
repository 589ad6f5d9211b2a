/*
 * Connects a Unity game to Android features: ads, in-app billing, daily bonus, sharing, toasts,
 * vibration and notification settings. Most public internal* methods only post a code to
 * MyHandler, which runs the real work in order on the thread that built the activity. Results flow
 * back to Unity through UnitySendMessage on the "Platform" object. Billing needs a fixed order:
 * internalCreateBilling fills goodsArray and queues the Store's creation, and only after that can
 * internalBilling, onActivityResult and onDestroy reach the store. Purchases waiting for
 * certification sit in a 20-slot table until OnCertifySuccess consumes them through the helper
 * captured in onCreate.
 */
package com.pridevex.fruitball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.helper.AdsVideoType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.DoodleRewardVideoAds;
import com.doodlemobile.helper.DoodleRewardVideoAdsListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivityNew implements
		DoodleAdsListener, DoodleRewardVideoAdsListener {

	/**
	 * Public message code for a purchase request, whose obj carries the SKU string to match
	 * against goodsArray.
	 */
	public final static int MSG_CALL_BILLING = 100001;
	/**
	 * Private message codes read by MyHandler.handleMessage; every value must differ from the
	 * others and from MSG_CALL_BILLING, or two actions would share one case.
	 */
	private final int HANDLER_FAKE_LOADING_HIDE = 1;
	private final int HANDLER_ShowBanner = 2;
	private final int HANDLER_HideBanner = 3;
	private final int HANDLER_ShowInterstitial = 4;
	private final int HANDLER_ShowVideoAds = 5;
	private final int HANDLER_BILLING_CREATE = 8;
	private final int HANDLER_SHOW_TOAST_LONG = 9;
	private final int HANDLER_SHOW_TOAST_SHORT = 10;
	private final int HANDLER_MOREGAMES = 11;
	private final int HANDLER_RATING = 12;
	private final int HANDLER_VIBRATE = 15;

	/**
	 * Name of the Unity object that receives every callback sent from here and from HintGoods.
	 */
	public static String UnityPlatformObjName = "Platform";
	/**
	 * Built with no Looper argument in a field initializer, so it binds to the Looper of the
	 * thread constructing the activity, and posted messages run there one at a time.
	 */
	private MyHandler myHandler = new MyHandler();
	/**
	 * Filled by internalCreateBilling and then read by the billing-create and purchase cases of
	 * MyHandler.
	 */
	private Goods[] goodsArray;

	/**
	 * Stays null until MyHandler processes HANDLER_BILLING_CREATE.
	 */
	private Store store;
	/**
	 * Mirrors the "adsFree" preference and gates banners and interstitials, but video ads ignore
	 * it.
	 */
	private boolean adsFree;

	/**
	 * Keeps 8 unless onCreate manages to read SDK_INT.
	 */
	private int API_LEVEL = 8;
	/**
	 * Available memory in MiB, read once before super.onCreate.
	 */
	private long phoneMemory = 0;

	/**
	 * Set to the creation time, so internalGetTimeLeft counts down from zero into negative values.
	 */
	private long endLoadingTime;
	private RelativeLayout fakeLoading;

	private boolean isNotificationOn = true;

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	IabHelper mHelper;

	/**
	 * Purchases waiting for OnCertifySuccess; a null entry marks a free slot.
	 */
	Purchase[] purchases;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			phoneMemory = _GetPhoneMemory(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			API_LEVEL = android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);

		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// prefs must be assigned here before setNotificationStatus or setAdsFree write through it.
		prefs = getSharedPreferences("adsFree", Context.MODE_PRIVATE);
		adsFree = prefs.getBoolean("adsFree", false);
		isNotificationOn = prefs.getBoolean("notification", true);

		// Loads the static daily-bonus state, which the bonus methods read, so it has to run
		// before any of them.
		init(this);

		LayoutInflater inflater = getLayoutInflater();
		View mainLayout = inflater.inflate(R.layout.main, null);

        // Scale the splash images against a 480x800 reference screen
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float scale = 1.0f;
        float wScale = metric.widthPixels/ 480.0f;
        float hScale = metric.heightPixels/800.0f;

        // Uses the smaller ratio so the images fit both ways; on 1080x1920, wScale 2.25 and hScale
        // 2.4 give a scale of 2.25.
        scale = wScale;
        if(wScale > hScale)
        {
            scale = hScale;
        }

        float xPerc = 0.5f;
        float yPerc = 0.235f;
        // The logo is 314x195 at reference size, so a scale of 2.25 gives 706x438 pixels.
        int wPixel = (int)(314*scale);
        int hPixel = (int)(195*scale);

        ImageView img = mainLayout.findViewById(R.id.logo);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(img.getLayoutParams());
        // The margins put the image's centre at (xPerc, yPerc) of the screen: on 1080x1920 the
        // left margin is 540-353=187 and the top margin is (int)(451.2-219)=232.
        param.setMargins((int)(metric.widthPixels*xPerc - wPixel*0.5f), (int)(metric.heightPixels*yPerc - hPixel*0.5f), 0, 0);
        param.width = wPixel;
        param.height = hPixel;
        img.setLayoutParams(param);

        xPerc = 0.5f;
        // The loading text is centred at 123/160, about 76.9% of the screen height, with a
        // reference size of 128x28.
        yPerc = 123/160.0f;
        wPixel = (int)(128*scale);
        hPixel = (int)(28*scale);

        param = new RelativeLayout.LayoutParams(img.getLayoutParams());
        img = mainLayout.findViewById(R.id.loadingtext);
        param.setMargins((int)(metric.widthPixels*xPerc - wPixel*0.5f), (int)(metric.heightPixels*yPerc - hPixel*0.5f), 0, 0);
        param.width = wPixel;
        param.height = hPixel;
        img.setLayoutParams(param);

		// Added on top of the Unity view, so the splash covers the game until
		// HANDLER_FAKE_LOADING_HIDE hides fake_loading.
		addContentView(mainLayout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		fakeLoading = findViewById(R.id.fake_loading);

		endLoadingTime = System.currentTimeMillis();

        // The purchase table must exist before any CertifyPurchase or OnCertifySuccess call walks
        // it.
        InitPurchase();

        // Keeps the store's helper and consume listener, which ConsumePurchase and
        // OnCertifySuccess consume through.
        Store.setInAppBillingStartConsumeListener(new Store.InAppBillingStartConsumeListener() {
            @Override
            public void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
                MainActivity.this.mHelper = mHelper;
                MainActivity.this.mConsumeFinishedListener = mConsumeFinishedListener;
                ConsumePurchase(purchase);
            }
        });

		// Registers this activity as the listener for both ad helpers, which take their IDs and
		// banner settings from the overrides below.
		DoodleAds.onCreate(this, this);
		DoodleRewardVideoAds.onCreate(this, this);

		try{
			// Facebook is set up only on API 9 or higher; any exception is printed so the rest of
			// startup still runs.
			if (getAPILevel() >= Build.VERSION_CODES.GINGERBREAD) {
				com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
				com.facebook.appevents.AppEventsLogger.activateApp(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}


	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public String[] getAdmobAdsIDArray() {
		return Var.AdmobInterstitials;
	}

	@Override
	public String[] getFacebookAdsIDArray() {
		return Var.FBInterstitials;
	}

	@Override
	public void logEvent(String adType, String adsID, String message) {
	}

	@Override
	public String getAdmobRewardVideoID() {
		return Var.AdmobVideoId;
	}

	@Override
	public String getUnityAdsRewardVideoID() {
		return Var.UnityAdsID;
	}

	@Override
	public String getFacebookRewardVideoID() {
		return Var.FacebookVideoId;
	}

	@Override
	public void onVideoAdsReady(AdsVideoType adsVideoType) {
		// The enum is sent as text through string concatenation, which uses its toString.
		UnityPlayer.UnitySendMessage(UnityPlatformObjName,
				"VideoAdsReadyCallBack", "" + adsVideoType);
	}

	@Override
	public void onVideoAdsClosed(AdsVideoType adsVideoType) {
		UnityPlayer.UnitySendMessage(UnityPlatformObjName,
				"VideoAdsClosedCallBack", "" + adsVideoType);
	}

	@Override
	public void onVideoAdsSkipped(AdsVideoType adsVideoType) {

	}

	@Override
	public void onInterstitialAdClosed() {
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		return new BannerConfig[] {
				new BannerConfig(Var.ADMOB_Banner, true,
						AdSize.BANNER) };

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store gets first chance at the result, and super sees it only if the store declines;
		// this relies on HANDLER_BILLING_CREATE having created the store.
		if(!store.onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, Var.FLURRY_ID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DoodleRewardVideoAds.onPause();
		try{
			if (getAPILevel() >= Build.VERSION_CODES.GINGERBREAD) {
				com.facebook.appevents.AppEventsLogger.deactivateApp(this);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags are applied again each time the window regains focus, on KitKat and
		// later only.
		if(hasFocus && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			// Sticky immersive full screen
			int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			getWindow().getDecorView().findViewById(android.R.id.content)
					.setSystemUiVisibility(flag);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DoodleRewardVideoAds.onResume();
		try {
			if (getAPILevel() >= Build.VERSION_CODES.GINGERBREAD) {
				com.facebook.appevents.AppEventsLogger.activateApp(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		DoodleAds.onDestroy();
		DoodleRewardVideoAds.onDestroy();
		// Like onActivityResult, this relies on the store having been created.
		store.onDestroy();

	}

	public void internalCreateBilling(String coinSkus) {
        // SKUs arrive joined by '#': "a#b#c" gives three items, and an empty string gives one item
        // with an empty SKU.
        String[] skus = coinSkus.split("#");
        goodsArray = new Goods[skus.length];
        for(int i = 0;i<skus.length;++i){
            // Every item gets an increment of 0 and an ad-free flag of true.
            goodsArray[i] = new HintGoods(this, skus[i], 0, true);
        }
		// Queued after goodsArray is assigned, so the handler builds the Store from the complete
		// array.
		myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
	}

	public void internalBilling(String coinSkuId) {
        // The SKU travels as msg.obj and is matched in the MSG_CALL_BILLING case.
        myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING, coinSkuId));

	}

	public void internalShowAdsBanner() {
		// When adsFree is set, the request is dropped and never queued.
		if (!adsFree)
			myHandler.sendEmptyMessage(HANDLER_ShowBanner);
	}

	public boolean internalIsBannerLoaded() {
		return DoodleAds.isBannerLoaded();
	}

	public void internalHideAdsBanner() {
		myHandler.sendEmptyMessage(HANDLER_HideBanner);
	}

	public void internalShowAdsInterstitial() {
		
		if (!adsFree)
			myHandler.sendEmptyMessage(HANDLER_ShowInterstitial);
	}

	public boolean internalHasAdsReady() {
		return DoodleAds.hasAdsReady();
	}

	public void internalShowVideoAds() {
		myHandler.sendEmptyMessage(HANDLER_ShowVideoAds);
	}

	public boolean internalIsVideoAdsReady() {
		return DoodleRewardVideoAds.isVideoAdsReady();
	}

	public boolean internalIsAdsFree() {
		return adsFree;
	}

	public long internalGetTimeLeft() {
		// After onCreate this is the elapsed time negated, e.g. -500 half a second later.
		return endLoadingTime - System.currentTimeMillis();
	}

	public void internalHideFakeLoading() {
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);

	}

	/**
	 * A value of 0 makes GetBonusCount return -1 and makes SetBonusCount change nothing, since
	 * both ignore times of 0 or less.
	 */
	public long internalGetServerTime() {
		return 0;
	}

	public void internalMoreGames() {
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}

	public void internalRating() {
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}

	public void flurryLogEvent(String event) {
		FlurryAgent.logEvent(event);
	}

	public void flurryLogEventMap(String event, String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		FlurryAgent.logEvent(event, map);
	}

	public int internalGetBonusCount() {
		// Uses the device clock, in seconds like XDAY, as the bonus time.
		return GetBonusCount(System.currentTimeMillis() / 1000);
	}

	public int internalGetBonusAlreadyGet() {
		return GetBonusAlreadyGot();
	}

	public void internalSetBonusCount() {
		// Records a claim at the device clock, in seconds.
		SetBonusCount(System.currentTimeMillis() / 1000);
	}

	/**
	 * Static bonus state, loaded by init and shared by every instance.
	 */
	private static SharedPreferences preferences;
	private static final long XDAY = 60 * 60 * 24;
	/**
	 * -1 means no bonus has ever been recorded.
	 */
	private static int bonusCount = 0;
	/**
	 * Epoch seconds of the last recorded claim; 0 means none.
	 */
	private static long bonusTime = 0;

	public static void init(Context mContext) {

		preferences = mContext.getSharedPreferences(".dmgames_prefs",
				Context.MODE_PRIVATE);
		InitDailyBonus();
	}

	private static void InitDailyBonus() {
		bonusCount = preferences.getInt("BonusCount", -1);
		bonusTime = preferences.getLong("BonusTime", 0);
	}

	public static int GetBonusAlreadyGot() {
		return bonusCount;
	}
	
	/**
	 * Returns -1 for a time of 0 or less, or for an earlier claim on the same day. It returns 0
	 * before any claim ever, and otherwise bonusCount+1. Days are counted as crossings of day
	 * boundaries in epoch seconds, not as 24-hour spans: with bonusTime 86399 and serverTime
	 * 86400, elapsedDays is 1.
	 */
	public static int GetBonusCount(long serverTime) {

		int result = -1;
		if (serverTime > 0) {
			long lastTime = bonusTime;
			// With no stored time, elapsedDays becomes 0.
			if (lastTime == 0)
				lastTime = serverTime;
			
			long elapsedDays = (serverTime  / XDAY) - (lastTime / XDAY);
			
			// A first claim is decided before elapsed days are checked, so it always yields 0.
			if(bonusCount == -1)
				result  = 0;
			else if (elapsedDays >= 1)
				result =  (bonusCount + 1);
			
		}
		return result;
	}
	
	public static void SetBonusCount(long serverTime) {

		if (serverTime > 0) {
			
			long lastTime = bonusTime;
			if (lastTime == 0)
				lastTime = serverTime;
			
			long elapsedDays = (serverTime  / XDAY) - (lastTime / XDAY);
			
			if(bonusCount == -1)
			{
				bonusCount = 0;
				bonusTime = serverTime;
				// The count and the time are committed in two separate edits.
				preferences.edit().putInt("BonusCount", bonusCount).commit();
				preferences.edit().putLong("BonusTime", bonusTime).commit();
				
			}
			else if (elapsedDays > 0)
			{
				// Goes up by exactly one however many days have passed; three days gives count+1,
				// not count+3.
				bonusCount++;
				bonusTime = serverTime;
				preferences.edit().putInt("BonusCount", bonusCount).commit();
				preferences.edit().putLong("BonusTime", bonusTime).commit();
			}
			
		}
	}

	
	public String getModel() {
		return android.os.Build.MODEL;
	} 

	public void shareImage(final String imagePath, final String list, final int score) {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				boolean isText = false;
				// Falls back to a text share when the path is null or empty, or does not name an
				// existing regular file.
				if (imagePath == null || imagePath.equals("")) {
					isText = true;
				} else {
					File f = new File(imagePath);
					if (f == null || !(f.exists() && f.isFile()))
						isText = true;
				}

				if (isText) {
					shareIntent.setType("text/plain");
					// The text joins the list prefix, the quoted app name, the score and a store
					// link built from the package name.
					shareIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									list
											+ "\""
											+ getString(R.string.app_name)
											+ "\" This game is so AWESOME！My best score is "
											+ score
											+ ",come and beat me now！Download from Google Play! https://play.google.com/store/apps/details?id="
											+ getPackageName()
											+ "&referrer=utm_source%3Dshare");
				} else {
					shareIntent.setType("image/png");
					// The authority is the package name plus ".fileprovider", and the read grant
					// lets the receiving app open the content URI.
					Uri uri = FileProvider.getUriForFile(MainActivity.this,
							getPackageName() + ".fileprovider", new File(imagePath));
					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
							uri);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				// Started with NEW_TASK through a chooser titled "Share image using".
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(shareIntent,
						"Share image using"));
			}
		});
	}

	/**
	 * Posts through the handler so the toast is shown on its thread; a null string is ignored
	 * there.
	 */
	public void showToastLong(String toastString) {
		try {
			myHandler.sendMessage(myHandler.obtainMessage(
					HANDLER_SHOW_TOAST_LONG, toastString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToastShort(String toastString) {
		try {
			myHandler.sendMessage(myHandler.obtainMessage(
					HANDLER_SHOW_TOAST_SHORT, toastString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One switch dispatches every queued action. The surrounding catch prints any exception, so a
	 * failed action ends only that message.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HANDLER_FAKE_LOADING_HIDE:
					fakeLoading.setVisibility(View.GONE);
					break;
				case HANDLER_ShowBanner:
					DoodleAds.showBanner(true);
					break;
				case HANDLER_HideBanner:
					DoodleAds.showBanner(false);
					break;
				case HANDLER_ShowInterstitial:
					DoodleAds.showInterstitial();
					break;
				case HANDLER_ShowVideoAds:
					DoodleRewardVideoAds.showVideoAds();
					break;
					
				case HANDLER_BILLING_CREATE:

					// The Store is built from the public key and the goods array filled by
					// internalCreateBilling.
					store = new Store(
							Var.base64EncodedPublicKey,
							goodsArray);
					
					// Exposes the store's billing handler through the public billHandler field,
					// which is null until this runs.
					billHandler = store.getBillingHandler();
					
					break;

				case HANDLER_SHOW_TOAST_LONG:
					if (msg.obj != null) {
						Toast.makeText(MainActivity.this, (String) msg.obj,
								Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_SHOW_TOAST_SHORT:
					if (msg.obj != null) {
						Toast.makeText(MainActivity.this, (String) msg.obj,
								Toast.LENGTH_SHORT).show();
					}
					break;

				case HANDLER_MOREGAMES:
					// Nothing happens for this code.
					break;
				case HANDLER_RATING:
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String url = "market://details?id=" + getPackageName();
					intent.setData(Uri.parse(url));
					// If no app handles the market URI, a "Market Not Work" toast is shown.
					try {
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, "Market Not Work",
								Toast.LENGTH_LONG).show();
					}
					break;

				case HANDLER_VIBRATE: 
					((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
					break;
				case MSG_CALL_BILLING: {
                    String coinSkuId = (String) msg.obj;
                    // Searches in order and buys only the first matching SKU; an unknown SKU buys
                    // nothing, and a missing store throws into the outer catch.
                    for(int i = 0;i<goodsArray.length;++i){
                        if(goodsArray[i].getSku().equals(coinSkuId)){
                            store.buy(goodsArray[i]);
                            break;
                        }
                    }
				}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public int getAPILevel() {
		return API_LEVEL;
	}

	public long getPhoneMemory() {
		return phoneMemory;
	}

	public boolean isNotificationOn() {
		return isNotificationOn;
	}

	private SharedPreferences prefs;

	public void setNotificationStatus(boolean isNotificationOn) {
		// Updates the in-memory flag first, then persists it under "notification".
		this.isNotificationOn = isNotificationOn;
		try {
			prefs.edit().putBoolean("notification", isNotificationOn).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setNotificationAlarm() {
		// Cancels first, so afterwards the scheduled alarms follow the current isNotificationOn
		// value.
		MyReceiver.cancelAll(this);
		if (isNotificationOn)
			MyReceiver.add(this);
	};

	public void cancelNotification() {
		MyReceiver.cancelAll(this);
	};

	public long _GetPhoneMemory(Context context) {

		long avail = 0;
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// Converts bytes to MiB: 2147483648 >> 20 gives 2048; on failure the result stays 0.
			avail = mi.availMem >> 20;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return avail;

	}
	public boolean CheckNetworkAccess()
    {
		boolean networkAccess =false;
        
        try 
        {
        	 ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);     
             // With no active network, or on any exception, the result is false.
             NetworkInfo info = mConnectivity.getActiveNetworkInfo();      
             if (info != null) 
             {   
             	networkAccess = info.isConnected();  
             	   
             }
    	} 
        catch (Exception e) 
    	{   
             e.printStackTrace();
        }
        return networkAccess;
        
    }

	public void setAdsFree(boolean adFree) {
		// Writes the preference only when the value actually changes.
		if(adsFree != adFree)
		{
			adsFree = adFree;
			try {
				prefs.edit().putBoolean("adsFree", adsFree).commit();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	void InitPurchase() {		
		// Twenty fixed slots; once all are full, CertifyPurchase drops new purchases without
		// notice.
		purchases = new Purchase[20]; 
		for(int i=0; i<purchases.length; i++){
			purchases[i] = null;
		}
	}
	
	public void CertifyPurchase(Purchase purchase) {
		if(purchase != null){
			// Stores the purchase in the first free slot; null purchases are ignored.
			for(int i=0; i<purchases.length; i++){
				if(purchases[i] == null){
					purchases[i] = purchase;
					return;
				}
			}
		}
	}
	
	public void OnCertifySuccess(String id){
		// Consumes and frees only the first slot with a matching SKU, so two pending purchases of
		// one SKU need two calls.
		for(int i=0; i<purchases.length; i++){
			if(purchases[i] != null && purchases[i].getSku().equals(id)){
				ConsumePurchase(purchases[i]);
				purchases[i] = null;
				break;
			}
		}
	}
	
	public void ConsumePurchase(Purchase purchase) { 
		try { 
			// Consuming needs the helper and listener captured in onCreate's start-consume
			// callback; until that callback has run, nothing happens.
			if (mHelper != null) 
				
				if (purchase != null && mConsumeFinishedListener != null) { 
					mHelper.consumeAsync(purchase, mConsumeFinishedListener); 
				}
		} catch (IllegalStateException e) { 
			e.printStackTrace(); 
		} 
	}

	public void vibrate() {
		myHandler.sendEmptyMessage(HANDLER_VIBRATE);
	}
	/**
	 * Set in the billing-create case from store.getBillingHandler().
	 */
	public Handler billHandler;
}
