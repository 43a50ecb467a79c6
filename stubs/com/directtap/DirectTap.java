package com.directtap;

import android.app.Activity;

/**
 * Stand-in for the DirectTap ad SDK (an ad service, not rebuilt): the starter does nothing, and
 * the exit screen shows no ad and ends the activity that it was given.
 */
public class DirectTap {

    public static class Starter {

        public Starter(Activity activity, String appCode) {
        }

        public Starter setFullScreenOrientation(int orientation) {
            return this;
        }

        public void start() {
        }
    }

    public static class FinishScreen {

        private final Activity activity;

        public FinishScreen(Activity activity) {
            this.activity = activity;
        }

        public FinishScreen setNoWait(boolean noWait) {
            return this;
        }

        public void show() {
            activity.finish();
        }
    }
}
