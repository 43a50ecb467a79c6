/*
 * Entry point that turns a media ID and slot numbers into ad views. Its constructor schedules
 * AppInfo initialization on the main thread and keeps one AdUrlFactory. Banner, icon and
 * interstitial creators each ask that factory for a fresh URL provider for the slot and hand it to
 * a new view or interstitial. Interstitial URLs read AppInfo when built, so the scheduled init
 * must have run before an interstitial page loads.
 */
package tokyo.suru_pass;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdContext {
    /**
     * Height in dp: BannerView sizes itself from it, and the banner mediation adapter rejects any
     * other requested height.
     */
    public static final int BANNER_HEIGHT = 50;
    public static final int ICON_WIDTH = 57, ICON_HEIGHT = 57;

    private final AdUrlFactory adSource;

    /**
     * Posts to the main looper, so tasks queued from a non-Activity context still run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdContext(Context context, String media) {
        this(context, media, false);
    }

    public AdContext(Context context, String mediaUid, boolean debug) {
        this(context, new AdSourceFactory().createSource(mediaUid, debug));
    }

    AdContext(Context context, AdUrlFactory adSource) {
        // Activity.runOnUiThread runs the task at once when already on the UI thread, otherwise it
        // is queued. In both cases it only needs the context, so it does not depend on adSource
        // being assigned yet.
        runOnMainThread(context, new AppInitTask(this, context));
        this.adSource = adSource;
    }

    private void runOnMainThread(Context context, Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            // otherwise just post tasks at event queue
            mainHandler.post(runnable);
        }
    }

    AdUrlProvider getInterstitialSource(int slot) {
        return adSource.interstitialUrl(slot);
    }

    BannerView createBannerView(Context context, int slot, AdListener listener) {
        BannerView bannerView = new BannerView(context);
        bannerView.setListener(listener);
        bannerView.setUrlSource(adSource.bannerUrl(slot));
        return bannerView;
    }

    /**
     * Public createInterstitial passes a null listener, so no load or close events are reported
     * from that path.
     */
    Interstitial buildInterstitial(Context context, int slot, AdListener listener) {
        return new InterstitialFactory().create(context, getInterstitialSource(slot), listener);
    }

    public View createBanner(Context context, int slot) {
        return createBannerView(context, slot, null);
    }

    public View createIcon(Context context, int slot) {
        IconView iconView = new IconView(context);
        iconView.setUrlSource(adSource.singleBannerUrl(slot));
        return iconView;
    }

    public Interstitial createInterstitial(Context context, int slot) {
        return buildInterstitial(context, slot, null);
    }
}
