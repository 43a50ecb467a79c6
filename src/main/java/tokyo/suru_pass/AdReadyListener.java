/*
 * Callback an AdWebView makes once its page has reported a valid size.
 */
package tokyo.suru_pass;

interface AdReadyListener {
    void onSized(AdWebView view);
}
