/*
 * Starts outside apps for sharing. launchUrl opens any URL with ACTION_VIEW. launchTwitter
 * assembles a multi-line message from string resources: a score label, the score in brackets, the
 * user name, the app and game names, iOS and Android links, and a hashtag made from the app name.
 * It sends that message as a plain-text ACTION_SEND so the system offers the apps that can receive
 * it. The deprecated shareToSNS sends a one-line version that links the store page built from the
 * package name.
 */
package jp.telrolix.snoopy.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import jp.telrolix.snoopy.ParkingPuzzle.R;

/**
 * SNSとかの共有.
 */
public class ShareUtils {

	/**
	 * LOGCAT.
	 */
	private static final String TAG = "ShareUtils";

	/**
	 * URL起動.
	 * @param activity
	 * @param url
	 */
	public static void launchUrl(final Activity activity, final String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// This call is outside any try block, so if no app can handle the URL, the
		// ActivityNotFoundException reaches the caller.
		activity.startActivity(i);
	}

	/**
	 * Twitter起動.
	 * 
	 */
	public static void launchTwitter(final Activity activity, final int code, final int score, final String username) {
		Log.v(TAG, "launchTwitter()");
		// Spaces are stripped to form the hashtag, so an app name "A B" becomes "#AB".
		final String strAppName = activity.getResources().getString(R.string.app_name2).replaceAll(" ", "");
        final String strGame = activity.getResources().getString(R.string.share_utils_android_game);
        String str;
        // A code of 1 selects the best-score label, and every other code selects the plain score
        // label.
        if (code == 1) {
        	str  = activity.getResources().getString(R.string.share_utils_best_score);
        } else {
        	str = activity.getResources().getString(R.string.share_utils_score);
        }
        // For score 1200, the first line reads: label + " [1200] " + username. The other lines
        // follow, separated by "\n".
        final String tweet = str + " ["+score+"] " + username 
                            + "\n" 
                            + " 「"+ activity.getResources().getString(R.string.app_name2) + "」 " + strGame
                            + "\n" 
                            + "[iOS] "+ activity.getResources().getString(R.string.share_utils_ios_url)
                            + "\n" 
                            + "[Android] "+ activity.getResources().getString(R.string.share_utils_android_url)
                            + "\n" 
                            + " #" + strAppName;
        // If starting the share fails, for example because no app accepts text/plain, the error is
        // only written to the debug log and the user sees nothing.
        try {
            // インテント作成
            Intent tweetIntent = new Intent(Intent.ACTION_SEND); 
            tweetIntent.setAction(Intent.ACTION_SEND);
            tweetIntent.setType("text/plain");
            tweetIntent.putExtra(Intent.EXTRA_TEXT, tweet);
            
            // インテント発行
            activity.startActivity(tweetIntent);
        } catch (Exception e) {
            Log.d(TAG, "Twitter起動失敗 Error");
        }
	}
	
	/**
	 * Tweet.
	 * 
	 * @param activity
	 * @param score
	 */
	@Deprecated
	public static void shareToSNS(final Activity activity, final int score, final String username) {
	    final String strAppName = activity.getResources().getString(R.string.app_name).replaceAll(" ", "");
		final String tweet = "I just scored " + score + " in #" + strAppName + " " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		try {
			// インテント作成
			Intent tweetIntent = new Intent(Intent.ACTION_SEND); 
			tweetIntent.setAction(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, tweet);
			
			// インテント発行
			activity.startActivity(tweetIntent);
		} catch (Exception e) {
			// Failures here are also only logged at debug level.
			Log.d("Twitter起動失敗", "Error");
		}
	}
	
}
