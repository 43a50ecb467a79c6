package tokyo.suru_pass;

import android.webkit.WebView;

class AdWebViewClient extends BaseWebViewClient {
    final AdWebView webView2;

    AdWebViewClient(AdWebView view) {
        super(view);
        webView2 = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("notify://size/")) {
            final String SCHEME = "notify://size/";
            final int OFFSET = SCHEME.length();
            String spec = url.substring(OFFSET);
            AdSizeInfo size = new AdSizeInfo(spec);
            // Set before the size is applied, so onSized listeners run while the old layout size
            // is still in place.
            webView2.setSized(size.isValid());
            webView2.applySize(size);
            return true;
        } else if (url.startsWith("notify://close/")) {
            webView2.notifyCloseRequested();
            return true;
        }
        // Any other URL is handled by the base client as a click.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
