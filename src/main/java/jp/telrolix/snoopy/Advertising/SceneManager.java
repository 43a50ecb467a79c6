/*
 * Lays out four ad sections over an activity's content and shows or hides them per game scene.
 * Positions are given in logical window units set by setWindowSize and scaled to screen pixels
 * with the default display's metrics. Calls must come in order: doOnCreate creates the shared
 * container, setWindowSize builds the sections inside it, and only then setScene, which
 * dereferences them. Each view change is posted through runOnUiThread. Icon sections take their ad
 * view from a provider chosen by the device locale and a type string read from
 * CheckSplThirdkindJson, while the rectangle section uses the iMobile rectangle view.
 */
package jp.telrolix.snoopy.Advertising;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Locale;

import jp.telrolix.snoopy.Advertising.Providers.AdfurikunHelper;
import jp.telrolix.snoopy.Advertising.Providers.HouseAdIconRowHelper;
import jp.telrolix.snoopy.Advertising.Providers.IMobileHelper;

public class SceneManager {
	
	static final private String TAG = "SceneManager";

	//transitions
	private static final int INGAME = 0x00;
	private static final int TITLE = 0x01;
	private static final int ENDING = 0x02;
	private static final int HELP = 0x03;
	private static final int PAUSE = 0x04;
	private static final int SELECT = 0x05;
	private static final int ENDING_OVERSEAS = 0x09;
	/**
	 * setWindowSize uses this to hide every section right after building them; because it is
	 * private, outside callers get the same result from INGAME, HELP or any id that setScene does
	 * not list.
	 */
	private static final int CLEAR = -666;	
	
	//dynamic ads configuration
	private static final String AD_TYPE_IMOBILE = "I";
	/**
	 * Compared ignoring case against the configured type: "S" picks Adfurikun icons, while "I" and
	 * any unrecognised value fall back to iMobile.
	 */
	private static final String AD_TYPE_SURUPASS = "S";
	
	//for title icon
	private static int titleColor = Color.BLACK;
	private static boolean titleVisible = false;
	private static int icons = 1;
	/**
	 * Pixel size passed to IMobileHelper in every iMobile icon branch, whatever icon count is
	 * asked for; the other fields here are the defaults that the shorter getDynamicIcon overloads
	 * fill in.
	 */
	private static int iconSize = 57;
	private static int orientation = 0;
	
	//base dimensions
	private static float WINDOW_WIDTH;
	/**
	 * Logical width and height that every x, y, w, h, margin and offset in this class is measured
	 * in; they are zero until setWindowSize runs, so the layout helpers must not be called before
	 * then.
	 */
	private static float WINDOW_HEIGHT;	
	
	//main container
	private static RelativeLayout fullLayout = null;
	
	//different sections for configuration
	private static RelativeLayout iconTop = null;
	/**
	 * iconTop, iconBottom and iconCenter each become a full-screen RelativeLayout whose only child
	 * is a sized inner layout holding the ad view; setScene relies on that shape when it calls
	 * getChildAt(0).
	 */
	private static RelativeLayout iconBottom = null;
	private static RelativeLayout iconCenter = null;
	/**
	 * Holds the rectangle ad directly, centred horizontally, with no sized inner layout.
	 */
	private static RelativeLayout rectangleCenter = null;	
	
	/** Call this method in your Activity onCreate method, to make the container global
	 * @param activity : The context of your activity
	 * @param layout : The main layout of your activity, the layout where you seted your OpenGl view
	 */
	public static void doOnCreate(Activity activity, FrameLayout layout){
		
		Log.v(TAG, "onCreate");
		//The main container for all ad sections
		fullLayout = new RelativeLayout(activity);
		fullLayout.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		fullLayout.setContentDescription("advertisingLayout");
		
		// FrameLayout draws its children in order, so the container added here sits above any
		// views the layout already holds.
		layout.addView(fullLayout);
		
	}
	
