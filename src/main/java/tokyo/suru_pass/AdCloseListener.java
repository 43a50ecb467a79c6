/*
 * Callback an AdWebView uses when its page asks to be closed; InterstitialDialog implements it.
 */
package tokyo.suru_pass;

interface AdCloseListener {
    void onCloseRequested(AdWebView view);
}
