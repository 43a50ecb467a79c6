package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows AdMob interstitials.
 */
public class AdMobHelper {
	private static final String TAG = "AdMobHelper";

	/**
	 * The last interstitial requested, held so that it is not collected before it loads.
	 */
	static InterstitialAd interstitialAd;

	/**
	 * Loads an interstitial for the unit on the UI thread and shows it once it has loaded.
	 */
	public static void showInterstitial(final Activity activity, final String adUnitId) {
		// The ad is built, loaded and shown on the UI thread, whatever thread calls this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "showInterstitial() adUnitId:" + adUnitId);
				final InterstitialAd ad = new InterstitialAd(activity);
				ad.setAdUnitId(adUnitId);
				ad.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// Shown as soon as it loads; if the load fails, nothing is shown.
						ad.show();
					}
				});
				ad.loadAd(new AdRequest.Builder().build());
				// Replaces any earlier ad, so only the latest request is held.
				interstitialAd = ad;
			}
		});
	}
}
