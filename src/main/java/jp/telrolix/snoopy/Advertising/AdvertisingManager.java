/*
 * Passes each activity lifecycle callback on to the splash and scene managers and the ad-provider
 * helpers, calling them in a fixed order. Only doOnCreate reaches every helper. The other hooks
 * reach only the few helpers that take part in that stage. Only doOnCreate receives the layout,
 * and it passes the layout to SceneManager alone.
 */
package jp.telrolix.snoopy.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import jp.telrolix.snoopy.Advertising.Providers.AMoAdHelper;
import jp.telrolix.snoopy.Advertising.Providers.AdCropsHelper;
import jp.telrolix.snoopy.Advertising.Providers.AdStirHelper;
import jp.telrolix.snoopy.Advertising.Providers.AdfurikunHelper;
import jp.telrolix.snoopy.Advertising.Providers.DirectAdHelper;
import jp.telrolix.snoopy.Advertising.Providers.FelloHelper;
import jp.telrolix.snoopy.Advertising.Providers.FlurryHelper;
import jp.telrolix.snoopy.Advertising.Providers.HouseAdHelper;
import jp.telrolix.snoopy.Advertising.Providers.IMobileHelper;
import jp.telrolix.snoopy.Advertising.Providers.LiveAidHelper;
import jp.telrolix.snoopy.Advertising.Providers.NendHelper;
import jp.telrolix.snoopy.Advertising.Providers.PartyTrackHelper;
import jp.telrolix.snoopy.Advertising.Providers.PopAdHelper;
import jp.telrolix.snoopy.Advertising.Providers.SuruPassHelper;

/**
 * Hands the activity's lifecycle on to the hooks of every ad provider; the activity calls each
 * method from its own lifecycle method.
 */
public class AdvertisingManager {

	static final private String TAG = "AdvertisingManager";

	/**
	 * @param layout : The main layout of the activity, which the ad sections are placed over
	 */
	public static void doOnCreate(Activity activity, FrameLayout layout) {
		Log.v(TAG, "doOnCreate");
		// The splash and scene managers are set up before any provider helper.
		SplashAdManager.doOnCreate(activity);
		SceneManager.doOnCreate(activity, layout);
		IMobileHelper.doOnCreate(activity);
		HouseAdHelper.doOnCreate(activity);
		AMoAdHelper.doOnCreate(activity);
		AdCropsHelper.doOnCreate(activity);
		AdStirHelper.doOnCreate(activity);
		AdfurikunHelper.doOnCreate(activity);
		DirectAdHelper.doOnCreate(activity);
		FelloHelper.doOnCreate(activity);
		LiveAidHelper.doOnCreate(activity);
		NendHelper.doOnCreate(activity);
		PopAdHelper.doOnCreate(activity);
		SuruPassHelper.doOnCreate(activity);
	}

	public static void doOnStart(Activity activity) {
		// FlurryHelper starts its agent on the first call and opens a session on every call, and
		// doOnStop ends that session, so the two hooks must stay paired.
		PartyTrackHelper.doOnStart(activity);
		FlurryHelper.doOnStart(activity);
	}

	public static void doOnResume(Activity activity) {
		FelloHelper.doOnResume(activity);
		// The i-mobile and LiveAid hooks take no activity, here and in doOnPause and doOnDestroy.
		IMobileHelper.doOnResume();
		LiveAidHelper.doOnResume();
	}

	public static void doOnPause(Activity activity) {
		IMobileHelper.doOnPause();
		// AdStirHelper is paused here but has no resume hook in doOnResume.
		AdStirHelper.doOnPause(activity);
		LiveAidHelper.doOnPause();
	}

	public static void doOnStop(Activity activity) {
		FlurryHelper.doOnStop(activity);
	}

	public static void doOnDestroy(Activity activity) {
		// Only the i-mobile helper is told of destroy.
		IMobileHelper.doOnDestroy();
	}

	public static void doOnBackPressed(Activity activity) {
		// Back presses reach only the splash manager.
		SplashAdManager.doOnBackPressed(activity);
	}
}
