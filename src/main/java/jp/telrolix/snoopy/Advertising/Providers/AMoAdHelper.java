/*
 * Static helpers around the AMoAd SDK: doOnCreate sends the UUID through AMoAdSdk,
 * showAppliPromotion starts the SDK's wall activity, and getIconView builds an icon ad view. The
 * four shorter getIconView overloads fill each missing argument from the class's static defaults
 * and pass everything to the five-argument form. That form turns size, title visibility and colour
 * into a string map for APSDKAdView. setAmoadButton only writes its arguments to the log.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.amoad.amoadsdk.view.APSDKAdView;

import java.util.HashMap;

import jp.telrolix.snoopy.ParkingPuzzle.R;

public class AMoAdHelper {
	private static final String TAG="AMoAdHelper";
	/**
	 * Defaults read by the shorter getIconView overloads; nothing in this class writes them.
	 */
	private static String titleColor="#FFFFFF";
	private static boolean titleVisible=false;
	private static int icons=1;
	private static int iconSize=57;
	

	public static void doOnCreate(Activity activity){
		Log.v(AMoAdHelper.TAG, "doOnCreate()");
		AMoAdSdk.sendUUID(activity);
	}
	

	public static void showAppliPromotion(Activity activity) {
		Log.v(AMoAdHelper.TAG, "showAppliPromotion() :: Showing the AMoAdSdkWallActivity");
		Intent intent = new Intent(activity, AMoAdSdkWallActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * With the defaults this asks for 1 icon of size 57, no title, colour #FFFFFF.
	 */
	public static APSDKAdView getIconView(Activity activity) {
		return AMoAdHelper.getIconView(activity, AMoAdHelper.icons, AMoAdHelper.iconSize, AMoAdHelper.titleVisible, AMoAdHelper.titleColor);
	}
	public static APSDKAdView getIconView(Activity activity, int icons) {
		return AMoAdHelper.getIconView(activity,icons, AMoAdHelper.iconSize, AMoAdHelper.titleVisible, AMoAdHelper.titleColor);
	}
	public static APSDKAdView getIconView(Activity activity, int icons, int iconSize) {
		return AMoAdHelper.getIconView(activity,icons,iconSize, AMoAdHelper.titleVisible, AMoAdHelper.titleColor);
	}
	public static APSDKAdView getIconView(Activity activity, int icons, int iconSize, boolean titleVisible) {
		return AMoAdHelper.getIconView(activity,icons, iconSize,titleVisible, AMoAdHelper.titleColor);
	}
	/**
	 * Every map value is a string: with iconSize 57, "isz" gets "57" and "iuz" gets "67", ten more
	 * than the size.
	 */
	public static APSDKAdView getIconView(Activity activity, int icons, int iconSize, boolean titleVisible, String titleColor) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("isz", Integer.toString(iconSize)); 
		params.put("iuz", Integer.toString(iconSize+10));
		// The boolean is stored as the text "true" or "false".
		if(titleVisible==true){
			params.put("idt", "true");
		}else{
			params.put("idt", "false");
		}
		// Fixed at "10px" whatever the arguments are.
		params.put("fsz", "10px");
		params.put("itc", titleColor);
		// The key comes from a string resource, and icons goes straight into the view's
		// constructor.
		APSDKAdView iconView = new APSDKAdView(activity,activity.getResources().getString(R.string.AMoAd_IconAppKey),icons,params);
		// Frame layout parameters that fill the parent both ways, so the view suits a FrameLayout
		// container the caller adds it to.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		iconView.setLayoutParams(layoutParams);
    	return iconView;
	}

	/**
	 * Writes the six arguments to the verbose log, joined by underscores, and does nothing else.
	 */
	public static void setAmoadButton(Activity activity, int position, boolean use, float bottom, float top, float left, float right) {
		Log.v(AMoAdHelper.TAG, "setAmoadButton:"+position+"_"+use+"_"+bottom+"_"+top+"_"+left+"_"+right);
	}

}
