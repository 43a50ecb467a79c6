package com.lanvanex.konect.sdk;

import org.json.JSONObject;

/**
 * The app's callback: notifications, and a launch of the app from one.
 */
public interface IKonectNotificationsCallback extends INotificationsAsyncCallback {

    /**
     * Called from processIntent; extra is null when the launch intent's extra is absent or empty.
     */
    void onLaunchFromNotification(String id, String message, JSONObject extra);
}
