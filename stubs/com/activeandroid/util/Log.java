package com.activeandroid.util;

/**
 * Stand-in for ActiveAndroid's log helper: hands on to android.util.Log.
 */
public final class Log {

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, msg);
    }
}
