package tokyo.suru_pass;

import android.webkit.WebView;

class AdWebViewClient extends BaseWebViewClient {
    final AdWebView adWebView;

    AdWebViewClient(AdWebView view) {
        super(view);
        adWebView = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("notify://size/")) {
            AdSizeInfo size = new AdSizeInfo(url.substring("notify://size/".length()));
            adWebView.setSized(size.isValid());
            adWebView.applySize(size);
            // Returning true keeps the WebView from trying to load the notify URL itself.
            return true;
        } else if (url.startsWith("notify://close/")) {
            adWebView.notifyCloseRequested();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
