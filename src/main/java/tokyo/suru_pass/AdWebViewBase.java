/*
 * Hosts one ad page in a WebView and decides when to load it. The URL is loaded only after a URL
 * source is set, the device ID source has reported ready, and the network is connected. State
 * moves from PREPARING to PREPARED through onIdProviderReady or setUrlSource. BaseWebViewClient
 * then sets LOADING, LOADED or FAILED as the page progresses and forwards the result to the
 * AdListener. Connectivity broadcasts and window focus changes retry the load and call the page's
 * JavaScript pause() or resume().
 */
package tokyo.suru_pass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

class AdWebViewBase extends WebView implements AdIdListener, ConnectivityListener {
    private final AdIdSource idProvider;
    private final String tag = getClass().getSimpleName();
    /**
     * May be null; each notify method checks for null before calling.
     */
    AdListener listener;
    /**
     * Package-visible so BaseWebViewClient can move it through LOADING, LOADED and FAILED from
     * page callbacks.
     */
    AdState state = AdState.PREPARING;

    AdUrlProvider urlSource;

    @SuppressLint("SetJavaScriptEnabled")
    AdWebViewBase(Context context) {
        super(context);
        // Passes this view as the listener, so onIdProviderReady is the only way out of PREPARING
        // apart from setUrlSource once a fetch has completed.
        idProvider = new AdIdProviderFactory().create(context, this);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        setWebViewClient(new BaseWebViewClient(this));
        // The monitor keeps listeners in a WeakHashMap, so registering here does not keep a
        // discarded view alive.
        ConnectivityMonitor.getInstance(context).addListener(this);
    }

    /**
     * Synchronized because it is reached from setUrlSource, the ID callback and connectivity
     * broadcasts, which need not share a thread. The state is not changed here; it stays PREPARED
     * until the page starts, so a later call can start the same load again.
     */
    private synchronized void tryNotifyPrepared() {
        if (urlSource == null) {
            return;
        }
        if (state != AdState.PREPARED) {
            return;
        }
        if (!isNetworkAvailable()) {
            return;
        }
        // Set just before loading so the URL built in UrlLoadTask includes the fetched device ID.
        urlSource.setIdProvider(idProvider);
        // The constructor runs the task at once on the main thread, or posts it there, because
        // WebView calls belong on the UI thread.
        new MainThreadRunner(new UrlLoadTask(this));
    }

    private boolean isNetworkAvailable() {
        return NetworkState.isConnected(getContext());
    }

    /**
     * Resuming needs a finished page, a connection and window focus. A page that failed, or is
     * still loading, is told to pause.
     */
    private boolean isReadyToShow() {
        return state == AdState.LOADED && isNetworkAvailable() && hasWindowFocus();
    }

    final void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    final void notifyFailed() {
        if (listener != null) {
            listener.onAdFailedToLoad();
        }
    }

    final void notifyClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    final void notifyOpened() {
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    final void notifyLeftApplication() {
        if (listener != null) {
            listener.onAdLeftApplication();
        }
    }

    /**
     * Requires layout params to be set already; every subclass constructor here sets them.
     */
    final void setWidthDp(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = dpToPx(width);
        setLayoutParams(params);
    }

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    void setUrlSource(AdUrlProvider source) {
        urlSource = source;
        // While the state is PREPARING, tryNotifyPrepared returns early until onIdProviderReady
        // sets PREPARED; once the ID has been fetched, a new source is ready to load at once.
        if (state != AdState.PREPARING) {
            state = AdState.PREPARED;
        }
        tryNotifyPrepared();
    }

    @Override
    public void onIdProviderReady(AdIdSource provider) {
        state = AdState.PREPARED;
        tryNotifyPrepared();
    }

    /**
     * A reconnect can start a load that was held back while offline, and the page is paused or
     * resumed to match.
     */
    @Override
    public void onConnectivityChanged(boolean connected) {
        tryNotifyPrepared();
        if (isReadyToShow()) {
            resumePage();
        } else {
            pausePage();
        }
    }

    /**
     * True for PREPARING, PREPARED and LOADING; AdWebViewPair uses it to decide whether its spare
     * view can be swapped in.
     */
    boolean isLoading() {
        return state != AdState.LOADED && state != AdState.FAILED;
    }

    void resumePage() {
        loadUrl("javascript:resume();");
    }

    final void setHeightDp(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = dpToPx(height);
        setLayoutParams(params);
    }

    /**
     * Truncates toward zero: 57 dp at density 1.5 gives 85.5, stored as 85 px; 50 dp at density
     * 2.0 gives 100 px.
     */
    final int dpToPx(int size) {
        Resources res = getResources();
        DisplayMetrics m = res.getDisplayMetrics();
        return (int) (size * m.density);
    }

    void pausePage() {
        loadUrl("javascript:pause();");
    }

    AdListener getListener() {
        return listener;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (isReadyToShow()) {
            resumePage();
        } else {
            pausePage();
        }
    }
}
