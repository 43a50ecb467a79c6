/*
 * Create and pause hooks whose bodies are empty, so calling them changes nothing.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;

public class AdStirHelper {
	private static String TAG="AdStirHelper";
	
	public static void doOnCreate(Activity activity) {
	}
	public static void doOnPause(Activity activity) {
	}

}
