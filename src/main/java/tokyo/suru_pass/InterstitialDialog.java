/*
 * Dialog that shows an ad view for an interstitial and closes when the page asks. The constructor
 * moves the view into a FrameLayout and takes over its close callback and AdListener. onCreate
 * reports the ad as opened, and onStop detaches the view again so it can be placed elsewhere
 * later.
 */
package tokyo.suru_pass;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

final class InterstitialDialog extends Dialog implements AdCloseListener {
    private final AdListener listener;
    private final ViewGroup container;

    InterstitialDialog(Context context, AdWebView view) {
        super(context);
        container = new FrameLayout(context);
        // Replaces any earlier dialog as the view's close listener, so only the newest dialog
        // reacts to the page's close message.
        view.setCloseListener(this);
        listener = view.getListener();
        // Fails if the view still has a parent, so a previous dialog must have stopped and
        // detached it first.
        container.addView(view);
    }

    @Override
    public void onCloseRequested(AdWebView view) {
        // Closing by a touch outside also cancels the dialog, but does not pass through here, so
        // onAdClosed is reported only for the page's own close request.
        cancel();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the ad closes the dialog.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // WRAP_CONTENT lets the view's own dp size, set from the page's size message, decide the
        // dialog size.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(container, params);

        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    protected void onStop() {
        // Removing the view frees it of its parent, which a later dialog needs before it can add
        // the same view.
        container.removeAllViews();
    }
}
