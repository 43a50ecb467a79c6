package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import jp.telrolix.snoopy.ParkingPuzzle.R;

/**
 * Reports game events to Flurry; the agent is started with the key from strings on the first
 * doOnStart, and a session lasts from each doOnStart to the matching doOnStop.
 */
public class FlurryHelper {
	private static final String TAG = "FlurryHelper";
	/**
	 * Set once the agent is built, so it is built once per process.
	 */
	private static boolean started = false;

	public static void doOnStart(Activity activity) {
		if (!started) {
			// The agent is built before the first session starts.
			new FlurryAgent.Builder().build(activity, activity.getResources().getString(R.string.Flurry_ApiKey));
			started = true;
		}
		FlurryAgent.onStartSession(activity);
	}

	public static void doOnStop(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public static void reportGameCountToFlurry(int gameCount) {
		// The count goes into the event name, e.g. 12 gives GAME_COUNT:12; logEvent's status is
		// logged.
		Log.d(TAG, "reportGameCountToFlurry(" + gameCount + "): " + FlurryAgent.logEvent("GAME_COUNT:" + gameCount));
	}

	public static void reportFlurryWithEvent(String event) {
		Log.d(TAG, "reportFlurryWithEvent(" + event + "): " + FlurryAgent.logEvent(event));
	}
}
