package tokyo.suru_pass;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

final class InterstitialAdUrl extends BaseAdUrl {
    InterstitialAdUrl(Uri uri, String media, int location, boolean debug) {
        super(uri, media, location, debug);
    }

    private boolean isLandscape() {
        // Uses system resources, so it reflects the device orientation when the URL is built.
        Configuration config = Resources.getSystem().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private String getAppVersion() {
        // Throws IllegalStateException if AppInfo was never initialized.
        AppInfo info = AppInfo.getInstance();
        return info.getVersionName();
    }

    @Override
    Uri.Builder buildQuery() {
        // "1" for landscape, "0" for portrait or undefined orientation.
        String landscape = isLandscape() ? "1" : "0";
        String appversion = getAppVersion();
        return super.buildQuery()
            .appendQueryParameter("_landscape", landscape)
            .appendQueryParameter("_appversion", appversion);
    }
}
