/*
 * Shows an interstitial only once its page has reported a valid size, waiting at most three
 * seconds. show takes a view from the AdWebViewPair. If that view is already sized, it opens the
 * dialog at once. Otherwise it listens on both views and posts itself as a timeout. The first of
 * onSized or run cancels the other through cancelPending, and only onSized shows anything.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class InterstitialImpl implements Runnable, Interstitial, AdReadyListener {
    /**
     * Main-looper handler, so the timeout runs on the UI thread and removeCallbacks matches the
     * runnable posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdWebViewPair webViewPair;
    private final Context context;

    InterstitialImpl(Context context, AdUrlProvider source, AdListener listener) {
        this.context = context;
        webViewPair = new AdWebViewPair(context, source, listener);
    }

    private void cancelPending() {
        // A null listener is still wrapped in a WeakReference, whose get returns null, so setSized
        // stops notifying.
        webViewPair.setReadyListener(null);
        handler.removeCallbacks(this);
    }

    @Override
    public void onSized(AdWebView view) {
        cancelPending();
        // Shows the view that became sized, which may be the pair's spare rather than the one show
        // picked.
        new InterstitialDialog(context, view).show();
    }

    @Override
    public void run() {
        // Timeout: stops waiting and shows nothing for this call.
        cancelPending();
    }

    @Override
    public void show() {
        final long threeSecondsLater = 3 * 1000; // milliseconds
        // The pair swaps in its spare only when the spare has finished loading, and then starts
        // the other view loading again.
        AdWebView webView = webViewPair.getWebView();
        if (!webView.isSized()) {
            // Listens only while waiting: onSized and the timeout remove the listener again.
            webViewPair.setReadyListener(this);
            // Waits up to 3000 ms for a size message before giving up.
            handler.postDelayed(this, threeSecondsLater);
        } else {
            new InterstitialDialog(context, webView).show();
        }
    }
}
