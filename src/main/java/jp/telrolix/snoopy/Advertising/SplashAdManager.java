/*
 * Shows full-screen ads on demand and when leaving the app. Optional interstitials are routed by
 * the device locale and the interstitial type read from CheckSplThirdkindJson: an exact ja_JP
 * default locale reads the Japanese type and any other locale the English one; "S" shows an AdMob
 * interstitial, while "I" or any other value shows an iMobile splash. Exit ads, including the
 * back-press path, go through DirectAdHelper. doOnCreate initialises CheckSplThirdkindJson for the
 * activity before the type getters are read.
 */
package jp.telrolix.snoopy.Advertising;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

import jp.telrolix.snoopy.Advertising.Providers.AdMobHelper;
import jp.telrolix.snoopy.Advertising.Providers.DirectAdHelper;
import jp.telrolix.snoopy.Advertising.Providers.IMobileHelper;
import jp.telrolix.snoopy.Advertising.Providers.NendHelper;
import jp.telrolix.snoopy.ParkingPuzzle.R;

/**
 * SplashAdManager
 * Description: Shows interstitial and exit ads according to the ad types
 * configured in the application json
 * 
 */
public class SplashAdManager {

	static final private String TAG = "SplashAdManager";

	private static final String AD_TYPE_IMOBILE = "I";
	/**
	 * Matched case-sensitively with equals here, unlike in SceneManager, so a lowercase "s" falls
	 * back to iMobile.
	 */
	private static final String AD_TYPE_SURUPASS = "S";

	public static void doOnCreate(Activity activity) {
		CheckSplThirdkindJson.doOnCreate(activity);
	}

	public static void doOnBackPressed(Activity activity) {
		showExitAd(activity);
	}

	public static void showOptionalAd(Activity activity, int time) {

		Log.d(TAG, "showOptionalAd:" + time);

		String type;
		Log.d(TAG,
				"adSplashFrequency:"
						+ CheckSplSpfJson.getAdSplashFrequency());

		if (Locale.getDefault().equals(Locale.JAPAN)) {
			type = CheckSplThirdkindJson.getAdInterstatialTypeJp();

			if (type.equals(AD_TYPE_IMOBILE))
				showIMobileOptionalAd(activity);
			else if (type.equals(AD_TYPE_SURUPASS))
				showSuruPassInterstitial(activity);
			else
				showIMobileOptionalAd(activity);

		} else {

			type = CheckSplThirdkindJson.getAdInterstatialTypeEn();
			if (type.equals(AD_TYPE_IMOBILE))
				showIMobileOptionalAd(activity);
			else if (type.equals(AD_TYPE_SURUPASS))
				showSuruPassInterstitial(activity);
			else
				showIMobileOptionalAd(activity);
		}

	}

	public static void showOptionalAdRank(Activity activity) {

		Log.d(TAG, "showOptionalAdRank");

		String type;

		if (Locale.getDefault().equals(Locale.JAPAN)) {
			type = CheckSplThirdkindJson.getAdInterstatialTypeJp();

			if (type.equals(AD_TYPE_IMOBILE))
				showIMobileOptionalAd(activity);
			else if (type.equals(AD_TYPE_SURUPASS))
				showSuruPassInterstitial(activity);
			else
				showIMobileOptionalAd(activity);
		} else {
			type = CheckSplThirdkindJson.getAdInterstatialTypeEn();
			if (type.equals(AD_TYPE_IMOBILE))
				showIMobileOptionalAd(activity);
			else if (type.equals(AD_TYPE_SURUPASS))
				showSuruPassInterstitial(activity);
			else
				showIMobileOptionalAd(activity);
		}

	}

	public static void showExitAd(Activity activity) {
		Log.d(TAG, "showExitAd");
		// Back presses show the DirectAdHelper exit ad whatever ad type is configured.
		showDirectExitAd(activity);
	}

	public static void showIMobileOptionalAd(Activity activity) {
		IMobileHelper.showSplashOnDemand(activity);
	}

	public static void showIMobileExitAd(Activity activity) {
		IMobileHelper.showSplashExit(activity);
	}

	public static void showImobileTextAd(Activity activity) {
		
		// Call counter kept in the "Escape" preferences; a missing key counts as 1.
		SharedPreferences preferences = activity.getSharedPreferences("Escape", Activity.MODE_PRIVATE);
		int launchCount = preferences.getInt("LaunchCount", 1);
		Log.d(TAG, "showImobileTextAd LaunchCount:" + launchCount);
		
		// Shows an ad only on every third call: the stored value goes 1 to 2, then 2 to 3, and at
		// 3 the ad shows and the counter resets to 1, so the first ad appears on the third call.
		if(launchCount >= 3){

			String type;

			if (Locale.getDefault().equals(Locale.JAPAN)) {
				type = CheckSplThirdkindJson.getAdInterstatialTypeJp();

				if (type.equals(AD_TYPE_IMOBILE))
					showIMobileOptionalAd(activity);
				else if (type.equals(AD_TYPE_SURUPASS))
					showSuruPassInterstitial(activity);
				else
					showIMobileOptionalAd(activity);
			} else {
				type = CheckSplThirdkindJson.getAdInterstatialTypeEn();
				if (type.equals(AD_TYPE_IMOBILE))
					showIMobileOptionalAd(activity);
				else if (type.equals(AD_TYPE_SURUPASS))
					showSuruPassInterstitial(activity);
				else
					showIMobileOptionalAd(activity);
			}
			
			SharedPreferences.Editor editor = preferences.edit();
			if(editor != null){
				editor.putInt("LaunchCount", 1);
				editor.commit();
			}
		}
		else{
			SharedPreferences.Editor editor = preferences.edit();
			
			if(editor != null){
				editor.putInt("LaunchCount", ++launchCount);
				editor.commit();
			}
		}

	}

	public static void showNendOptionalAd(Activity activity) {
		NendHelper.showAd(activity);
	}

	public static void showNendExitAd(Activity activity) {
		NendHelper.showFinishAd(activity);
	}

	public static void showDirectExitAd(Activity activity) {
		DirectAdHelper.showFinishAd(activity);
	}

	/**
	 * Shows an AdMob interstitial for the SuruPass ad type
	 * 
	 * @param activity
	 */
	public static void showSuruPassInterstitial(Activity activity) {
		// The SuruPass type is served as an AdMob interstitial whose unit id comes from the
		// AdMob_InterstitialID string resource.
		AdMobHelper.showInterstitial(activity, activity.getResources()
				.getString(R.string.AdMob_InterstitialID));
	}

}
