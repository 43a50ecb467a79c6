/*
 * Provider hooks where doOnCreate has an empty body and showAd only writes a verbose log line
 * under the class tag.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class AdCropsHelper {
	private static final String TAG="AdCropsHelper";
	private static AlertDialog ad=null;

	public static void doOnCreate(Activity activity){
	}
	
	public static void showAd(Activity activity) {
		Log.v(AdCropsHelper.TAG, "showAd()");

	}



}
