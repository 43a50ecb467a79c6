/*
 * doOnCreate only logs the PopAd media ID read from resources, and showAd is empty, so no ad is
 * set up or shown.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import jp.telrolix.snoopy.ParkingPuzzle.R;

public class PopAdHelper
{
	private static String TAG = "PopAdHelper";
	public static void doOnCreate(Activity activity)
	{
		Log.v(TAG,"doOnCreate() :: Initializing PopAd... Media ID ='"+activity.getResources().getString(R.string.PopAd_MediaID)+"'");
	}
	
	public static void showAd(Activity activity)
	{
		
	}
	
}
