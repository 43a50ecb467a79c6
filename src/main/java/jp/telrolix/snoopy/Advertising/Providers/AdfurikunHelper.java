/*
 * Registers the wall ad ID from resources on create and builds rotating icon ads. getAdIconView
 * makes a vertical LinearLayout that fills its parent. It adds an AdfurikunLayout sized by the
 * ad_height dimension, picks an app key from string resources by the icons value and starts
 * rotation. showWallAd shows the wall ad whose ID doOnCreate registered. The static adfurikunView
 * holds only the most recently built layout.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.widget.LinearLayout;

import com.activeandroid.util.Log;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;
import jp.telrolix.snoopy.ParkingPuzzle.R;

public class AdfurikunHelper {
	private static final String TAG="Adfurikun";

	/**
	 * Each getAdIconView call replaces this with its new layout.
	 */
	private static AdfurikunLayout adfurikunView;
	
	public static void doOnCreate(Activity activity){
        AdfurikunWallAd.initializeWallAdSetting(activity, activity.getResources().getString(R.string.Adfurikun_WallID));

	}

	public static LinearLayout getAdIconView(Activity activity, int icons, int iconSize, boolean titleVisible, String titleColor, int orientation ){
		// Logs through the ActiveAndroid Log class, not android.util.Log.
		Log.v(AdfurikunHelper.TAG, "getAdIconView() icons:"+icons+" iconSize:"+iconSize+" titleVisible:"+titleVisible+" titleColor:"+titleColor);

		LinearLayout container = new LinearLayout(activity);
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerLayoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		// The dimension resource is converted to pixels, so the ad height follows the screen
		// density.
		int ad_height = activity.getResources().getDimensionPixelSize(R.dimen.ad_height);
		
		int ad_width = activity.getResources().getDimensionPixelSize(R.dimen.ad_width);
		// The width fills the container; only the height comes from the resource.
		LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ad_height);
        adfurikunView = new AdfurikunLayout(activity);
		container.addView(adfurikunView, adLayoutParams);

		String adKey = activity.getResources().getString(R.string.Adfurikun_iconID_1);
		// A value of 2 picks iconID_2; 1, 0, negatives and 3 or more all keep iconID_1.
		switch(icons){
		case 1:
			break;
		case 2:
			adKey = activity.getResources().getString(R.string.Adfurikun_iconID_2);
			break;
		default:
			adKey = activity.getResources().getString(R.string.Adfurikun_iconID_1);
			break;
		}
        // The key is set before rotation starts, and both happen before the container is returned.
        adfurikunView.setAdfurikunAppKey(adKey);
        adfurikunView.startRotateAd();
        
		return container;
	}

	public static void showWallAd(Activity activity) {
        AdfurikunWallAd.showWallAd(activity,null);
	}
}
