package jp.tjkapp.adfurikunsdk;

import android.app.Activity;

/**
 * Stand-in for the Adfurikun ad SDK's wall (an ad service, not rebuilt): no wall is shown.
 */
public class AdfurikunWallAd {

    public static void initializeWallAdSetting(Activity activity, String wallId) {
    }

    public static void showWallAd(Activity activity, Object listener) {
    }
}
