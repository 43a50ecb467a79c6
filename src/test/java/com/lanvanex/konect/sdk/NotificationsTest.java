/*
 * Robolectric tests that run local and remote notifications from start to end. Alarms scheduled
 * through HardEscape's static methods are fired by taking the saved intent of the next scheduled
 * alarm and handing it straight to a new KonectNotificationsPopupService's onHandleIntent. Popups
 * are found among the service's windows by their root id and closed by clicking their buttons. The
 * main looper is idled after each step. A Recorder turns each report into an
 * "id|message|isRemote|isBackground" string so that it can be compared exactly.
 */
package com.lanvanex.konect.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.telrolix.snoopy.ParkingPuzzle.HardEscape;
import jp.telrolix.snoopy.ParkingPuzzle.HardEscapeTest;
import jp.telrolix.snoopy.ParkingPuzzle.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** Local notifications, the popup service, and the settings XML. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HardEscape activity;

    /** Records what the SDK reports. */
    private static class Recorder implements IKonectNotificationsCallback {
        final List<String> notifications = new ArrayList<>();

        @Override
        public void onNotification(String id, String message, JSONObject extra, boolean isRemote, boolean isBackground) {
            notifications.add(id + "|" + message + "|" + isRemote + "|" + isBackground);
        }

        @Override
        public void onLaunchFromNotification(String id, String message, JSONObject extra) {
            // Any launch report fails the test, so a test that uses a Recorder must not open the
            // app from a popup.
            fail("not launched in these tests");
        }
    }

    @Before
    public void start() {
        // Every test starts from the HardEscape activity that HardEscapeTest.launch returns.
        activity = HardEscapeTest.launch().get();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static KonectNotificationsPopupService handle(Intent intent) {
        // Each call makes a new service that is created but never started, so onHandleIntent runs
        // at once on the test thread.
        KonectNotificationsPopupService service = Robolectric.buildService(KonectNotificationsPopupService.class).create().get();
        service.onHandleIntent(intent);
        // Idling lets any work the service posted to the main thread run before callers inspect
        // windows or notifications.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The notification popups on screen. */
    private static List<View> popups(KonectNotificationsPopupService service) {
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> popups = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view.getId() == R.id.com_lanvanex_konect_sdk_notification_popup) {
                popups.add(view);
            }
        }
        return popups;
    }

    private static void click(View popup, int id) {
        popup.findViewById(id).performClick();
        // Idling after the click lets any main-thread work the click posted run before the popups
        // are counted again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent fireNextAlarm() {
        // getNextScheduledAlarm removes the alarm from the shadow's list, so each call fires a
        // different alarm, while peekNextScheduledAlarm leaves it in place.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The saved intent is the one the PendingIntent was built from, so it carries the action
        // and the envelop extra.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void localNotificationIsScheduledThenShownAndReported() throws Exception {
        Recorder recorder = new Recorder();
        KonectNotificationsAPI.initialize(activity, recorder);
        long now = System.currentTimeMillis();
        HardEscape.showFelloLocalNotification("Come back!", 60, "daily");

        long due = alarms().peekNextScheduledAlarm().triggerAtTime;
        // Bounding by the clock before and after the call allows for the time the call took: with
        // now at T, the due time must lie between T+60000 and the current time plus 60000.
        assertTrue(due >= now + 60000 && due <= System.currentTimeMillis() + 60000);
        KonectNotificationsPopupService service = handle(fireNextAlarm());

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Come back!", shadowOf(posted.get(0)).getContentText());
        assertEquals("Hard Escape", shadowOf(posted.get(0)).getContentTitle());
        // The local notification is reported once, with its label as id, isRemote false and
        // isBackground true.
        assertEquals(List.of("daily|Come back!|false|true"), recorder.notifications);

        View popup = popups(service).get(0);
        // The negative button closes the popup without starting any activity.
        click(popup, R.id.com_lanvanex_konect_sdk_popup_button_negative);
        assertTrue(popups(service).isEmpty());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void cancelRemovesOnlyThatLabelsAlarm() {
        HardEscape.showFelloLocalNotification("Daily bonus", 60, "daily");
        HardEscape.showFelloLocalNotification("Weekly bonus", 600, "weekly");
        // Both alarms exist at once because each label gives the intent its own action, so the two
        // PendingIntents differ even though they share request code 0.
        assertEquals(2, alarms().getScheduledAlarms().size());

        // Cancelling rebuilds the daily intent so that it matches that PendingIntent; only the
        // weekly alarm is left, and its envelop still holds its message.
        HardEscape.cancelFelloLocalNotification("daily");
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertTrue(fireNextAlarm().getStringExtra("envelop").contains("Weekly bonus"));
    }

    /**
     * A remote notification as the service receives it: the remote action plus the JSON envelop,
     * with no alarm behind it.
     */
    private static Intent remote(String envelop) {
        return new Intent("com.lanvanex.konect.sdk.launch_from_remote_notification").putExtra("envelop", envelop);
    }

    @Test
    public void repeatedIdsForeignViewersAndDisabledNotificationsAreSkipped() {
        Recorder recorder = new Recorder();
        KonectNotificationsAPI.initialize(activity, recorder);
        // The first getUserId call creates and stores the id, which n3 then names as its viewer.
        String me = Sdk.getInstance().getPrefs().getUserId();

        // n1 arrives twice, n2 is for another viewer, n3 is for this user, and n4 arrives after
        // notifications are switched off.
        handle(remote("{\"id\":\"n1\",\"message\":\"first\",\"dialog\":\"false\"}"));
        handle(remote("{\"id\":\"n1\",\"message\":\"again\",\"dialog\":\"false\"}"));
        handle(remote("{\"id\":\"n2\",\"viewer_id\":\"someone-else\",\"message\":\"foreign\",\"dialog\":\"false\"}"));
        handle(remote("{\"id\":\"n3\",\"viewer_id\":\"" + me + "\",\"message\":\"mine\",\"dialog\":\"false\"}"));
        Sdk.getInstance().getPrefs().setNotificationsEnabled(false);
        handle(remote("{\"id\":\"n4\",\"message\":\"muted\",\"dialog\":\"false\"}"));

        // Only the first n1 and the n3 addressed to this user are reported; the repeat, the
        // foreign viewer and the muted one are dropped.
        assertEquals(List.of("n1|first|true|true", "n3|mine|true|true"), recorder.notifications);
        // No service that showed no popup is left listening for the popups' close.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.lanvanex.konect.sdk.popup_close")));
    }

    @Test
    public void popupOpenLaunchesTheAppWhichReportsTheLaunch() {
        HardEscape.showFelloLocalNotification("Come back!", 60, "daily");
        KonectNotificationsPopupService service = handle(fireNextAlarm());

        // The positive button closes the popup and starts HardEscape from the service.
        click(popups(service).get(0), R.id.com_lanvanex_konect_sdk_popup_button_positive);
        assertTrue(popups(service).isEmpty());
        Intent launch = shadowOf(service).getNextStartedActivity();
        assertEquals(HardEscape.class.getName(), launch.getComponent().getClassName());

        // Logs are cleared so that only the launch from this intent is counted.
        ShadowLog.clear();
        // Setting up the activity with the launch intent makes HardEscape report the launch once,
        // with the label as id.
        Robolectric.buildActivity(HardEscape.class, launch).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FelloHelperNotificationsCallback");
        assertEquals(1, logs.size());
        assertEquals("Notification detected :: id:daily message:Come back!", logs.get(0).msg);
    }

    @Test
    public void settingsXmlIsReadAndAnApplicationIdIsRequired() {
        XmlConfig config = Sdk.getInstance().getConfig();
        assertEquals("hardescape-example", config.getAppId());
        assertEquals(R.drawable.notification_icon, config.getNotificationIcon());
        assertTrue(config.isEnableNotificationDialog() && config.isEnableDefaultNotificationSettings());
        try {
            // A layout file has no ApplicationId, so reading it as a config must throw
            // IllegalStateException.
            new XmlConfig(app, R.layout.ranking_dialog);
            fail("a config without ApplicationId was accepted");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void eachNotificationOpensItsOwnMessageAndAFailedThumbnailStillNotifies() {
        // The field is set by reflection to turn on one notification per message.
        ReflectionHelpers.setField(Sdk.getInstance().getConfig(), "enableMultipleNotification", true);
        handle(remote("{\"id\":\"m1\",\"message\":\"older\",\"dialog\":\"false\"}"));
        // The thumbnail points at a file that does not exist, yet the notification must still be
        // posted.
        handle(remote("{\"id\":\"m2\",\"message\":\"newer\",\"thumbnail\":\"file:///none.png\",\"dialog\":\"false\"}"));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        // Each posted notification's content intent must carry its own message, not the newest
        // one's.
        for (Notification notification : posted) {
            String message = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("message");
            assertEquals(shadowOf(notification).getContentText(), message);
        }
    }

    @Test
    public void closingWhileAnotherPopupIsOnItsWayKeepsThatPopupWorking() {
        // The first popup comes from one service, and a second service is created before that
        // popup closes.
        View first = popups(handle(remote("{\"id\":\"p1\",\"message\":\"first\"}"))).get(0);
        KonectNotificationsPopupService service = Robolectric.buildService(KonectNotificationsPopupService.class).create().get();
        // The click happens before the second intent is handled and before the main looper is
        // idled.
        first.findViewById(R.id.com_lanvanex_konect_sdk_popup_button_positive).performClick();
        service.onHandleIntent(remote("{\"id\":\"p2\",\"message\":\"second\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        List<View> shown = popups(service);
        // Only the second popup is left, as a new view, and closing it leaves the service
        // inactive.
        assertEquals(1, shown.size());
        assertNotSame(first, shown.get(0));
        click(shown.get(0), R.id.com_lanvanex_konect_sdk_popup_button_positive);
        assertTrue(popups(service).isEmpty());
        assertFalse(KonectNotificationsPopupService.isActive());
    }

    @Test
    public void cancellingEveryPopupReleasesEveryWakeLock() {
        KonectNotificationsPopupService service = Robolectric.buildService(KonectNotificationsPopupService.class).create().get();
        List<PowerManager.WakeLock> locks = new ArrayList<>();
        // Two intents go to one service without idling, and the latest wake lock is captured after
        // each.
        for (String id : new String[] {"w1", "w2"}) {
            service.onHandleIntent(remote("{\"id\":\"" + id + "\",\"message\":\"" + id + "\"}"));
            locks.add(ShadowPowerManager.getLatestWakeLock());
        }
        // The third goes through handle, whose idle lets all three popups be shown.
        handle(remote("{\"id\":\"w3\",\"message\":\"w3\"}"));
        locks.add(ShadowPowerManager.getLatestWakeLock());

        List<View> shown = popups(service);
        assertEquals(3, shown.size());
        for (int i = shown.size() - 1; i >= 0; i--) {
            click(shown.get(i), R.id.com_lanvanex_konect_sdk_popup_button_negative);
        }
        // Five seconds of main-looper time pass so that any delayed release has run before the
        // locks are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (PowerManager.WakeLock lock : locks) {
            assertFalse(lock.isHeld());
        }
    }

    /** A window manager that refuses overlays, as without the overlay permission. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class OverlayRefused extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Only system-alert windows are refused; every other window is added as usual.
            if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                throw new WindowManager.BadTokenException("permission denied for window type 2003");
            }
            super.addView(view, params);
        }
    }

    @Test
    @Config(shadows = OverlayRefused.class)
    public void aRefusedPopupIsNotListedAndHoldsNoWakeLock() {
        handle(remote("{\"id\":\"r1\",\"message\":\"refused\"}"));
        // A popup whose window was refused leaves the service inactive.
        assertFalse(KonectNotificationsPopupService.isActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds of looper time, the most recent wake lock is no longer held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
