/*
 * Callback an AdWebViewBase receives once its device ID source is ready to use.
 */
package tokyo.suru_pass;

interface AdIdListener {
    void onIdProviderReady(AdIdSource provider);
}
