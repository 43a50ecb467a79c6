/*
 * Builds ad request URIs as the base URI plus a fixed set of query parameters: media ID, a fixed
 * SDK version value, device ID, slot, device model, OS release and debug flag. getUrl rebuilds the
 * URI on every call, so it picks up an ID source set later by setIdProvider. Subclasses add
 * parameters by overriding buildQuery and appending to the superclass builder.
 */
package tokyo.suru_pass;

import android.net.Uri;
import android.os.Build;

abstract class BaseAdUrl implements AdUrlProvider {
    private final boolean debug;
    private final int location;
    private final String media;
    private final Uri uri;

    /**
     * Default until the view injects its fetched source in tryNotifyPrepared.
     */
    private AdIdSource idProvider = new EmptyAdIdProvider();

    BaseAdUrl(Uri uri, String media, int location, boolean debug) {
        this.uri = uri;
        this.media = media;
        this.location = location;
        this.debug = debug;
    }

    private String getUniqueId() {
        // An unknown ID is sent as an empty _xuniq value, not omitted.
        return idProvider.isUnknown() ? "" : idProvider.getId();
    }

    @Override
    public Uri getUrl() {
        return buildQuery().build();
    }

    @Override
    public void setIdProvider(AdIdSource idProvider) {
        this.idProvider = idProvider;
    }

    Uri.Builder buildQuery() {
        return uri.buildUpon()
            .appendQueryParameter("_media", media)
            .appendQueryParameter("_version", "1.1")
            .appendQueryParameter("_xuniq", getUniqueId())
            .appendQueryParameter("_loc", Integer.toString(location))
            .appendQueryParameter("_model", Build.MODEL)
            .appendQueryParameter("_osversion", Build.VERSION.RELEASE)
            .appendQueryParameter("_debug", debug ? "1" : "0");
    }
}
