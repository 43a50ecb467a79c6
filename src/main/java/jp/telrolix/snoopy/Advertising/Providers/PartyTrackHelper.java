/*
 * Starts PartyTrack tracking when the activity starts, reading the app ID as an integer resource
 * and the app key as a string resource.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import it.partytrack.sdk.Track;

import jp.telrolix.snoopy.ParkingPuzzle.R;

public class PartyTrackHelper
{
	private final static String TAG = "PartyTrackHelper";
	
	public static void doOnStart(Activity activity)
	{
		Log.v(TAG,"doOnStart()");
		Track.start(activity, activity.getResources().getInteger(R.integer.PartyTrack_AppID), activity.getResources().getString(R.string.PartyTrack_AppKey));
	}

}
