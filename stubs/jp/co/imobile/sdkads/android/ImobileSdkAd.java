package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the i-mobile ad SDK (an ad service, not rebuilt); it delivers no ads. It keeps each
 * spot's listener: a full-screen show reports to it that the ad was shown and closed, and an inline
 * show puts a plain placeholder view into the given layout and reports it shown.
 */
public class ImobileSdkAd {

    private static final Map<String, ImobileSdkAdListener> listeners = new HashMap<>();

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void start(String spotId) {
    }

    public static void startAll() {
    }

    public static void stopAll() {
    }

    public static void activityDestory() {
        listeners.clear();
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        listeners.put(spotId, listener);
    }

    /** No ad is ever ready. */
    public static boolean isShowAd(String spotId) {
        return false;
    }

    public static void showAd(Activity activity, String spotId) {
        showAdForce(activity, spotId, listeners.get(spotId));
    }

    public static void showAd(Activity activity, String spotId, int x, int y, boolean fitWidth, boolean alignBottom) {
        showAd(activity, spotId);
    }

    public static void showAdForce(Activity activity, String spotId, ImobileSdkAdListener listener) {
        if (listener != null) {
            listener.onAdShowCompleted();
            listener.onAdCloseCompleted();
        }
    }

    public static void showAd(Activity activity, String spotId, ViewGroup layout) {
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
        layout.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ImobileSdkAdListener listener = listeners.get(spotId);
        if (listener != null) {
            listener.onAdShowCompleted();
        }
    }

    public static void showAd(Activity activity, String spotId, ViewGroup layout, ImobileIconParams params) {
        showAd(activity, spotId, layout);
    }
}
