/*
 * Keeps the SDK's settings and counters in one private SharedPreferences file, and commits each
 * write at once; the user id and the notification key are each read, changed and written back
 * under the object's lock.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's stored settings and counters.
 */
class UserPrefs {

    private static final String NAME = "com_lanvanex_konect_sdk";
    private static final String NOTIFICATIONS_ENABLED = "notificationsEnabled";
    private static final String NOTIFICATION_SCHEDULE_ID = "notificationScheduleId";
    private static final String USER_ID = "userId";
    private static final String NOTIFICATION_KEY = "notificationKey";

    private final SharedPreferences prefs;

    UserPrefs(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Tells "never set" apart from "set to false", which isNotificationsEnabled cannot do because
     * it reads false for both.
     */
    boolean hasNotificationsSetting() {
        return prefs.contains(NOTIFICATIONS_ENABLED);
    }

    boolean isNotificationsEnabled() {
        return prefs.getBoolean(NOTIFICATIONS_ENABLED, false);
    }

    void setNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean(NOTIFICATIONS_ENABLED, enabled).commit();
    }

    String getNotificationScheduleId() {
        return prefs.getString(NOTIFICATION_SCHEDULE_ID, null);
    }

    void setNotificationScheduleId(String id) {
        prefs.edit().putString(NOTIFICATION_SCHEDULE_ID, id).commit();
    }

    /** Made on the first call, then kept. */
    synchronized String getUserId() {
        // The lock stops two threads that share this object from each storing a different UUID.
        String userId = prefs.getString(USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(USER_ID, userId).commit();
        }
        return userId;
    }

    /** A new number on each call. */
    synchronized int getNotificationAutoIncrementedKey() {
        // An absent key counts as 0, so the first call returns 1, and a stored 5 becomes 6 and is
        // returned.
        int key = prefs.getInt(NOTIFICATION_KEY, 0) + 1;
        prefs.edit().putInt(NOTIFICATION_KEY, key).commit();
        return key;
    }
}