	/** Call this method once the window size is known, you get the 
	 * available area to draw your layouts for advertisements
	 * @param activity
	 * @param w : Display width, to use as point of reference to locate your layouts
	 * @param h : Display height, to use as point of reference to locate your layouts
	 */
	public static void setWindowSize(final Activity activity, final float w, final float h){
		
		Log.v(TAG, "setWindowSize "+w+"x"+h);
		// Stored before the runnable is posted, so the runnable and all later scaling use the new
		// size.
		WINDOW_WIDTH = w;
		WINDOW_HEIGHT = h;
		
		// Builds and attaches the sections on the UI thread; the setScene(CLEAR) below is either
		// posted after this runnable or runs right after it when already on the UI thread, so the
		// sections exist before they are hidden.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				//.1 header section, rectangular size
				iconTop = createRectLayoutByMargins(
					activity, 
					HouseAdIconRowHelper.getWebView(activity), 
					0,
					0,
					0,
					(int)(WINDOW_HEIGHT-50));

			// A bottom margin of WINDOW_HEIGHT-50 leaves a full-width band 50 units tall at the
			// top; with a 480-unit height on a 1920-pixel screen, bottom = 430/480*1920 = 1720 px
			// and the band is 200 px.
			fullLayout.addView(iconTop);

			//.2 bottom, rectangular size
			iconBottom = createRectLayoutBySize(
					activity, 
					getDynamicIcon(activity, "titleIconType", AD_TYPE_IMOBILE, 4, false),
					0,
					(int)(WINDOW_HEIGHT/2),
					(int)(WINDOW_WIDTH),
					50
					);
			// Full width and 50 units tall, starting at mid-height; its icons use count 4, the
			// title flag off, and the default colour and orientation.
			fullLayout.addView(iconBottom);
			//.3 ending
			iconCenter = createRectLayoutBySize(
					activity, 
					getDynamicIcon(activity, "endingIconType", AD_TYPE_IMOBILE, 4,false,-1),
					0,
					(int)(WINDOW_HEIGHT/2+30),
					(int)(WINDOW_WIDTH),
					65
					);
			// Placed 30 units below mid-height; ENDING, PAUSE and SELECT later replace the params
			// of its inner layout.
			fullLayout.addView(iconCenter);
			
			//.4 Rectangle center
			rectangleCenter = getDynamicRectangleAd(activity, 50);
			// Added last, so it draws above the icon sections wherever they overlap.
			fullLayout.addView(rectangleCenter);
			
			}
		});

			//.5 Hide all sections
			setScene(activity, CLEAR);
		}
	
	
	/** Run this method on your activity thread to change your stances
	 * in order to show/hide ads
	 * @param nextScene: Next stance or transition
	 */
	public static void setScene(final Activity activity, int nextScene){
		
		Log.v(TAG, "setScene:"+nextScene);
		
		// TITLE shows only the header; ENDING and ENDING_OVERSEAS show the header plus the center
		// icons; PAUSE shows the center icons plus the rectangle; SELECT shows only the center
		// icons; CLEAR, INGAME, HELP and any other id hide everything.
		switch(nextScene){
		
			case CLEAR:
				activity.runOnUiThread(new Runnable() {
					public void run() {
						iconTop.setVisibility(View.GONE);
						iconBottom.setVisibility(View.GONE);
						iconCenter.setVisibility(View.GONE);
						rectangleCenter.setVisibility(View.GONE);
					}
				});
				
				break;
		
			   // INGAME
		      case INGAME: 
		    	  
		    	  activity.runOnUiThread(new Runnable() {
							public void run() {
						iconTop.setVisibility(View.GONE);
						iconBottom.setVisibility(View.GONE);
						iconCenter.setVisibility(View.GONE);
						rectangleCenter.setVisibility(View.GONE);
						}
					});
					
		         break;
		         
		      case TITLE: 

		    	  activity.runOnUiThread(new Runnable() {
		  			public void run() {
		  				iconTop.setVisibility(View.VISIBLE);
		  				iconBottom.setVisibility(View.GONE);
		  				iconCenter.setVisibility(View.GONE);
		  				rectangleCenter.setVisibility(View.GONE);
		  			}
		  		});

		  		break;
		  		
		      case ENDING:

			              activity.runOnUiThread(new Runnable() {
			            	  
								public void run() {
									
									String adType = CheckSplThirdkindJson.getAdIconTypeJp();

									if(adType.equalsIgnoreCase(AD_TYPE_IMOBILE)){
						  		  	}
						  		  	else if(adType.equalsIgnoreCase(AD_TYPE_SURUPASS)){
						  		  	}
						  		  	
									iconTop.setVisibility(View.VISIBLE);
									iconBottom.setVisibility(View.GONE);
									iconCenter.setVisibility(View.VISIBLE);
									rectangleCenter.setVisibility(View.GONE);
									
									//Update ICON
									int size = 10;
									
									DisplayMetrics dm = new DisplayMetrics();
									((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
									// Ten logical units scaled to pixels: with a 480-unit height
									// on a 1920-pixel screen, 10/480*1920 = 40 px of top margin.
									size = (int)(size/WINDOW_HEIGHT * dm.heightPixels);
									LayoutParams params = new LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);
									params.setMargins(0, size, 0, 0);
									// Swaps the params of iconCenter's inner layout for a full-width
									// block with only a top margin, dropping the size and margins
									// from setWindowSize.
									iconCenter.updateViewLayout(iconCenter.getChildAt(0), params);
								}
							});
	
			              break;
			
		      // Unlike ENDING, this leaves the center icons' inner layout untouched, so they keep
		      // the params from the last ENDING, PAUSE or SELECT, or the setWindowSize geometry if
		      // none of those has run.
		      case ENDING_OVERSEAS: 
		    	  
		    	  activity.runOnUiThread(new Runnable() {
		  			public void run() {
		  				iconTop.setVisibility(View.VISIBLE);
		  				iconBottom.setVisibility(View.GONE);
		  				iconCenter.setVisibility(View.VISIBLE);
		  				rectangleCenter.setVisibility(View.GONE);
		  			}
		  		});

		  		break;
		      case HELP: 

		    	  activity.runOnUiThread(new Runnable() {
		  			public void run() {
		  				iconTop.setVisibility(View.GONE);
		  				iconBottom.setVisibility(View.GONE);
		  				iconCenter.setVisibility(View.GONE);
		  				rectangleCenter.setVisibility(View.GONE);
		  			}
		  		});

		  		break;
		  		
		      case PAUSE: 

		    	  activity.runOnUiThread(new Runnable() {
			  			public void run() {
			  				iconTop.setVisibility(View.GONE);
			  				iconBottom.setVisibility(View.GONE);
			  				iconCenter.setVisibility(View.VISIBLE);
			  				rectangleCenter.setVisibility(View.VISIBLE);
			                  
			  			    //Update ICON
		  					int size = 10;
		  					
		  					DisplayMetrics dm = new DisplayMetrics();
		  					((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		  					size = (int)(size/WINDOW_HEIGHT * dm.heightPixels);
		  					LayoutParams params = new LayoutParams(
		  							LayoutParams.MATCH_PARENT,
		  							LayoutParams.WRAP_CONTENT);
		  					params.setMargins(0, size, 0, 0);
		  					// Uses the same 10-unit top margin as ENDING, so both scenes place the
		  					// center icons at the same height.
		  					iconCenter.updateViewLayout(iconCenter.getChildAt(0), params);

			  			}
			  		});


		  		break;
		  		
		      case SELECT:
		    	  
		    	  activity.runOnUiThread(new Runnable() {
					public void run() {
		              
			  		    String adType = CheckSplThirdkindJson.getAdIconTypeJp();
			  		   
			  		    if(adType.equalsIgnoreCase(AD_TYPE_IMOBILE)){
			  		    }
			  		    else if(adType.equalsIgnoreCase(AD_TYPE_SURUPASS)){
			  		    }
			  		  
	                  iconTop.setVisibility(View.GONE);
		  			  iconBottom.setVisibility(View.GONE);
		  			  iconCenter.setVisibility(View.VISIBLE);
		  			  rectangleCenter.setVisibility(View.GONE);
		  			  
		  			  //Update ICON
		  				int size = 130;
		  				
		  				DisplayMetrics dm = new DisplayMetrics();
		  				((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		  				// 130 units instead of 10 pushes the center icons further down:
		  				// 130/480*1920 = 520 px in the same example.
		  				size = (int)(size/WINDOW_HEIGHT * dm.heightPixels);
		  				LayoutParams params = new LayoutParams(
		  						LayoutParams.MATCH_PARENT,
		  						LayoutParams.WRAP_CONTENT);
		  				params.setMargins(0, size, 0, 0);
		  				// All three updates make the inner layout full-width and content-high, so
		  				// switching among ENDING, PAUSE and SELECT only moves its top edge; no
		  				// scene restores the size set by setWindowSize.
		  				iconCenter.updateViewLayout(iconCenter.getChildAt(0), params);
					  }
		  		});

					break;
					
		      // Unknown ids hide all sections instead of failing.
		      default:
		 
		    	  activity.runOnUiThread(new Runnable() {
			  			public void run() {
			  				iconTop.setVisibility(View.GONE);
			  				iconBottom.setVisibility(View.GONE);
			  				iconCenter.setVisibility(View.GONE);
			  				rectangleCenter.setVisibility(View.GONE);
			  			}
			  		});

			  		break;
		    }    
	}

	/** These methods help you 
	 * map positions given in window-size units to pixels and position your layout:
	 * 
	 *           topMargin
	 * Example 0 100 569 0
	 *      
	 *     ------------------------
	 *     |       icon / row     |
	 *     |______________________|
	 *     
	 *     ------------------------
	 *     |     Your Layout      |
	 *     |     row              |
	 *     |______________________|
	 *     
	 *     ------------------------
	 *     |        Space         |
	 *     |                      |
	 *     |______________________|
	 *     
	 * @param activity 
	 * @param v : The view to include in your layout
	 * @param l : left margin
	 * @param t : top margin
	 * @param r : right margin
	 * @param b : bottom margin
	 * @return the full-screen layout wrapping the positioned view
	 */
	protected static RelativeLayout createRectLayoutByMargins(Activity activity, final View v, int l, int t, int r, int b){
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		// This only logs when the margins together exceed the window on either axis; the layout is
		// still built.
		if((t+b)> WINDOW_HEIGHT || (l+r)> WINDOW_WIDTH)
			Log.w(TAG, "Your layout is too small, probably will show unexpectedly");

		// Each margin is scaled on its own axis; int divided by float keeps the fraction until the
		// cast truncates toward zero.
		int left = (int)((l/WINDOW_WIDTH)*dm.widthPixels);
		int top = (int)((t/WINDOW_HEIGHT)*dm.heightPixels);
		int right= (int)((r/WINDOW_WIDTH)*dm.widthPixels);
		int bottom = (int)((b/WINDOW_HEIGHT)*dm.heightPixels);
		
		// Width and height are whatever the pixel margins leave of the display, so the inner
		// layout fills exactly the space between the margins.
		int w =  dm.widthPixels-left-right;
		int h = dm.heightPixels-top-bottom;
		
		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		RelativeLayout subLayout = new RelativeLayout(activity);
		LayoutParams lp = new LayoutParams(w, h);
		lp.setMargins(left, top, right, bottom);
		// The outer layout fills its parent, so the margins count from the screen edges, and the
		// sized inner layout is its only child, which is what getChildAt(0) returns in setScene.
		mainLayout.addView(subLayout, lp);
		subLayout.addView(v);
		
		return mainLayout;
	}
	
	/**
	 * Wraps the view like createRectLayoutByMargins but starts from a position and size: the right
	 * and bottom margins are what remains of the window after x+w and y+h, and then all four
	 * margins are scaled to pixels. For iconBottom (x 0, y 240, w 320, h 50 in a 320x480 window on
	 * a 1080x1920 screen), top is 960 px, bottom is 190/480*1920 = 760 px, and height is
	 * 1920-960-760 = 200 px.
	 */
	protected static RelativeLayout createRectLayoutBySize(Activity activity, final View v, int x, int y, int w, int h){
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		
		// When x+w or y+h exceeds the window, the derived right or bottom margin turns negative;
		// this is only logged.
		if((x + w)> WINDOW_WIDTH || (y + h)> WINDOW_HEIGHT)
			Log.w(TAG, "Your layout is too big, out of bounds, probably will show unexpectedly");

		int left = (int)((x/WINDOW_WIDTH)*dm.widthPixels);
		int top = (int)((y/WINDOW_HEIGHT)*dm.heightPixels);
		int right= (int)(((WINDOW_WIDTH-w-x)/WINDOW_WIDTH)*dm.widthPixels);
		int bottom = (int)(((WINDOW_HEIGHT-h-y)/WINDOW_HEIGHT)*dm.heightPixels);
		
		int width =  dm.widthPixels-left-right;
		int height = dm.heightPixels-top-bottom;
		
		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		RelativeLayout subLayout = new RelativeLayout(activity);
		LayoutParams lp = new LayoutParams(width, height);
		lp.setMargins(left, top, right, bottom);
		mainLayout.addView(subLayout, lp);
		subLayout.addView(v);
		
		return mainLayout;
	}

	
	/**
	 * Each shorter overload supplies the trailing arguments it lacks from the static defaults
	 * icons, titleVisible, titleColor and orientation, then delegates to the full version.
	 */
	protected static View getDynamicIcon(Activity activity, String preferenceName, String defaultValue){
		return getDynamicIcon(activity, preferenceName, defaultValue, icons, titleVisible, titleColor, orientation);
	}
	
	protected static View getDynamicIcon(Activity activity, String preferenceName, String defaultValue, int v){
		return getDynamicIcon(activity, preferenceName, defaultValue, v, titleVisible, titleColor, orientation);
	}
	
	protected static View getDynamicIcon(Activity activity, String preferenceName, String defaultValue, int v, boolean t){
		return getDynamicIcon(activity, preferenceName, defaultValue, v, t, titleColor, orientation);
	}
	
	protected static View getDynamicIcon(Activity activity, String preferenceName, String defaultValue, int v, boolean t, int c){
		return getDynamicIcon(activity, preferenceName, defaultValue, v, t, c, orientation);
	}
	
	/**
	 * Re-runs CheckSplThirdkindJson.doOnCreate on every call before reading the type, so each icon
	 * section built triggers it once.
	 */
	protected static View getDynamicIcon(Activity activity, String preferenceName, String defaultValue, int v, boolean t, int c, int o){

		View view = null;
		//check json
		
		CheckSplThirdkindJson.doOnCreate(activity);

		// Locale.equals needs both language ja and country JP, so a Japanese locale with no
		// country, or with a script or variant, takes the English banner-type branch.
		if(Locale.getDefault().equals(Locale.JAPAN)){
			
			//J A P A N I S E  (アイコン)
			String adType = CheckSplThirdkindJson.getAdIconTypeJp();
			Log.i(TAG, "getDynamicIcon type jp:"+adType);
			
			if(adType.equalsIgnoreCase(AD_TYPE_IMOBILE)){
				view = IMobileHelper.getAdIconView(activity, v, iconSize, t, colorToHex(c), o);
			}
			else if(adType.equalsIgnoreCase(AD_TYPE_SURUPASS)){
				// Adfurikun receives v in two argument positions and never sees iconSize.
				view = AdfurikunHelper.getAdIconView(activity, v, v, t, colorToHex(c), o);
			}
			else{
				// Any unrecognised type makes the same iMobile call as "I".
				view = IMobileHelper.getAdIconView(activity, v, iconSize, t, colorToHex(c), o);
			}
		}
		else{
			//English バナー
		String adType = CheckSplThirdkindJson.getAdBannerTypeEn();
		Log.i(TAG, "getDynamicIcon type en: "+adType);
		
		if(adType.equalsIgnoreCase(AD_TYPE_IMOBILE)){
			
			view = IMobileHelper.getAdIconView(activity, v, iconSize, t, colorToHex(c), o);
		}
		else if(adType.equalsIgnoreCase(AD_TYPE_SURUPASS)){
			
			view = AdfurikunHelper.getAdIconView(activity, v, v, t, colorToHex(c), o);
		}
		else{
			view = IMobileHelper.getAdIconView(activity, v, iconSize, t, colorToHex(c), o);
		}
		
		}

		return view;
	}
	
	private static String colorToHex(int c){
		
		// Masks off the alpha byte and prints six uppercase hex digits: Color.BLACK (0xFF000000)
		// gives "#000000", and the -1 passed for the center icons gives "#FFFFFF".
		return String.format("#%06X", 0xFFFFFF & c);
	}
	
	protected static RelativeLayout getDynamicRectangleAd(final Activity activity, int y){
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// y is reused to hold the pixel offset: 50 units in a 480-unit window on a 1920-pixel
		// screen becomes 200 px.
		y = (int)((y/WINDOW_HEIGHT)*dm.heightPixels);
		
		RelativeLayout mainLayout = new RelativeLayout(activity);
		LayoutParams  lp = new LayoutParams(
				 LayoutParams.MATCH_PARENT, 
				 LayoutParams.WRAP_CONTENT);
		
		lp.topMargin = y;
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// These params carry the top margin into fullLayout, because setWindowSize adds this
		// section without params of its own and addView then keeps the view's existing ones.
		mainLayout.setLayoutParams(lp);	
		mainLayout.addView(IMobileHelper.getAdRectangleView(activity));
		
		return mainLayout;	
	}
}
