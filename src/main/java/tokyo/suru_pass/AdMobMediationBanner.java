/*
 * Adapts the Google Mobile Ads custom-event banner interface to this library's BannerView.
 * requestBannerAd parses the server parameter as "unitId/slot", rejects heights other than
 * BANNER_HEIGHT, then builds an AdContext and a banner with this object as its AdListener. Each
 * AdListener event from the banner is forwarded to the SDK listener stored by the request.
 * onPause, onResume and onDestroy act on the banner only if a request created one.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class AdMobMediationBanner implements CustomEventBanner, AdListener {
    /**
     * Kept for the lifetime of the request so the AdContext built for this banner is not discarded
     * right after use.
     */
    private AdContext adContext;
    private BannerView bannerView;
    private CustomEventBannerListener listener;

    /**
     * Called only after the listener field is set, so the SDK is told the request failed instead
     * of waiting for a callback.
     */
    private void reportInvalidSize(AdSize sz) {
        Log.d(getClass().getSimpleName(), "Invalid AdSize. " + sz.getWidth() + "x" + sz.getHeight());
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
    }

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

    /**
     * The banner reports no cause for a failure, so every failure is mapped to a network error.
     */
    @Override
    public void onAdFailedToLoad() {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }

    @Override
    public void onAdLeftApplication() {
        listener.onAdLeftApplication();
    }

    /**
     * The SDK receives the banner view itself, so it can place it in its own layout.
     */
    @Override
    public void onAdLoaded() {
        listener.onAdLoaded(bannerView);
    }

    @Override
    public void onAdOpened() {
        listener.onAdOpened();
    }

    @Override
    public void onDestroy() {
        // The view is dropped after destroy and is not reused. A rejected request made none.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            // Runs the page's JavaScript pause() so the creative stops while the host is paused.
            bannerView.pausePage();
        }
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resumePage();
        }
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String param, AdSize size, MediationAdRequest request, Bundle extras) {
        // Set first, so that a failure below reaches the listener.
        this.listener = listener;
        // For example, "abc/3" gives unit "abc" and slot 3. Any other shape fails here before any
        // view is created.
        AdUnitParser parser = new AdUnitParser(param);
        if (!parser.isValid()) {
            reportInvalidParameter(param);
            return;
        }

        // Only the height is checked: a request 320x50 passes, 300x250 fails. The width is not
        // checked, and the banner fills its parent's width anyway.
        if (size.getHeight() != AdContext.BANNER_HEIGHT) {
            reportInvalidSize(size);
            return;
        }

        adContext = new AdContext(context, parser.getUnitId(), AdMobMediation.isDebugMode());
        // Loading starts inside the view once its device ID and the network are ready, and the
        // result comes back through this object's AdListener methods.
        bannerView = adContext.createBannerView(context, parser.getSlotId(), this);
    }
}
