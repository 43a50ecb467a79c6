/*
 * Starts DirectTap on create with the app code from string resources and full-screen orientation
 * value 2. After content ends it shows the finish screen with no-wait turned off.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;

import com.directtap.DirectTap;

import jp.telrolix.snoopy.ParkingPuzzle.R;

public class DirectAdHelper {
	public static void doOnCreate(Activity activity){
    	new DirectTap.Starter(activity, activity.getResources().getString(R.string.DirectAd_AppCode)).setFullScreenOrientation(2).start();
	}

	public static void showFinishAd(Activity activity) {
    	// コンテンツの終了後、広告インターフェイスを表示します。
    	new DirectTap.FinishScreen(activity).setNoWait(false).show();

	}

}
