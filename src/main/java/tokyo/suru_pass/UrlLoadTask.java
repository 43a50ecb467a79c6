/*
 * Runnable that loads a view's current URL; the URI is built when it runs, so it uses the ID
 * source set just before.
 */
package tokyo.suru_pass;

class UrlLoadTask implements Runnable {
    final AdWebViewBase webView;

    UrlLoadTask(AdWebViewBase webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        // Relies on urlSource being non-null, which tryNotifyPrepared checks before posting this
        // task.
        webView.loadUrl(webView.urlSource.getUrl().toString());
    }
}
