/*
 * Builds a house ad banner when the activity is created and shows or hides it on request.
 * doOnCreate makes a hidden FrameLayout and attaches it to the decor view. When a mobile or Wi-Fi
 * network is active, it first fills the layout with a WebView loading the CheckSplThirdkindJson
 * URL and a close button, then sets houseAdShow. showGenuineAd posts visibility changes to the UI
 * thread through the static houseAd, so doOnCreate must have run before it. The WebView keeps
 * pages from the ad's own host and passes other links to an outside viewer.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.List;

import jp.telrolix.snoopy.Advertising.CheckSplThirdkindJson;
import jp.telrolix.snoopy.ParkingPuzzle.R;

public class HouseAdHelper {
	private static final String TAG="HouseAdHelper";
	/**
	 * Set once the banner is built, so showGenuineAd(activity, 1) shows it only when it has an ad.
	 */
	private static boolean houseAdShow = false;
	/**
	 * Host of the ad URL; each navigation compares its own host with it to decide whether the link
	 * stays inside.
	 */
	private static String houseAdServer;
	/**
	 * The banner container; each doOnCreate call creates a new one and attaches it, online or
	 * offline.
	 */
	private static FrameLayout houseAd;

    @SuppressLint("SetJavaScriptEnabled") 
    public static void doOnCreate(final Activity activity){

		String thirdkindAdUrl=null;
    	houseAd = new FrameLayout(activity);
      	FrameLayout.LayoutParams houseAdLayoutParams = 	new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
     	houseAd.setLayoutParams(houseAdLayoutParams);
       	// Starts hidden, so nothing shows until showGenuineAd(activity, 1).
       	houseAd.setVisibility(View.GONE);

		// Offline, the container stays empty and houseAdShow is not set here.
		if(isOnline(activity)){
			// The setup call runs before the URL is read from the same class.
			CheckSplThirdkindJson.doOnCreate(activity);
			thirdkindAdUrl = CheckSplThirdkindJson.getThirdkindAdUrl();
			WebView houseAdWebView = new WebView(activity);
		
			houseAdWebView.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view, String url) {

						boolean need_override_url = false;
						String host = Uri.parse(url).getHost();
		            	// houseAdServer is set only after loadUrl, and this check reads it at
		            	// navigation time; a URL without a host, such as a mail link, opens outside.
		            	if(host != null && host.equals(houseAdServer)) {
							Log.v(TAG, "Ad reloaded on url: " + url);
		                    need_override_url = false;
		            	}else {
							// Links to other hosts open outside the app
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							activity.startActivity(intent);
							Log.v(TAG, "Opening a new url: " + url);
		                    need_override_url = true;
		            	}
					// Returning true tells the WebView the app handled the link, so it won't load
					// it; false lets the WebView load it in place.
					return need_override_url;
					}
				});

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			// 100 dp in pixels: at density 2.0 the banner is 200 px tall.
			int adHeight = (int) (100 * metrics.density);
			ViewGroup.LayoutParams adWebLayoutParams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, adHeight);
			houseAdWebView.setLayoutParams(adWebLayoutParams);
			houseAdWebView.loadUrl(thirdkindAdUrl); 
			
			houseAdServer = Uri.parse(thirdkindAdUrl).getHost();
			houseAdWebView.setBackgroundColor(Color.TRANSPARENT);
			houseAdWebView.getSettings().setJavaScriptEnabled(true);
			houseAdWebView.getSettings().setAppCacheEnabled(false);
			houseAd.addView(houseAdWebView);
			

			Button houseAdCloseButton = new Button(activity);
			// 80 by 80 raw pixels, not scaled by density as the banner height is.
			ViewGroup.LayoutParams closeButtonLayoutParams = new ViewGroup.LayoutParams( 80, 80);
			houseAdCloseButton.setLayoutParams(closeButtonLayoutParams);
			Drawable closeButtonImage = activity.getResources().getDrawable(R.drawable.close_button);
			houseAdCloseButton.setBackgroundDrawable(closeButtonImage);
			// Closing only hides the container; houseAdShow stays true, so showGenuineAd(activity,
			// 1) shows it again.
			houseAdCloseButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
					houseAd.setVisibility(View.GONE);
				}});
			houseAd.addView(houseAdCloseButton);
			houseAdShow = true;
        }
    	
    	// 配置
		FrameLayout rootLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView(); 
		rootLayout.addView(houseAd);
    	
    }
    
	/**
	 * 0 hides and 1 shows only if houseAdShow is set; any other value does nothing. Both changes
	 * go through runOnUiThread, so callers on other threads can use it.
	 */
	public static void showGenuineAd(final Activity activity, int adFlag) {
		Log.v(HouseAdHelper.TAG, "showGenuineAd(adFlag) :: adFlag ='"+ adFlag + "'");
		if(adFlag == 0){
			activity.runOnUiThread(new Runnable() {
				public void run() {
						houseAd.setVisibility(View.GONE);
				}});
		}else if(adFlag == 1){
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(houseAdShow){
						houseAd.setVisibility(View.VISIBLE);
					}
				}});
		}
	}
    /**
     * Only logs the call.
     */
    public static void genuineAdPreparation(Activity activity){
		Log.d(HouseAdHelper.TAG, "genuineAdPreparation()");
	}
    /**
     * Only mobile and Wi-Fi count as online; null network info or any other type gives false.
     */
    private static boolean isOnline(Activity activity)  {
    	boolean online = false;
    	ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
    	NetworkInfo info = manager.getActiveNetworkInfo();
    	if (info != null) {
    		int type = info.getType();
    		if(type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI){
    			Log.d("myTag","NetworkInfo:"+info.getTypeName());
    			online = true;
    		}
    	}
    	return online;
    }
   
	/**
	 * Scans the installed applications for an exact package-name match and stops at the first one
	 * found.
	 */
	private static boolean checkInstalled(Activity activity, String name) {
		boolean result = false;

		PackageManager pm = activity.getPackageManager();
		List<ApplicationInfo> applicationInfoList = pm.getInstalledApplications(0);

		for(ApplicationInfo ai : applicationInfoList) {
			if(name.equals(ai.packageName)) {
				result = true;
				break;
			}
		}

		return result;
	}

}
