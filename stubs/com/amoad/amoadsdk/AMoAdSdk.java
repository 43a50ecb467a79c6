package com.amoad.amoadsdk;

import android.app.Activity;

/**
 * Stand-in for the AMoAd ad SDK (an ad service, not rebuilt): nothing is sent.
 */
public class AMoAdSdk {

    public static void sendUUID(Activity activity) {
    }
}
