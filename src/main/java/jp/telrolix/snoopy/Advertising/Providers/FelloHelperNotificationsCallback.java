/*
 * The callback that FelloHelper.doOnCreate hands to KonectNotificationsAPI.initialize. Every
 * handler has an empty body except onLaunchFromNotification, which logs the id and message at
 * verbose level. Readiness, message updates and arriving notifications therefore trigger nothing
 * in the app.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import android.util.Log;

import com.lanvanex.konect.sdk.IKonectNotificationsCallback;

import org.json.JSONObject;

public class FelloHelperNotificationsCallback implements IKonectNotificationsCallback {
	private static final String TAG="FelloHelperNotificationsCallback";

    public void onReady ()
    {
    }

    public void onUpdateMessages ()
    {
    }

    public void onLaunchFromMessage(String id, String title, JSONObject jsonData)
    {
    }

	@Override public void onNotification(String id, String message, JSONObject extra, boolean isRemote, boolean isBackground) {
	}

	@Override
	public void onLaunchFromNotification(String id, String message, JSONObject json) {
		// When the user clic's the notification, we display a console message
		Log.v(FelloHelperNotificationsCallback.TAG, "Notification detected :: id:"+id+" message:"+message);
	}




}
