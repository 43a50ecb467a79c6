/*
 * Builds a WebView that loads the URL from CheckSplThirdkindJson, sized to its content with a
 * transparent background, and returns it for the caller to place. It records the ad host before
 * loading. Links on that host stay in the view, and others launch an ACTION_VIEW intent. After
 * each page finishes, injected script centres the body text.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.telrolix.snoopy.Advertising.CheckSplThirdkindJson;

public class HouseAdIconRowHelper {
	private static final String TAG="HouseAdIconRowHelper";
	/**
	 * Static, so it is shared by every WebView this class returns; each call overwrites it with
	 * the newest URL's host.
	 */
	private static String houseAdServer;
	
    @SuppressLint("SetJavaScriptEnabled") 
    public static WebView getWebView(final Activity activity){
    	String thirdkindAdUrl;

		CheckSplThirdkindJson.doOnCreate(activity);
		thirdkindAdUrl = CheckSplThirdkindJson.getThirdkindAdUrl();
		// The host is read before loadUrl, so the first navigation check already has it.
		houseAdServer = Uri.parse(thirdkindAdUrl).getHost();
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean need_override_url = false;
				String host = Uri.parse(url).getHost();
				// A URL with no host gives null here and opens outside.
				if(host != null && host.equals(houseAdServer)) {
					Log.v(TAG, "Ad reloaded on url: " + url);
					need_override_url = false;
				}else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
					Log.v(TAG, "Opening a new url: " + url);
					need_override_url = true;
				}
				return need_override_url;
			}
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished load, including reloads on the ad host, and depends on
				// the JavaScript setting enabled below.
				view.loadUrl("javascript:(function() { document.body.style.textAlign='center';})()");
			}
		});

		ViewGroup.LayoutParams adWebLayoutParams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(adWebLayoutParams);
		webView.loadUrl(thirdkindAdUrl); 
    	
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		return webView;
    }
   
}
