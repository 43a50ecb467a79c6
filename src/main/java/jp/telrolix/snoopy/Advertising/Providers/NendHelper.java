/*
 * Offers the same entry points as the other provider helpers, yet no method loads or shows an ad.
 * The show methods only log or are empty. The four shorter icon overloads log and return null,
 * while the five-argument icon method and getNendRectangleAd each return an empty LinearLayout.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

public class NendHelper
{
	private final static String TAG = "NendHelper";

	private static int titleColor = Color.WHITE;
	private static boolean titleVisible = false;
	private static int icons = 1;
	
	public static void doOnCreate(Activity activity)
	{
	}
	
	public static void showFinishAd(final Activity activity)
	{
	}

	public static void showAd(final Activity activity)
	{
		Log.v(TAG,"Showing interstitial...");
	}
	
	/**
	 * Returns null rather than a layout, as do the next three overloads; only the five-argument
	 * one returns a view.
	 */
	public static LinearLayout getNendIconLayout(Activity activity)
	{
		Log.v(TAG, "getNendIconLayout()");
		return null;
	}

	public static LinearLayout getNendIconLayout(Activity activity,int icons)
	{
		Log.v(TAG, "getNendIconLayout() icons:"+icons);
		return null;
	}
	
	public static LinearLayout getNendIconLayout(Activity activity,int icons,boolean titleVisible)
	{
		Log.v(TAG, "getNendIconLayout() icons:"+icons+" titleVisible:"+titleVisible);
		return null;
	}
	
	public static LinearLayout getNendIconLayout(Activity activity,int icons,boolean titleVisible,int titleColor)
	{
		Log.v(TAG, "getNendIconLayout() icons:"+icons+" titleVisible:"+titleVisible+" titleColor:"+titleColor);
		return null;
	}
	
	@SuppressWarnings("deprecation")
	public static LinearLayout getNendIconLayout(Activity activity,int icons,boolean titleVisible,int titleColor,int orientation)
	{
		Log.v(TAG, "getNendIconLayout() icons:"+icons+" titleVisible:"+titleVisible+" titleColor:"+titleColor+" orientation:"+orientation);
		
		LinearLayout parentLayout = new LinearLayout(activity);
	 	// FILL_PARENT is the deprecated name for MATCH_PARENT, which is why the method suppresses
	 	// deprecation warnings; the row spans its parent's width and wraps its height.
	 	LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		parentLayout.setLayoutParams(llParams);
		
		// The row is always horizontal and centered; the orientation argument is only logged and
		// does not change it.
		parentLayout.setOrientation(LinearLayout.HORIZONTAL);
		parentLayout.setGravity(Gravity.CENTER);
	
		return parentLayout;
	}

	public static LinearLayout getNendRectangleAd(final Activity activity)
	{
		LinearLayout parentLayout = new LinearLayout(activity);
		// Both dimensions wrap content, so the layout has no size of its own while it holds no
		// children.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
																		LinearLayout.LayoutParams.WRAP_CONTENT,
																		LinearLayout.LayoutParams.WRAP_CONTENT);
		parentLayout.setLayoutParams(llParams);
		
		return parentLayout;
	}

}
