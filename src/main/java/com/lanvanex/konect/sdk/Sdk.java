package com.lanvanex.konect.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The SDK's state: the application context, the app's callback, the settings read from the xml
 * resource com_lanvanex_konect_sdk_config and the stored preferences.
 */
final class Sdk {

    /**
     * Made eagerly; initialize may run again and then replaces every field.
     */
    private static final Sdk instance = new Sdk();
    /**
     * volatile, and written last in initialize, so a thread that sees true also sees the fields
     * set before it.
     */
    private static volatile boolean initialized = false;

    /**
     * Bound to the main looper whatever thread first touches Sdk.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private IKonectNotificationsCallback callback;
    private XmlConfig config;
    private UserPrefs prefs;

    private Sdk() {
    }

    static Sdk getInstance() {
        return instance;
    }

    static boolean isInitialized() {
        return initialized;
    }

    /**
     * The callback is null when the system starts the popup service before the app has run.
     */
    synchronized void initialize(Context context, IKonectNotificationsCallback callback) {
        // Only the application context is kept, so no activity passed in is held past its life.
        this.context = context.getApplicationContext();
        this.callback = callback;
        // XmlConfig looks its icon up through getIdentifier, so the context is set first.
        config = new XmlConfig(this.context, getIdentifier("com_lanvanex_konect_sdk_config", "xml"));
        prefs = new UserPrefs(this.context);
        // Set last, so isInitialized is true only once config and prefs exist.
        initialized = true;
    }

    Context getContext() {
        return context;
    }

    XmlConfig getConfig() {
        return config;
    }

    UserPrefs getPrefs() {
        return prefs;
    }

    IKonectNotificationsCallback getCallback() {
        return callback;
    }

    int getIdentifier(String name, String type) {
        // Returns 0 when the app has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    View findViewById(View view, String name) {
        return view.findViewById(getIdentifier(name, "id"));
    }

    void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
