package tokyo.suru_pass;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaseWebViewClient extends WebViewClient {
    final AdWebViewBase webView;

    BaseWebViewClient(AdWebViewBase webView) {
        this.webView = webView;
    }

    /**
     * Every finished page, including later navigations, marks the view LOADED and reports a load,
     * unless onReceivedError has already reported it failed.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (webView.state == AdState.FAILED) {
            return;
        }
        webView.state = AdState.LOADED;
        webView.notifyLoaded();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.state = AdState.LOADING;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.state = AdState.FAILED;
        webView.notifyFailed();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Reloading the current URL stays in the WebView. Any other navigation counts as a click
        // and opens outside the app. The view has no current URL before its first load.
        String currentURL = view.getUrl();
        if (url.equals(currentURL)) {
            return false;
        }
        webView.notifyClicked();
        webView.notifyOpened();

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        Context context = view.getContext();
        // Opened with ACTION_VIEW, so the link leaves the app, unless no installed app handles it.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return true;
        }

        webView.notifyLeftApplication();
        return true;
    }
}
