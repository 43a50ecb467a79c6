package com.lanvanex.konect.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to local notifications: each is an alarm that starts
 * KonectNotificationsPopupService at its date, and a launch from one is reported to the callback.
 * Remote push needs the vendor's server, which is not part of this app.
 */
public class KonectNotificationsAPI {

    /**
     * Each local alarm's action is this, a dot, then its label; processIntent spots a local launch
     * by this prefix.
     */
    private static final String ACTION_LOCAL = "com.lanvanex.konect.sdk.launch_from_local_notification";

    /** The intent that the popup last launched, until processIntent reports it. */
    private static Intent launchIntent;

    /**
     * Sets up Sdk, from which every other method here reads its context, config or prefs.
     */
    public static void initialize(Activity activity, IKonectNotificationsCallback callback) {
        Sdk.getInstance().initialize(activity, callback);
    }

    /** Turns notifications on or off from the config, unless they are already set. */
    public static void setupNotifications() {
        UserPrefs prefs = Sdk.getInstance().getPrefs();
        // A stored value is always kept; only when none exists does the config's default get
        // written.
        if (!prefs.hasNotificationsSetting()) {
            prefs.setNotificationsEnabled(Sdk.getInstance().getConfig().isEnableDefaultNotificationSettings());
        }
    }

    public static void scheduleLocalNotification(String message, Date date, String label) {
        try {
            JSONObject envelop = new JSONObject();
            envelop.put("message", message);
            envelop.put("label", label);
            // The label goes into the action, to key the alarm, and into the envelop, to name the
            // launch.
            Intent intent = localIntent(label).putExtra("envelop", envelop.toString());
            // RTC_WAKEUP fires at wall-clock time and wakes the device; scheduling a label again
            // replaces its earlier alarm, because the PendingIntent is equal.
            alarmManager().set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent(intent));
        } catch (JSONException e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    public static void cancelLocalNotification(String label) {
        // Rebuilding the intent from the label gives an equal PendingIntent, so this finds the
        // scheduled alarm.
        PendingIntent pendingIntent = pendingIntent(localIntent(label));
        alarmManager().cancel(pendingIntent);
        // getService made a PendingIntent even if no alarm existed, so it is cancelled too.
        pendingIntent.cancel();
    }

    static void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    /**
     * Reports a launch from a notification once: the intent's own extras, or else those of the
     * intent that the popup launched.
     */
    public static void processIntent(Intent intent) {
        // The given intent wins only when it carries an envelop; otherwise the popup's stored
        // launch intent is used.
        Intent source = intent != null && intent.hasExtra("envelop") ? intent : launchIntent;
        // Cleared on every call, so a stored launch is reported at most once.
        launchIntent = null;
        if (source == null || !source.hasExtra("envelop")) {
            return;
        }
        try {
            JSONObject envelop = new JSONObject(source.getStringExtra("envelop"));
            // Removed right after parsing, so the same intent is never reported twice, even if
            // parsing the extra below fails.
            source.removeExtra("envelop");
            String action = source.getStringExtra("action");
            // A local launch is named by the envelop's label; any other launch uses the intent's
            // id extra.
            String id = action != null && action.startsWith(ACTION_LOCAL)
                    ? envelop.optString("label", "") : source.getStringExtra("id");
            String extra = source.getStringExtra("extra");
            JSONObject extraJson = extra == null || extra.equals("") ? null : new JSONObject(extra);
            Sdk.getInstance().getCallback().onLaunchFromNotification(id, source.getStringExtra("message"), extraJson);
        } catch (JSONException e) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(e);
        }
    }

    /** One action for each label, so that each label has its own alarm. */
    private static Intent localIntent(String label) {
        return new Intent(Sdk.getInstance().getContext(), KonectNotificationsPopupService.class)
                .setAction(ACTION_LOCAL + "." + label);
    }

    private static PendingIntent pendingIntent(Intent intent) {
        // Request code 0 for all, so alarms differ only by action, which PendingIntent matching
        // compares.
        return PendingIntent.getService(Sdk.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) Sdk.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
    }
}
