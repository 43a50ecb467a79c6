package com.lanvanex.konect.sdk;

import org.json.JSONObject;

/**
 * Told of each notification that the popup service handles: its id (a local notification's
 * label), the message, the extra JSON, whether it came from the server, and whether it was shown
 * because the app was in the background.
 */
public interface INotificationsAsyncCallback {

    void onNotification(String id, String message, JSONObject extra, boolean isRemote, boolean isBackground);
}
