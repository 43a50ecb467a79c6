package jp.telrolix.snoopy.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import com.lanvanex.konect.sdk.IKonectNotificationsCallback;
import com.lanvanex.konect.sdk.KonectNotificationsAPI;

import java.util.Date;

public class FelloHelper {
	private static final String TAG="FelloHelper";
	
	
	public static void doOnCreate(Activity activity){
		Log.v(FelloHelper.TAG, "doOnCreate()");

		// The callback must be registered by initialize before notifications are set up.
		IKonectNotificationsCallback callback = new FelloHelperNotificationsCallback();
		KonectNotificationsAPI.initialize(activity, callback);
		KonectNotificationsAPI.setupNotifications();		

	}
	
	public static void doOnResume(Activity activity){
		Log.v(FelloHelper.TAG, "doOnResume()");
		// Lets the SDK handle an intent that launched or resumed the activity from a notification.
		KonectNotificationsAPI.processIntent(activity.getIntent());
	}
	
	
	/**
	 * Tell Fello to show a notification on the specified date
	 *
	 * @param message
	 * @param afterSecond
	 * @param label
	 */
	public static void showFelloLocalNotification (String message, int afterSecond, String label) {
		Log.d(TAG, "showFelloLocalNotification() label:" + label);
		// afterSecond is a delay: the notification is due that many seconds from now.
		Date startDate = new Date(System.currentTimeMillis() + afterSecond * 1000L);
		KonectNotificationsAPI.scheduleLocalNotification(message, startDate, label);
    }

	public static void cancelFelloLocalNotification (String label) {
		Log.d(TAG, "cancelFelloLocalNotification() label:" + label);
		// The label must match the one given when the notification was scheduled.
		KonectNotificationsAPI.cancelLocalNotification(label);
    }
}
