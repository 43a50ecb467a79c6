/*
 * Lifecycle events an ad view reports; the mediation adapters forward them to the SDK.
 */
package tokyo.suru_pass;

interface AdListener {
    void onAdClicked();
    void onAdClosed();
    void onAdFailedToLoad();
    void onAdLeftApplication();
    void onAdLoaded();
    void onAdOpened();
}
