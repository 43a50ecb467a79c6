package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.telrolix.snoopy.ParkingPuzzle.R;

import tokyo.suru_pass.AdContext;
import tokyo.suru_pass.Interstitial;

public class SuruPassHelper
{
	private final static String TAG = "SuruPassHelper";
	
	/**
	 * Created by doOnCreate; the show and create methods below use it without a null check, so
	 * doOnCreate must run first.
	 */
	private static AdContext _adContext;
	/**
	 * Holds the last interstitial; each showInterstitial call replaces it.
	 */
	private static Interstitial _interstitial;
	/*
	 * In this method you initialize the instance of AdContext that
	 * you will need for later ad requests.
	 * 
	 * After that you will be able to create and display ads.
	 */
	public static void doOnCreate(Activity activity)
	{
		Log.v(TAG,"doOnCreate()");
		_adContext = new AdContext(activity,activity.getResources().getString(R.string.SuruPass_MediaID),false);
	}
	
	/*
	 * This method creates an Interstitial using a location
	 * with the specified identifier.
	 */
	public static void showInterstitial(final Activity activity, final int locationId)
	{
		Log.v(TAG,"showInterstitial()");
		
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Create an interstitial with the specified locationId
				_interstitial = _adContext.createInterstitial(activity, locationId);
				
				// Show the interstitial on the screen
				_interstitial.show();
			}
		});

	}
	
	/*
	 * This method creates a Banner using a location
	 * with the specified identifier. 
	 */
	public static View showBanner(Activity activity, final int locationId)
	{
		Log.v(TAG,"showBanner()");
		return _adContext.createBanner(activity, locationId);
	}
	
	/*
	 * This method creates a row of Icons from the icon locations
	 * configured in the resources.
	 */
	public static View getAdIconView(Activity activity,int icons,int iconSize,boolean titleVisible,String titleColor, int orientation)
	{
		Log.v(TAG,"getAdIconView() icons:"+icons+" iconSize:"+iconSize+" titleVisible:"+titleVisible+" titleColor:"+titleColor);
		LinearLayout iconView = getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
		iconView.setOrientation(orientation);
		return iconView;
	}

	@SuppressWarnings("deprecation")
	public static LinearLayout getAdIconView(Activity activity,int icons,int iconSize,boolean titleVisible,String titleColor)
	{
		Log.v(TAG,"getAdIconView() icons:"+icons+" iconSize:"+iconSize+" titleVisible:"+titleVisible+" titleColor:"+titleColor);
	 	LinearLayout parentlayout = new LinearLayout(activity);
	 	LinearLayout.LayoutParams lrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		parentlayout.setLayoutParams(lrParams);
		
		parentlayout.setOrientation(LinearLayout.HORIZONTAL);
		parentlayout.setGravity(Gravity.CENTER);
		
		
		int[] iconIdArray = new int[]{activity.getResources().getInteger(R.integer.Surupass_IconID_1),
										activity.getResources().getInteger(R.integer.Surupass_IconID_2),
										activity.getResources().getInteger(R.integer.Surupass_IconID_3),
										activity.getResources().getInteger(R.integer.Surupass_IconID_4)};
		
		for(int i=0; i<Math.min(icons, iconIdArray.length); i++)
		{
			View icon = _adContext.createIcon(activity, iconIdArray[i]);
			parentlayout.addView(icon);
			View emptySpace = new View(activity);
			ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(50,10);
			emptySpace.setLayoutParams(lParams);
			parentlayout.addView(emptySpace);
		}
		
		
		return parentlayout;
	}
	
  }
