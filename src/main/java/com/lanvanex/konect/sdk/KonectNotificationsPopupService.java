/*
 * Handles remote and local notification intents on the service's worker thread. canProceed filters
 * them, and the envelop JSON is flattened into a string map that feeds every later step. When the
 * app is not in front, a status-bar notification is posted; if the config and the envelop's dialog
 * value allow it, a full-screen overlay popup is also shown after taking a wake lock, plus a
 * keyguard lock below Lollipop. The static popup list is shared by all instances, and
 * ACTION_POPUP_CLOSE local broadcasts make each registered instance remove popups and release its
 * locks. The app callback runs for every accepted intent.
 */
package com.lanvanex.konect.sdk;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class KonectNotificationsPopupService extends IntentService {

	private static final String ACTION_POPUP_CLOSE = "com.lanvanex.konect.sdk.popup_close";
	private static final String TAG = KonectNotificationsPopupService.class.getSimpleName();
	/**
	 * Static, so it outlives each IntentService instance, which stops once its queue is empty
	 * while its popups may stay on screen; removeView() in any instance empties it for all of
	 * them.
	 */
	private static final List<PopupViewHolder> popupViewList = new ArrayList<>();

	/**
	 * Set lazily by showPopup; both removeView methods skip window removal while it is still null,
	 * e.g. in an instance that never showed a popup.
	 */
	private WindowManager windowManager;
	private KeyguardManager.KeyguardLock keyguardLock;
	private PowerManager.WakeLock wakeLock;

	public KonectNotificationsPopupService() {
		super("KonectNotificationsPopupService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {

		// When the SDK is not yet set up in this process, it is initialized with the application
		// context so getPrefs(), getConfig() and getCallback() below have something to read.
		if (!Sdk.isInitialized()) {

			Sdk.getInstance().initialize(getApplicationContext(), null);

		}

		try {

			if (canProceed(intent)) {

				// canProceed already parsed this string, so it is parsed again here. Only message
				// uses getString; when it is missing, the JSONException reaches the outer catch
				// and nothing is shown or reported. The other keys default to "", so later code
				// compares against "" rather than null.
				JSONObject envelop = new JSONObject(intent.getStringExtra("envelop"));
				final Map<String, String> envelopMap = new HashMap<>();
				envelopMap.put("thumbnailUrl", envelop.optString("thumbnail", ""));
				envelopMap.put("id", envelop.optString("id", ""));
				envelopMap.put("viewerId", envelop.optString("viewer_id", ""));
				envelopMap.put("extra", envelop.optString("extra", ""));
				envelopMap.put("message", envelop.getString("message"));

				envelopMap.put("url", envelop.optString("url", ""));
				envelopMap.put("mid", envelop.optString("message_id", ""));
				envelopMap.put("label", envelop.optString("label", ""));
				envelopMap.put("dialog", envelop.optString("dialog", ""));
				envelopMap.put("envelop", envelop.toString());

				// In the foreground nothing is displayed; the callback alone is told, with
				// isBackground false.
				final boolean isForeground = isForeground();

				if (!isForeground) {

					final Intent launchIntent = getLaunchIntent(intent, envelopMap);
					final boolean isPopupEnabled = isPopupSettingEnabled(envelopMap);

					showNotification(launchIntent, envelopMap);

					if (isPopupEnabled) {

						acquireWakeLock();

						// From Lollipop, showPopup returns early on a locked screen, so the
						// keyguard is only disabled on older versions.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

							acquireKeyguardLock();

						}

						showPopup(launchIntent, envelopMap);

					}

				}

				// Runs whether or not anything was displayed; isBackground is the inverse of
				// isForeground.
				invokeOnNotificationCallback(intent, envelopMap, !isForeground);

			}

		} catch (Throwable t) {

			UnexpectedExceptionHandler.handleUnexpectedClientException(t);

		}

	}

	/**
	 * True while at least one popup view has been added to the window, in any instance.
	 */
	public static boolean isActive() {
		return popupViewList.size() > 0;

	}

	/**
	 * Passes only the remote action, or an action starting with the local prefix, and only while
	 * notifications are enabled in prefs. The stored id is overwritten even on a skip, so only
	 * back-to-back repeats are dropped: ids A, A, B show A, skip A, show B. A missing id or
	 * viewer_id skips that check. A JSONException here is printed and the intent still passes.
	 */
	private boolean canProceed(Intent intent) {

		boolean result = false;
		String action = intent.getAction();

		if (action != null && (action.equals("com.lanvanex.konect.sdk.launch_from_remote_notification") || action.startsWith("com.lanvanex.konect.sdk.launch_from_local_notification"))) {

			UserPrefs prefs = Sdk.getInstance().getPrefs();
			if (prefs.isNotificationsEnabled()) {

				try {

					JSONObject envelop = new JSONObject(intent.getStringExtra("envelop"));

					if (envelop.has("id")) {

						String id = envelop.getString("id");
						String prevId = prefs.getNotificationScheduleId();
						boolean skip = id.equals(prevId);

						prefs.setNotificationScheduleId(id);

						if (skip) {

							Log.d("Fello", "skip displaying popup(duplicate id)");

							return result;

						}

					}

					if (envelop.has("viewer_id")) {

						String viewerId = envelop.getString("viewer_id");
						String storedViewerId = prefs.getUserId();

						// The envelop's viewer_id must match the stored user id exactly; a null
						// stored id never matches.
						if (!viewerId.equals(storedViewerId)) {

							Log.d("Fello", "skip displaying popup(invalid viewer_id)");
							return result;

						}

					}

				} catch (JSONException je) {

					je.printStackTrace();

				}

				result = true;

			}

		}

		return result;

	}

	/**
	 * Counts as foreground only when the screen is not locked and the top task's top activity
	 * belongs to this package. Any failure, such as an empty task list, counts as background, so a
	 * notification is shown.
	 */
	private boolean isForeground() {

		boolean isForeground = true;

		try {

			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
			String packageName = componentInfo.getPackageName();
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
			String activityPackageName = getApplicationContext().getPackageName();

			if (isLocked || !packageName.equals(activityPackageName)) {

				isForeground = false;

			}

		} catch (Throwable t) {

			isForeground = false;

		}

		return isForeground;

	}

	/**
	 * Both the config flag and the envelop must allow it. Only the exact string "false" in dialog
	 * turns it off. A missing dialog becomes "", so the config alone decides: config true with
	 * dialog "" gives true.
	 */
	private boolean isPopupSettingEnabled(Map<String, String> envelopMap) {

		boolean isPopupEnabled = Sdk.getInstance().getConfig().isEnableNotificationDialog();

		if (isPopupEnabled) {

			if (envelopMap.get("dialog").equals("false")) {

				isPopupEnabled = false;

			}

		}

		return isPopupEnabled;

	}

	private boolean isMultipleNotificationSettingEnabled() {
		return Sdk.getInstance().getConfig().isEnableMultipleNotification();
	}

	/**
	 * Targets AppLauncherActivity when that class can be loaded; otherwise it targets the
	 * configured package plus activity name as a MAIN/LAUNCHER intent. FLAG_ACTIVITY_NEW_TASK is
	 * needed to start an activity from a service context. Label and dialog are not copied into the
	 * extras.
	 */
	private Intent getLaunchIntent(Intent intent, Map<String, String> envelopMap) {

		Intent launchIntent = new Intent();
		String launcherClassName = "com.lanvanex.konect.sdk.AppLauncherActivity";
		boolean supportLauncher = false;

		try {

			Class.forName(launcherClassName);
			supportLauncher = true;
		} catch (ClassNotFoundException e) {
			// class not found
		}

		String packageName = getApplicationContext().getPackageName();

		if (supportLauncher) {

			launchIntent.setClassName(packageName, launcherClassName);

		} else {

			String className = Sdk.getInstance().getConfig().getNotificationLaunchActivityPackage() + "." + Sdk.getInstance().getConfig().getNotificationLaunchActivityName();
			launchIntent.setClassName(packageName, className);
			launchIntent.setAction(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		}

		launchIntent.putExtra("action", intent.getAction());
		launchIntent.putExtra("id", envelopMap.get("id"));
		launchIntent.putExtra("viewer_id", envelopMap.get("viewerId"));
		launchIntent.putExtra("message", envelopMap.get("message"));
		launchIntent.putExtra("extra", envelopMap.get("extra"));
		launchIntent.putExtra("url", envelopMap.get("url"));
		launchIntent.putExtra("message_id", envelopMap.get("mid"));
		launchIntent.putExtra("envelop", envelopMap.get("envelop"));
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return launchIntent;

	}

	private void showNotification(Intent launchIntent, final Map<String, String> envelopMap) {

		boolean multipleNotification = isMultipleNotificationSettingEnabled();
		UserPrefs prefs = Sdk.getInstance().getPrefs();
		// With multiple notifications off, id 0 makes each new notification replace the previous
		// one. The id is also the request code, so each notification keeps its own PendingIntent.
		final int notificationId = multipleNotification ? prefs.getNotificationAutoIncrementedKey() : 0;
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so with id 0 the single notification always opens the latest envelop.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

		notificationBuilder.setSmallIcon(Sdk.getInstance().getConfig().getNotificationIcon())
							.setContentTitle(Sdk.getInstance().getConfig().getNotificationTitle())
							.setTicker(envelopMap.get("message"))
							.setContentText(envelopMap.get("message"))
							.setWhen(System.currentTimeMillis())
							.setContentIntent(pendingIntent)
							.setAutoCancel(true);

		if (envelopMap.get("thumbnailUrl") == null || envelopMap.get("thumbnailUrl").equals("")) {

			notificationManager.notify(notificationId, notificationBuilder.build());
			return;

		}

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		windowManager.getDefaultDisplay().getMetrics(metrics);

		// Scales 64 by the display's scaledDensity: at 3.0 the thumbnail is resized to a 192 by
		// 192 pixel square.
		final int sideLength = (int) (64 * metrics.scaledDensity);

		// The notification is posted now and posted again with the thumbnail once Picasso has
		// loaded it on the main thread; a failed or dropped load leaves it without one.
		notificationManager.notify(notificationId, notificationBuilder.build());
		// Picasso's into(Target) call is made from the main thread, so the load is posted there
		// from this worker thread.
		Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {

			@Override
			public void runSafety() {

				Picasso.with(getApplicationContext()).load(envelopMap.get("thumbnailUrl")).resize(sideLength, sideLength).into(new Target() {

					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

						notificationBuilder.setLargeIcon(bitmap);
						notificationManager.notify(notificationId, notificationBuilder.build());

					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {}

				});

			}

		});

	}

	private void showPopup(final Intent launchIntent, Map<String, String> envelopMap) {

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();

		// From Lollipop a locked screen gets the notification only, with no popup.
		if (isLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			return;

		}

		final PopupViewHolder viewHolder = new PopupViewHolder();

		LayoutInflater inflater = LayoutInflater.from(this);

		// A full-screen translucent system-alert window that can show over and dismiss the
		// keyguard.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
						WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT
		);

		if (windowManager == null) {

			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		}

		viewHolder.notificationView = inflater.inflate(
				Sdk.getInstance().getIdentifier("com_lanvanex_konect_sdk_notification_popup", "layout"), null);

		// Only reachable below Lollipop. The black background hides the lock screen behind the
		// translucent window.
		if (isLocked) {

			Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup").setBackgroundColor(Color.BLACK);

		}

		final ImageView iconImage = (ImageView) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup_icon");

		iconImage.setImageResource(Sdk.getInstance().getConfig().getNotificationIcon());

		final String thumbnailUrl = envelopMap.get("thumbnailUrl");

		if (thumbnailUrl != null && !thumbnailUrl.equals("")) {

			Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {

				@Override
				public void runSafety() {

					Picasso.with(getApplicationContext()).load(thumbnailUrl).into(iconImage);

				}

			});

		}

		TextView name = (TextView) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup_name");

		name.setText(Sdk.getInstance().getConfig().getNotificationTitle());

		TextView text = (TextView) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_notification_popup_text");

		text.setText(envelopMap.get("message"));

		Button buttonOpen = (Button) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_popup_button_positive");

		// Hands the launch intent to KonectNotificationsAPI, starts it, then broadcasts close so
		// every listed popup is removed and the locks are cleaned up.
		buttonOpen.setOnClickListener((View v) -> {

			KonectNotificationsAPI.setLaunchIntent(launchIntent);

			startActivity(launchIntent);

			Intent intent = new Intent(ACTION_POPUP_CLOSE);
			LocalBroadcastManager.getInstance(KonectNotificationsPopupService.this).sendBroadcast(intent);

		});

		Button buttonCancel = (Button) Sdk.getInstance().findViewById(viewHolder.notificationView, "com_lanvanex_konect_sdk_popup_button_negative");

		// The tag carries this popup's holder, so cancel removes only this popup and not the
		// others in the shared list.
		buttonCancel.setTag(viewHolder);
		buttonCancel.setOnClickListener((View v) -> {

			removeView((PopupViewHolder) v.getTag());

		});

		Sdk.getInstance().postToMainThread(new ExceptionSafetyRunnable() {

			@Override
			public void runSafety() {

				// Registered before addView, so a close broadcast sent after the popup appears
				// reaches this instance.
				LocalBroadcastManager.getInstance(KonectNotificationsPopupService.this).registerReceiver(popupReceiver, new IntentFilter(ACTION_POPUP_CLOSE));

				try {

					// The holder is listed on the main thread once its view is added, so the list
					// holds only popups on screen. Without the overlay permission no popup shows.
					windowManager.addView(viewHolder.notificationView, params);
					popupViewList.add(viewHolder);

				} catch (SecurityException | WindowManager.BadTokenException e) {

					// On failure, cleanup runs only when no other popup is on screen.
					if (popupViewList.size() == 0) {

						doCleanups();

					}

				}

			}

		});

	}

	/**
	 * Each call replaces this instance's wake lock. A timer releases it after two minutes even if
	 * the popup is still showing.
	 */
	private void acquireWakeLock() {

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Wakes and brightens the screen for the popup. ON_AFTER_RELEASE keeps the screen on for a
		// short time after release. The lock of an earlier popup is released as this one is taken.
		releaseWakeLock();
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP |
						PowerManager.ON_AFTER_RELEASE,
				"com_lanvanex_konect_sdk");

		// Not reference counted, so the timer and the cleanup may both release it.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				if (wakeLock.isHeld()) {

					wakeLock.release();

				}

			}

		};

		timer.schedule(task, 120 * 1000);   //2 minutes

	}

	/**
	 * The keyguard stays disabled until releaseKeyguardLock re-enables it, which only doCleanups
	 * calls.
	 */
	private void acquireKeyguardLock() {

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// One lock for every popup of this service, so that doCleanups() re-enables the keyguard.
		if (keyguardLock == null) {

			keyguardLock = keyguardManager.newKeyguardLock("com_lanvanex_konect_sdk");

		}

		keyguardLock.disableKeyguard();

	}

	private void releaseWakeLock() {

		if (wakeLock != null && wakeLock.isHeld()) {

			wakeLock.release();

		}

	}

	private void releaseKeyguardLock() {

		if (keyguardLock != null) {

			keyguardLock.reenableKeyguard();

		}

	}

	/**
	 * extra is parsed as a JSON object; an empty or unparsable value reaches the callback as null.
	 * Local notifications report their label with false, and remote ones their id with true. The
	 * callback is used without a null check.
	 */
	private void invokeOnNotificationCallback(Intent intent, Map<String, String> envelopMap, boolean isBackground) {

		INotificationsAsyncCallback callback = Sdk.getInstance().getCallback();
		JSONObject extraJSONObject = null;

		try {

			String extraJson = envelopMap.get("extra");

			if (extraJson != null && !extraJson.equals("")) {

				extraJSONObject = new JSONObject(extraJson);

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}

		if (intent.getAction().startsWith("com.lanvanex.konect.sdk.launch_from_local_notification")) {

			callback.onNotification(envelopMap.get("label"), envelopMap.get("message"), extraJSONObject, false, isBackground);

		} else {

			callback.onNotification(envelopMap.get("id"), envelopMap.get("message"), extraJSONObject, true, isBackground);

		}

	}

	/**
	 * Receives ACTION_POPUP_CLOSE, sent by the open button and by the last cancel, and removes all
	 * popups.
	 */
	private final BroadcastReceiver popupReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			removeView();

		}

	};

	/**
	 * Removes every listed popup, whichever instance added it, and empties the list. When this
	 * instance never set windowManager, the list is left as is, but cleanup still runs.
	 */
	private void removeView() {

		if (windowManager != null) {

			for (PopupViewHolder viewHolder : popupViewList) {

				windowManager.removeView(viewHolder.notificationView);

			}

			popupViewList.clear();

		}

		doCleanups();

	}

	/**
	 * The holder is removed from the list only when windowManager is set.
	 */
	private void removeView(PopupViewHolder viewHolder) {

		if (windowManager != null) {

			windowManager.removeView(viewHolder.notificationView);
			popupViewList.remove(viewHolder);

		}

		// Cleanup waits until the last popup is gone, so the locks stay held while any popup
		// remains; then every service that showed one cleans up through popupReceiver.
		if (popupViewList.size() == 0) {

			// sendBroadcastSync delivers on the calling thread before returning. Each registered
			// receiver then runs removeView(), which finds the list empty and goes straight to
			// doCleanups.
			LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent(ACTION_POPUP_CLOSE));

		}

	}

	/**
	 * The receiver is unregistered at once, but the locks are released on the main thread five
	 * seconds later. This leaves the screen on briefly after a popup closes.
	 */
	private void doCleanups() {

		Sdk.getInstance().postToMainThreadDelayed(new ExceptionSafetyRunnable() {

			@Override
			public void runSafety() {

				releaseWakeLock();

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

					releaseKeyguardLock();

				}

			}

		}, 5 * 1000);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(popupReceiver);

	}

	/**
	 * Wraps one popup's inflated root view, so it can be listed and found again through a button
	 * tag.
	 */
	private class PopupViewHolder {

		public View notificationView;

	}

}
