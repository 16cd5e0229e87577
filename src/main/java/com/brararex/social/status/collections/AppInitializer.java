/*
 * Creates and rotates full-screen ads from the StartApp, AppBrain and Appnext libraries, and opens
 * the Play Store pages, the rating page and the share sheet for the app. One instance is kept in a
 * static field and is bound to the first activity passed to getInstance; the constructor starts
 * loading every ad before any show call. showMoreApp hands that activity to showAds, which uses a
 * static counter to pick a network and falls back to others when the chosen one has nothing ready.
 * destroy clears the instance so the next getInstance binds a fresh activity.
 */
package com.brararex.social.status.collections;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.appbrain.AppBrain;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.startapp.sdk.adsbase.StartAppAd;

public class AppInitializer {

	private static AppInitializer _instance;
	private Activity _activity;
	/**
	 * Divisor of the rotation in showAds; the static block raises it to 5 on Lollipop and newer.
	 */
	public static int MAX = 2;
	/**
	 * Rotation counter; being static, it survives destroy, so the cycle resumes where it stopped.
	 */
	private static int index = 0;
	private StartAppAd startAppAd;
	private Interstitial interstitial;
	private RewardedVideo rewardedVideo;
	public static final String APPNEXT_PLACEMENT = "YOUR_APPNEXT_PLACEMENT_ID";

	static {
		// Lollipop and newer also load the Appnext formats, so the cycle widens to five slots;
		// starting at 2 makes the first showAds call land on slot 3, the interstitial.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MAX = 5;
			index = 2;
		}
	}

	private AppInitializer(Activity activity) {
		this._activity = activity;
		initApp(activity);
	}

	/**
	 * Only the first caller's activity is kept; later calls with another activity get the existing
	 * instance until destroy clears it.
	 */
	public static AppInitializer getInstance(Activity activity) {
		if (_instance == null) {
			_instance = new AppInitializer(activity);
		}
		return _instance;
	}

	/**
	 * Drops the activity and the singleton so the next getInstance loads ads afresh; an exception,
	 * such as when there is no instance, is swallowed.
	 */
	public static void destroy() {
		try {
			_instance._activity = null;
			_instance.startAppAd = null;
			_instance = null;
		} catch (Exception e) {
		}
	}

	private void initApp(Activity activity) {
		// Keeps one instance from loading its ads twice.
		if (startAppAd != null) {
			return;
		}
		startAppAd = new StartAppAd(activity);
		startAppAd.loadAd();
		AppBrain.init(activity);

		// Below Lollipop the Appnext fields stay null, so showInterstitial and showRewardView
		// return false there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			interstitial = new Interstitial(activity, APPNEXT_PLACEMENT);
			// Load Ad
			interstitial.loadAd();

			rewardedVideo = new RewardedVideo(activity, APPNEXT_PLACEMENT);
			// Load Ad
			rewardedVideo.loadAd();
		}
	}

	private boolean showStartApp() {
		// Reloads right after a successful show so the next turn has an ad ready; returns false
		// when nothing was shown.
		if (startAppAd != null && startAppAd.showAd()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				startAppAd.loadAd();
			}else{
				startAppAd.loadAd();
			}
			return true;
		}
		return false;
	}

	private boolean showRewardView() {

		// Shows only an ad that has finished loading, then starts loading the next one.
		if (rewardedVideo != null && rewardedVideo.isAdLoaded()) {
			// Show AppNext rewarded video
			rewardedVideo.showAd();
			rewardedVideo.loadAd();
			return true;
		}
		return false;
	}

	private boolean showInterstitial() {
		if (interstitial != null && interstitial.isAdLoaded()) {
			// Show AppNext interstitial
			interstitial.showAd();
			interstitial.loadAd();
			return true;
		}
		return false;
	}

	private boolean showAppBrain(Activity activity) {
		if (activity != null) {
			return AppBrain.getAds().showInterstitial(activity);
		}
		return false;
	}

	public static void showMoreApp() {
		if (_instance != null && _instance._activity != null) {
			showAds(_instance._activity);
		}
	}

	/**
	 * Example on Lollipop, MAX 5: index 3 tries the interstitial, then rewarded, then AppBrain; 4
	 * tries rewarded, then AppBrain; 5 gives 0, AppBrain only, with no fallback; 6 gives 1,
	 * StartApp, then rewarded, then AppBrain. With MAX 2 a remainder of 3 never occurs.
	 */
	private static boolean showAds(Activity activity) {
		if (_instance == null) {
			return false;
		}
		index++;
		if (index % MAX == 0) {
			return _instance.showAppBrain(activity);
		} else if (index % MAX == 1) {
			if (_instance.showStartApp()) {
				return true;
			}
		}
		if (index % MAX == 3) {
			if (_instance.showInterstitial()) {
				return true;
			}
		}
		if (_instance.showRewardView()) {
			return true;
		}
		return _instance.showAppBrain(activity);
	}

	public static void showMoreOurApps() {
		if (_instance != null && _instance._activity != null) {
			try {
				// The market scheme opens the store app; if starting it throws, for example when
				// no app handles that scheme, the web page opens instead.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio"));
				_instance._activity.startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
				_instance._activity.startActivity(intent);
			}
		}
	}

	public static void rateUs() {
		if (_instance != null && _instance._activity != null) {
			try {
				// Same store-then-web fallback as showMoreOurApps, pointed at this app's own
				// package.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + _instance._activity.getPackageName()));
				_instance._activity.startActivity(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + _instance._activity.getPackageName()));
				_instance._activity.startActivity(intent);
			}
		}
	}

	public static void shareApps() {
		if (_instance != null && _instance._activity != null) {
			try {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Try This Best Status for WhatsApp ");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"Hey Check out this awesome Status for WhatsApp & Facebook App contains more that 50000+ status ,Update your status using "
								+ _instance._activity.getString(R.string.app_name) + "\n"
								+ "Now Available free on Google Play,You can also download it from \"https://play.google.com/store/apps/details?id="
								+ _instance._activity.getPackageName());
				// The chooser is started with request code 200; any failure building or starting
				// it is ignored.
				_instance._activity.startActivityForResult(Intent.createChooser(sendIntent, "Share via"), 200);
			} catch (Exception e) {
			}

		}
	}
}
