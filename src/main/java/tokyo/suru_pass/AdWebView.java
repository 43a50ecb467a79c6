package tokyo.suru_pass;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

class AdWebView extends AdWebViewBase {
    /**
     * Weak reference, so the view does not keep a dismissed dialog alive; once that dialog is
     * collected, close requests go nowhere.
     */
    private WeakReference<AdCloseListener> closeListener;
    private boolean sized;
    private WeakReference<AdReadyListener> readyListener;

    AdWebView(Context context) {
        super(context);
        // Replaces the base client set by AdWebViewBase; AdWebViewClient extends it, so load-state
        // tracking is kept.
        setWebViewClient(new AdWebViewClient(this));

        // Starts at 0x0 until the page reports its size; applySize and the base dp setters need
        // these params to exist.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        setLayoutParams(params);
    }

    void applySize(AdSizeInfo size) {
        setWidthDp(size.getWidth());
        setHeightDp(size.getHeight());
    }

    void setSized(boolean sized) {
        this.sized = sized;
        // Only a valid size notifies the listener. A reset to false or an invalid size stays
        // silent, and a null listener inside the reference is skipped.
        if (this.sized && readyListener != null) {
            AdReadyListener l = readyListener.get();
            if (l != null) {
                l.onSized(this);
            }
        }
    }

    final void notifyCloseRequested() {
        if (closeListener != null) {
            AdCloseListener l = closeListener.get();
            if (l != null) {
                l.onCloseRequested(this);
            }
        }
    }

    void setCloseListener(AdCloseListener listener) {
        closeListener = new WeakReference<>(listener);
    }

    void setReadyListener(AdReadyListener listener) {
        readyListener = new WeakReference<>(listener);
    }

    @Override
    void setUrlSource(AdUrlProvider source) {
        // A new page has not reported its size yet, so an earlier size must not count as ready.
        sized = false;
        super.setUrlSource(source);
    }

    boolean isSized() {
        return sized;
    }
}
