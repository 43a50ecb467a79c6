/*
 * Interstitial URL provider that adds the screen orientation and the host app's version to the
 * common query. The version comes from AppInfo, so the AppInfo initialization scheduled by
 * AdContext must have succeeded before getUrl is called.
 */
package tokyo.suru_pass;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

final class InterstitialAdUrl extends BaseAdUrl {
    InterstitialAdUrl(Uri uri, String media, int location, boolean debug) {
        super(uri, media, location, debug);
    }

    private boolean isLandscape() {
        // Reads the system resources' configuration, not an Activity's, so it reflects the
        // orientation seen at build time.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private String getAppVersion() {
        // Throws IllegalStateException if AppInfo is not initialized yet.
        return AppInfo.getInstance().getVersionName();
    }

    @Override
    Uri.Builder buildQuery() {
        return super.buildQuery()
            .appendQueryParameter("_landscape", isLandscape() ? "1" : "0")
            .appendQueryParameter("_appversion", getAppVersion());
    }
}
