/*
 * Wraps the i-mobile SDK for one Activity, with every spot ID read from string resources.
 * doOnCreate registers and starts the text, interstitial, wall and banner spots, and attaches
 * logging listeners to the interstitial and wall spots. The show methods then post showAd calls
 * for those spots to the UI thread, so doOnCreate must run before any of them. The icon and
 * rectangle methods instead register, start and show their spot on each call, placing the ad into
 * a new layout they return. The pause and resume hooks stop and restart all spots through the SDK,
 * and doOnDestroy calls its activity teardown.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.telrolix.snoopy.ParkingPuzzle.R;

public class IMobileHelper
{
	private final static String TAG = "IMobileHelper";
	
	public static void doOnCreate(Activity activity)
	{
		Log.v(TAG,"doOnCreate()");
		// iMobile Init
		initTextIMobile(activity);
		// The interstitial spot is registered and started here, before the next call attaches its
		// listener to that same spot ID.
		initSplashIMobile(activity);
		initListenerIMobile(activity);
		initWallIMobile(activity);
		initBannerIMobile(activity);
	}
	
	public static void doOnPause()
	{
		// Stops every started spot together when the activity pauses; doOnResume restarts them all
		// with startAll rather than spot by spot.
		ImobileSdkAd.stopAll();
	}
	
	public static void doOnResume()
	{
		ImobileSdkAd.startAll();
	}
	
	public static void doOnDestroy()
	{
		Log.v(TAG,"doOnDestroy()");
		ImobileSdkAd.activityDestory();
	}
	
	private static void initListenerIMobile(final Activity activity)
	{
		ImobileSdkAdListener listener = new ImobileSdkAdListener()
		{
			@Override
			public void onAdReadyCompleted()
			{
				Log.d(TAG,"onAdReadyCompleted()");
			}
			
			@Override
			public void onAdShowCompleted()
			{
				Log.d(TAG,"onAdShowCompleted()");
				if( ! ImobileSdkAd.isShowAd(activity.getResources().getString(R.string.iMobile_InterstitialSpotID)))
					Log.d(TAG,"onAdShowCompleted() :: isShowAD:false");
					
			}
			
			@Override
			public void onAdCliclkCompleted()
			{
				Log.d(TAG,"onAdCliclkCompleted()");
			}
			
			@Override
			public void onAdCloseCompleted()
			{
				Log.d(TAG,"onAdCloseCompleted()");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason)
			{
				Log.e(TAG,"onFailed() reason:" + reason.toString());
			}
		};
		
		// The listener is bound by spot ID, so it receives events only for the interstitial spot;
		// the text and banner spots get no listener in this class.
		ImobileSdkAd.setImobileSdkAdListener(activity.getResources().getString(R.string.iMobile_InterstitialSpotID),listener);
	}
	
	// ----------------------------------------
	// Text
	// -----------------------------------------
	private static void initTextIMobile(Activity activity)
	{
		// The text ad uses a full-screen spot, which showTextAd later shows by the same resource
		// ID.
		ImobileSdkAd.registerSpotFullScreen(	activity,
												activity.getResources().getString(R.string.iMobile_PublisherID),
												activity.getResources().getString(R.string.iMobile_MediaID),
												activity.getResources().getString(R.string.iMobile_TextSpotID));
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_TextSpotID));
	}
	
	public static void showTextAd(final Activity activity)
	{
		// Posting to the UI thread lets callers run this from a non-UI thread; when already on the
		// UI thread, runOnUiThread runs the Runnable at once.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.v(TAG,"showTextAd()");
				ImobileSdkAd.showAd(activity,activity.getResources().getString(R.string.iMobile_TextSpotID));
			}
		});
	}
	
	// ----------------------------------------
	// Banner
	// -----------------------------------------
	
	private static void initBannerIMobile(final Activity activity)
	{
		// The banner is registered as an inline spot, unlike the full-screen text, interstitial
		// and wall spots, so showBannerAd passes extra arguments when showing it.
		ImobileSdkAd.registerSpotInline(activity,
												activity.getResources().getString(R.string.iMobile_PublisherID),
												activity.getResources().getString(R.string.iMobile_MediaID),
												activity.getResources().getString(R.string.iMobile_BannerSpotID));
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_BannerSpotID));
		
	}

	public static void showBannerAd(final Activity activity)
	{
		final Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.v(TAG,"showBannerAd()");
				// Passes 0 and the display height in pixels from Display.getHeight, e.g. 1280 on a
				// 1280-pixel-tall display, followed by two true flags.
				ImobileSdkAd.showAd(activity,activity.getResources().getString(R.string.iMobile_BannerSpotID),0,display.getHeight(),true,true);
			}
		});

	}

	// ----------------------------------------
	// Splash/Interstitial: - For On Demand & Exit -
	// -----------------------------------------
	private static void initSplashIMobile(Activity activity)
	{
		ImobileSdkAd.registerSpotFullScreen(	activity,
												activity.getResources().getString(R.string.iMobile_PublisherID),
												activity.getResources().getString(R.string.iMobile_MediaID),
												activity.getResources().getString(R.string.iMobile_InterstitialSpotID));
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_InterstitialSpotID));
	}
	
	/**
	 * Shows the interstitial spot registered in doOnCreate; its events reach the logging listener
	 * set in initListenerIMobile.
	 */
	public static void showSplashOnDemand(final Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.v(TAG, "showSplashOnDemand()");
				ImobileSdkAd.showAd(activity,
									activity.getResources().getString(R.string.iMobile_InterstitialSpotID));
			}
			
		});
	}
	
	/**
	 * Unlike showSplashOnDemand, this uses showAdForce with its own listener, which overrides only
	 * the close and failure callbacks.
	 */
	public static void showSplashExit(final Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.v(TAG,"showSplashExit()");
				// Forces the interstitial to show and finishes the activity once the ad is closed,
				// so the exit waits for the user to dismiss it, or at once when the ad fails.
				ImobileSdkAd.showAdForce(	activity,
											activity.getResources().getString(R.string.iMobile_InterstitialSpotID),
											new ImobileSdkAdListener()
				{
					@Override
					public void onAdCloseCompleted()
					{
						activity.finish();
					}
					
					@Override
					public void onFailed(FailNotificationReason reason)
					{
						activity.finish();
					}
				});
			}
		});
	}
	
	// ----------------------------------------
	// Wall
	// ----------------------------------------
	public static void showWallAd(final Activity activity)
	{
		// The wall spot shown here is registered, given its listener and started by
		// initWallIMobile during doOnCreate.
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				Log.v(TAG,"showWallAd()");
				ImobileSdkAd.showAd(activity,activity.getResources().getString(R.string.iMobile_WallSpotID));
			}
		});

	}

	private static void initWallIMobile(final Activity activity)
	{
		ImobileSdkAd.registerSpotFullScreen(	activity,
												activity.getResources().getString(R.string.iMobile_PublisherID),
												activity.getResources().getString(R.string.iMobile_MediaID),
												activity.getResources().getString(R.string.iMobile_WallSpotID));
		
		// The wall spot's listener is attached before start, while the interstitial's listener is
		// attached after its spot has already started.
		ImobileSdkAd.setImobileSdkAdListener(activity.getResources().getString(R.string.iMobile_WallSpotID),
											new ImobileSdkAdListener()
		{
			@Override
			public void onAdReadyCompleted()
			{
				Log.d(TAG,"onAdReadyCompleted():Wall");
			}
			
			@Override
			public void onAdShowCompleted()
			{
				Log.d(TAG, "onAdShowCompleted():Wall");
			}
			
			@Override
			public void onAdCliclkCompleted()
			{
				Log.d(TAG, "onAdCliclkCompleted():Wall");
			}
			
			@Override
			public void onAdCloseCompleted()
			{
				Log.d(TAG,"onAdCloseCompleted():Wall");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason)
			{
				Log.e(TAG, "onFailed:Rectangle():" + reason.toString());
			}
		});
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_WallSpotID));
	}

	// ----------------------------------------
	// Icon
	// ----------------------------------------
	private static String titleColor = "#FFFFFF";
	/**
	 * Defaults for the shorter getAdIconView overloads: title hidden, one icon, size 57, title
	 * color white.
	 */
	private static boolean titleVisible = false;
	private static int icons = 1;
	private static int iconSize = 57;
	/**
	 * Index into the iMobile_IconSpotID array of the next spot to use. Each successful
	 * getAdIconView call advances it and nothing here resets it, so each icon view gets a
	 * different spot, and calls beyond the array length get an empty layout.
	 */
	private static int spotIdIndex = 0;
	
	/**
	 * Each shorter overload fills the missing arguments from the static defaults; e.g.
	 * getAdIconView(activity, 3) asks for three icons of size 57 with hidden white titles.
	 */
	public static RelativeLayout getAdIconView(Activity activity)
	{
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	public static RelativeLayout getAdIconView(Activity activity,int icons)
	{
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	public static RelativeLayout getAdIconView(Activity activity,int icons,int iconSize)
	{
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	public static RelativeLayout getAdIconView(Activity activity,int icons,int iconSize,boolean titleVisible)
	{
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}

	public static RelativeLayout getAdIconView(Activity activity,int icons,int iconSize,boolean titleVisible,String titleColor)
	{
		Log.v(TAG,"getAdIconView() icons:"+icons+" iconSize:"+iconSize+" titleVisible:"+titleVisible+" titleColor:"+titleColor);
		ImobileIconParams iconParam = new ImobileIconParams();
		
		// Upload Icon Settings
		iconParam.setIconNumber(icons);
		iconParam.setIconSize(iconSize);
		iconParam.setIconTitleEnable(titleVisible);
		iconParam.setIconTitleFontColor(titleColor);
		
		// Create Layout for the Icon
		RelativeLayout adIconLayout = new RelativeLayout(activity);
		
		// load icon id
		String[] spotIds = activity.getResources().getStringArray(R.array.iMobile_IconSpotID);
		// With a two-entry spot array, the third call finds spotIdIndex 2, which is not below 2,
		// so it logs the error and returns a layout with no ad.
		if (spotIdIndex < spotIds.length) // check index
		{
			Log.i(TAG, "spotID:" + spotIds[spotIdIndex]);
			
			ImobileSdkAd.registerSpotInline(activity,
											activity.getResources().getString(R.string.iMobile_PublisherID),
											activity.getResources().getString(R.string.iMobile_MediaID),
											spotIds[spotIdIndex]);
			ImobileSdkAd.start(spotIds[spotIdIndex]);
			// The icon ad is shown into adIconLayout, the same layout this method returns for the
			// caller to place.
			ImobileSdkAd.showAd(activity,spotIds[spotIdIndex],adIconLayout,iconParam);
			
			// Advanced only after a spot has been registered, started and shown, so the error
			// branch leaves the index unchanged.
			spotIdIndex++;
		}
		else
		{
			Log.e(TAG, "Please check IMobileHelper");
		}
		
		return adIconLayout;
	}
	
	/**
	 * The orientation argument takes no part in building the view; the call returns the
	 * five-argument overload's RelativeLayout typed as a View.
	 */
	@SuppressWarnings("unused")
	public static View getAdIconView(Activity activity,int icons,int iconSize,boolean titleVisible,String titleColor, int orientation)
	{
		Log.v(TAG,"getAdIconView() icons:"+icons+" iconSize:"+iconSize+" titleVisible:"+titleVisible+" titleColor:"+titleColor);
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	/**
	 * Registers the same rectangle spot ID, attaches a new logging listener and starts it on every
	 * call, then shows the ad into a new wrap-content layout.
	 */
	public static LinearLayout getAdRectangleView(final Activity activity)
	{
		Log.v(TAG, "getAdRectangleView");
		LinearLayout rectAdLayout = new LinearLayout(activity);
		rectAdLayout.setLayoutParams(new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.WRAP_CONTENT,
																	LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ImobileSdkAd.registerSpotInline(	activity,
										activity.getResources().getString(R.string.iMobile_PublisherID),
										activity.getResources().getString(R.string.iMobile_MediaID),
										activity.getResources().getString(R.string.iMobile_RectSpotID));
		
		ImobileSdkAd.setImobileSdkAdListener(	activity.getResources().getString(R.string.iMobile_RectSpotID),
											new ImobileSdkAdListener()
		{
			
			@Override
			public void onAdReadyCompleted()
			{
				Log.d(TAG, "onAdReadyCompleted():Rectangle");
			}
			
			@Override
			public void onAdShowCompleted()
			{
				Log.d(TAG, "onAdShowCompleted():Rectangle");
			}
			
			@Override
			public void onAdCliclkCompleted()
			{
				Log.d(TAG, "onAdCliclkCompleted():Rectangle");
			}
			
			@Override
			public void onAdCloseCompleted()
			{
				Log.d(TAG,"onAdCloseCompleted():Rectangle");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason)
			{
				Log.e(TAG, "onFailed:Rectangle():" + reason.toString());
			}
		});
		
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_RectSpotID));
		// Shows the rectangle ad into rectAdLayout, the layout returned for the caller to add to
		// its views.
		ImobileSdkAd.showAd(activity,activity.getResources().getString(R.string.iMobile_RectSpotID),rectAdLayout);
		
		return rectAdLayout;
	}
}
