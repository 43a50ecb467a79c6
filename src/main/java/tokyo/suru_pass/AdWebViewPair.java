package tokyo.suru_pass;

import android.content.Context;

/**
 * A queue for WebViews for displaying interstitial ads.
 */
final class AdWebViewPair {
    /**
     * primary is handed out for display while secondary preloads the next ad.
     */
    private AdWebView primary, secondary;
    private final AdUrlProvider urlSource;

    AdWebViewPair(Context context, AdUrlProvider source, AdListener listener) {
        urlSource = source;

        primary = new AdWebView(context);
        primary.setListener(listener);

        secondary = new AdWebView(context);
        // Only secondary loads at construction. primary gets a URL on the first swap.
        secondary.setListener(listener);
        secondary.setUrlSource(urlSource);
    }

    private synchronized void swap() {
        AdWebView tmp = primary;
        primary = secondary;
        secondary = tmp;

        // The view moved back to secondary starts loading a fresh ad at once.
        secondary.setUrlSource(urlSource);
    }

    AdWebView getWebView() {
        // Swaps only once secondary has loaded or failed. Otherwise the current primary is
        // returned again.
        if (!secondary.isLoading()) {
            swap();
        }
        return primary;
    }

    /**
     * Sets listener to be notified the view is ready for drawing.
     *
     * @param listener An AdReadyListener implementation.
     */
    void setReadyListener(AdReadyListener listener) {
        primary.setReadyListener(listener);
        secondary.setReadyListener(listener);
    }
}
