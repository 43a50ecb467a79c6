/*
 * Maps ad kinds to URL providers under one base URI supplied by a subclass. Interstitials use the
 * "interstitial" path segment. Banners and single banners share "banner" and differ only in the
 * query SingleAdUrl adds. Each call returns a new provider, so every view gets its own ID source
 * slot.
 */
package tokyo.suru_pass;

import android.net.Uri;

abstract class BaseAdUrlSource implements AdUrlFactory {
    private final String adUnitId;
    private final boolean debug;

    BaseAdUrlSource(String adUnitId, boolean debug) {
        this.adUnitId = adUnitId;
        this.debug = debug;
    }

    private Uri.Builder baseBuilder() {
        // buildUpon copies the base URI, so appending a path never changes what baseUri returns.
        return baseUri().buildUpon();
    }

    /**
     * Returns the base URL to be loaded by ad WebViews.
     *
     * @return URL prefix to load by ad WebViews.
     */
    abstract Uri baseUri();

    @Override
    public AdUrlProvider interstitialUrl(int location) {
        Uri uri = baseBuilder()
            .appendPath("interstitial")
            .build();
        return new InterstitialAdUrl(uri, adUnitId, location, debug);
    }

    @Override
    public AdUrlProvider bannerUrl(int location) {
        Uri uri = baseBuilder()
            .appendPath("banner")
            .build();
        return new BannerAdUrl(uri, adUnitId, location, debug);
    }

    @Override
    public AdUrlProvider singleBannerUrl(int location) {
        // Same path as bannerUrl; SingleAdUrl's extra "_single=1" parameter marks it.
        Uri uri = baseBuilder()
            .appendPath("banner")
            .build();
        return new SingleAdUrl(uri, adUnitId, location, debug);
    }
}
