/*
 * Builds one process-wide set of ads from ids the listener supplies: an AdMob banner and any
 * number of AdMob and Facebook interstitials, all of which start loading right away. Static
 * methods then work on that one instance. showBanner toggles the banner's visibility, and
 * isBannerLoaded reports its load callback. showInterstitial shows the first loaded interstitial,
 * with AdMob ahead of Facebook. Closing an interstitial notifies the listener and starts its next
 * load, so the same slot can be shown again. Before onCreate, the query methods return false and
 * the show methods do nothing beyond logging.
 */
package com.doodlemobile.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Process-wide singleton over the AdMob banner and the AdMob and Facebook interstitials. Every ad
 * loads at onCreate; an interstitial loads again after it closes.
 */
public class DoodleAds {
	/**
	 * Passed as the tag argument to DoodleRewardVideoAds.logInfo when no interstitial is ready.
	 */
	private static final String TAG = "InterstitialAds ";
	/**
	 * Null before onCreate and after onDestroy; every static method except onDestroy checks it
	 * first.
	 */
	private static DoodleAds _instance;

	private DoodleAdsListener listener;
	private AdView banner;
	/**
	 * Set only by the banner's onAdLoaded and never cleared, so it stays true after the banner is
	 * hidden.
	 */
	private boolean bannerLoaded = false;
	/**
	 * Starts empty so the loops in firstLoaded and onDestroy run zero times when a network has no
	 * ids or its setup threw before the array was replaced.
	 */
	private InterstitialAd[] admobInterstitials = new InterstitialAd[0];
	private com.facebook.ads.InterstitialAd[] facebookInterstitials = new com.facebook.ads.InterstitialAd[0];

	public static void onCreate(Activity act, DoodleAdsListener listener) {
		// As in DoodleRewardVideoAds, only the first call builds the instance until onDestroy.
		if (_instance == null) _instance = new DoodleAds(act, listener);
	}

	private DoodleAds(Activity act, DoodleAdsListener listener) {
		this.listener = listener;
		// Each network has its own try block, so an exception from one getter or SDK call still
		// leaves the other two networks set up.
		try {
			BannerConfig[] configs = listener.getAdmobBannerConfigs();
			// Only the first config is used. The banner stays hidden until showBanner(true).
			if (configs != null && configs.length > 0) {
				banner = new AdView(act);
				banner.setAdSize(configs[0].adSize);
				banner.setAdUnitId(configs[0].adsId);
				banner.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						bannerLoaded = true;
					}
				});
				banner.setVisibility(View.GONE);
				// Added on top of the existing content, centred horizontally and pinned to the
				// bottom or top edge as isBottom says.
				act.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
								| (configs[0].isBottom ? Gravity.BOTTOM : Gravity.TOP)));
				banner.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String[] ids = listener.getAdmobAdsIDArray();
			if (ids != null) {
				admobInterstitials = new InterstitialAd[ids.length];
				for (int i = 0; i < ids.length; i++) {
					// Final so the close listener below can start this same ad's next load.
					final InterstitialAd ad = new InterstitialAd(act);
					ad.setAdUnitId(ids[i]);
					ad.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							onClosed();
							// The reload follows the listener call, so firstLoaded can pick this
							// slot again once the new load completes.
							ad.loadAd(new AdRequest.Builder().build());
						}
					});
					ad.loadAd(new AdRequest.Builder().build());
					admobInterstitials[i] = ad;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String[] ids = listener.getFacebookAdsIDArray();
			if (ids != null) {
				facebookInterstitials = new com.facebook.ads.InterstitialAd[ids.length];
				for (int i = 0; i < ids.length; i++) {
					final com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(act, ids[i]);
					ad.setAdListener(new InterstitialAdListener() {
						@Override
						public void onInterstitialDismissed(Ad closed) {
							onClosed();
							ad.loadAd();
						}

						// The remaining callbacks are empty: a failed load is not retried here,
						// and firstLoaded skips that slot while it is not loaded.
						@Override
						public void onError(Ad failed, AdError error) {
						}

						@Override
						public void onAdLoaded(Ad loaded) {
						}

						@Override
						public void onAdClicked(Ad clicked) {
						}

						@Override
						public void onLoggingImpression(Ad shown) {
						}
					});
					ad.loadAd();
					facebookInterstitials[i] = ad;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by both networks' close callbacks; a null listener makes closing silent.
	 */
	private void onClosed() {
		if (listener != null) listener.onInterstitialAdClosed();
	}

	/**
	 * Does nothing when there is no instance or no banner config was given.
	 */
	public static void showBanner(boolean show) {
		if (_instance != null && _instance.banner != null)
			_instance.banner.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public static boolean isBannerLoaded() {
		return _instance != null && _instance.bannerLoaded;
	}

	/**
	 * The show of the first loaded interstitial, AdMob before Facebook, or null when none is
	 * loaded.
	 */
	private static Runnable firstLoaded() {
		if (_instance == null) return null;
		for (InterstitialAd ad : _instance.admobInterstitials) {
			// Returning the show as a Runnable lets hasAdsReady and showInterstitial share one
			// search. For example, with AdMob slots [not loaded, loaded] and one loaded Facebook
			// slot, the second AdMob ad is shown.
			if (ad.isLoaded()) return ad::show;
		}
		for (com.facebook.ads.InterstitialAd ad : _instance.facebookInterstitials) {
			if (ad.isAdLoaded()) return ad::show;
		}
		return null;
	}

	public static boolean hasAdsReady() {
		return firstLoaded() != null;
	}

	public static void showInterstitial() {
		Runnable show = firstLoaded();
		if (show != null) show.run();
		else DoodleRewardVideoAds.logInfo(DoodleRewardVideoAds.LogMainTitle, TAG, "no interstitial ready");
	}

	/**
	 * Destroys the banner and the Facebook interstitials, then clears the instance so the next
	 * onCreate builds a fresh one.
	 */
	public static void onDestroy() {
		try {
			if (_instance.banner != null) _instance.banner.destroy();
			for (com.facebook.ads.InterstitialAd ad : _instance.facebookInterstitials) {
				ad.destroy();
			}
			_instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
