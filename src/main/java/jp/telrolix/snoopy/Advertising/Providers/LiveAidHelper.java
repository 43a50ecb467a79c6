/*
 * Offers lifecycle and show entry points for an ad provider, but each method only logs or does
 * nothing, so no ad is loaded or shown.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

public class LiveAidHelper
{
	private final static String TAG = "LiveAidHelper";
	
	public static void doOnCreate(Activity activity)
	{
		Log.v(TAG,"doOnCreate");
	}
	
	public static void doOnResume()
	{
		Log.v(TAG,"Starting ads preload...");
	}
	
	public static void doOnPause()
	{
		Log.v(TAG,"Stopping ads preload...");
	}

	public static void showOnDemandAd(Activity activity)
	{
	}
	
	public static void showExitAd(Activity activity)
	{
	}
	
}
