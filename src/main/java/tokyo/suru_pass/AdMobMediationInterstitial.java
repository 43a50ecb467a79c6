/*
 * Adapts the Google Mobile Ads custom-event interstitial interface to this library.
 * requestInterstitialAd parses "unitId/slot", builds an AdContext and one AdWebView that starts
 * loading the interstitial URL and reports to this object. showInterstitial later wraps that same
 * view in an InterstitialDialog. Each AdListener event is forwarded to the stored SDK listener, so
 * requestInterstitialAd must run before any event or showInterstitial.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AdMobMediationInterstitial implements CustomEventInterstitial, AdListener {
    /**
     * Kept from the request because showInterstitial receives no context but the dialog needs one.
     */
    private Context context;
    private AdContext adContext;
    private AdWebView webView;
    private CustomEventInterstitialListener listener;

    private void reportInvalidParameter(String param) {
        Log.d(getClass().getSimpleName(), "Invalid parameter. " + param);
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad() {
        // The view gives no cause, so every load failure is reported to the SDK as a network
        // error.
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    @Override
    public void onAdLeftApplication() {
        listener.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        listener.onAdOpened();
    }

    @Override
    public void onDestroy() {
        // Only drops the reference to the view; the view itself is not torn down here.
        webView = null;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String param, MediationAdRequest request, Bundle extras) {
        // Set first, so that a failure below reaches the listener.
        this.listener = listener;
        this.context = context;
        AdUnitParser parser = new AdUnitParser(param);
        if (!parser.isValid()) {
            reportInvalidParameter(param);
            return;
        }
        adContext = new AdContext(context, parser.getUnitId(), AdMobMediation.isDebugMode());
        // A single view is used here, with no preloaded spare as InterstitialImpl keeps.
        webView = new AdWebView(context);
        // The listener is set before the URL source, so load events from the view already reach
        // this adapter.
        webView.setListener(this);
        webView.setUrlSource(adContext.getInterstitialSource(parser.getSlotId()));
    }

    @Override
    public void showInterstitial() {
        // Shows the view as it is, without waiting for the page's size message as InterstitialImpl
        // does; the view stays 0x0 until that message arrives.
        new InterstitialDialog(context, webView).show();
    }
}
