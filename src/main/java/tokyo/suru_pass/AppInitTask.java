/*
 * Runnable that AdContext schedules on the main thread to initialize AppInfo from the given
 * context.
 */
package tokyo.suru_pass;

import android.content.Context;

class AppInitTask implements Runnable {
    final AdContext adContext;
    final Context context;

    AppInitTask(AdContext adContext, Context context) {
        this.adContext = adContext;
        this.context = context;
    }

    @Override
    public void run() {
        // Must run before an interstitial URL is built, or AppInfo.getInstance throws there.
        AppInfo.initialize(context);
    }
}
