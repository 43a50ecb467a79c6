package com.lanvanex.konect.sdk;

import android.util.Log;

/**
 * Where the SDK's own failures end: they are logged, never thrown into the app.
 */
final class UnexpectedExceptionHandler {

    private static final String TAG = "KonectSdk";

    /**
     * Takes any Throwable, errors included, as ExceptionSafetyRunnable passes them on.
     */
    static void handleUnexpectedClientException(Throwable t) {
        Log.e(TAG, "unexpected exception", t);
    }
}
