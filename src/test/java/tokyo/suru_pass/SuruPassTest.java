package tokyo.suru_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.telrolix.snoopy.Advertising.Providers.SuruPassHelper;
import jp.telrolix.snoopy.ParkingPuzzle.HardEscape;
import jp.telrolix.snoopy.ParkingPuzzle.HardEscapeTest;
import jp.telrolix.snoopy.ParkingPuzzle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** SuruPass ad views and AdMob's custom-event adapters. */
@RunWith(RobolectricTestRunner.class)
public class SuruPassTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HardEscape activity;
    private float density;

    @Before
    public void start() {
        activity = HardEscapeTest.launch().get();
        // Density turns the dp sizes reported by the page into the pixel sizes that layout params
        // are expected to hold.
        density = activity.getResources().getDisplayMetrics().density;
    }

    /** The ad views made for this test's activity, each once its ad-id fetch has reported. */
    private List<AdWebViewBase> adViews() throws InterruptedException {
        List<AdWebViewBase> views = new ArrayList<>();
        // Iterating a copy keeps registrations made during the wait from disturbing the loop.
        // Listeners left by other activities are skipped by the context check.
        for (Object listener : new ArrayList<Object>(ConnectivityMonitor.listeners.keySet())) {
            AdWebViewBase view = (AdWebViewBase) listener;
            if (view.getContext() == activity) {
                views.add(view);
                // Each view gets up to 10 seconds, polled every 10 ms, to leave PREPARING, since
                // the ad-id fetch reports from another thread.
                long end = System.currentTimeMillis() + 10000;
                while (stateOf(view) == AdState.PREPARING && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
            }
        }
        // Runs the work the fetch results posted to the main thread, which is where the ad URLs
        // are loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return views;
    }

    private static AdState stateOf(AdWebViewBase view) {
        // Reading state while holding the view's monitor makes a write from the fetch thread
        // visible here.
        synchronized (view) {
            return view.state;
        }
    }

    private static Uri loaded(AdWebViewBase view) {
        return Uri.parse(shadowOf(view).getLastLoadedUrl());
    }

    private static void pageNavigates(AdWebViewBase view, String url) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void interstitialLoadsThenShowsWhenSizedAndClosesOnRequest() throws Exception {
        // Slot 5. Several views may be created; only the one with urlSource set loads the ad.
        SuruPassHelper.showInterstitial(activity, 5);
        AdWebViewBase preloading = null;
        for (AdWebViewBase view : adViews()) {
            if (view.urlSource != null) {
                preloading = view;
            }
        }
        Uri url = loaded(preloading);
        // The query is cleared so the base address can be compared on its own, and the parameters
        // are then checked one by one.
        assertEquals("https://ad.adserver.example/ad/p/interstitial", url.buildUpon().clearQuery().build().toString());
        assertEquals(activity.getString(R.string.SuruPass_MediaID), url.getQueryParameter("_media"));
        assertEquals("5", url.getQueryParameter("_loc"));
        assertEquals("", url.getQueryParameter("_xuniq"));
        assertEquals("1.0", url.getQueryParameter("_appversion"));

        pageNavigates(preloading, "notify://size/320x480");
        assertEquals((int) (320 * density), preloading.getLayoutParams().width);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        pageNavigates(preloading, "notify://close/");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialShownAgainAfterATimedOutWaitShowsOnceSized() throws Exception {
        Interstitial interstitial = new AdContext(activity, "unit").createInterstitial(activity, 6);
        interstitial.show();
        // Three seconds of main-looper time pass with no size reported, so the first show's wait
        // runs out without a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AdWebViewBase preloading = null, idle = null;
        for (AdWebViewBase view : adViews()) {
            if (view instanceof AdWebView && view.urlSource != null) {
                preloading = view;
            } else if (view instanceof AdWebView) {
                idle = view;
            }
        }
        // Finishing the preload page marks that ad as loaded before show is called again.
        shadowOf(preloading).getWebViewClient().onPageFinished(preloading, loaded(preloading).toString());

        interstitial.show();
        // The second show makes the idle view load for slot 6, and the dialog appears once the
        // preloaded view reports its size.
        assertEquals("6", loaded(idle).getQueryParameter("_loc"));
        pageNavigates(preloading, "notify://size/320x480");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerAndIconRowLoadTheirUrls() throws Exception {
        View banner = SuruPassHelper.showBanner(activity, 2);
        // Requests four icons at size 57 with a white background.
        ViewGroup icons = SuruPassHelper.getAdIconView(activity, 4, 57, false, "#FFFFFF");
        adViews();

        // The banner is laid out 50 dp tall, converted to pixels.
        assertEquals((int) (50 * density), banner.getLayoutParams().height);
        Uri url = loaded((AdWebViewBase) banner);
        assertEquals("/ad/p/banner", url.getPath());
        assertEquals("2", url.getQueryParameter("_loc"));
        assertNull(url.getQueryParameter("_single"));

        // Four icons give eight children, with the ad views at even indexes. Their slots run from
        // 11 upward, so icon 2 loads _loc 13, each with _single=1.
        assertEquals(8, icons.getChildCount());
        for (int i = 0; i < 4; i++) {
            url = loaded((AdWebViewBase) icons.getChildAt(2 * i));
            assertEquals("/ad/p/banner", url.getPath());
            assertEquals("1", url.getQueryParameter("_single"));
            assertEquals(String.valueOf(11 + i), url.getQueryParameter("_loc"));
        }
    }

    @Test
    public void nothingLoadsWithoutANetwork() throws Exception {
        // A null active network means no connection: the view still reaches PREPARED but loads no
        // URL.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View banner = SuruPassHelper.showBanner(activity, 2);
        adViews();
        assertEquals(AdState.PREPARED, ((AdWebViewBase) banner).state);
        assertNull(shadowOf((AdWebViewBase) banner).getLastLoadedUrl());

        // A click still opens its target through a started intent carrying the URL.
        pageNavigates((AdWebViewBase) banner, "https://ad.adserver.example/click");
        assertEquals("https://ad.adserver.example/click", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Plays AdMob's side of a custom event: records what the adapter reports. */
    private static class Host implements CustomEventBannerListener, CustomEventInterstitialListener {
        final List<String> events = new ArrayList<>();

        @Override public void onAdLoaded(View view) { events.add("loaded view"); }
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailedToLoad(int error) { events.add("failed " + error); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdLeftApplication() { events.add("left"); }
    }

    @Test
    public void mediationBannerTakesUnitSlotAndOnlyHeight50() throws Exception {
        Host host = new Host();
        new AdMobMediationBanner().requestBannerAd(activity, host, "unit", new AdSize(320, 50), null, null);
        new AdMobMediationBanner().requestBannerAd(activity, host, "unit/x", new AdSize(320, 50), null, null);
        new AdMobMediationBanner().requestBannerAd(activity, host, "unit/3", new AdSize(320, 100), null, null);
        // The server parameter is "unit/slot". A missing slot, a non-numeric slot or a height
        // other than 50 each fail at once with code 1, before any view is made.
        assertEquals(List.of("failed 1", "failed 1", "failed 1"), host.events);
        host.events.clear();

        new AdMobMediationBanner().requestBannerAd(activity, host, "unit/3", new AdSize(320, 50), null, null);
        AdWebViewBase banner = adViews().get(0);
        Uri url = loaded(banner);
        // The text before the slash becomes _media and the text after it becomes _loc. onLoaded
        // fires only when the page finishes.
        assertEquals("unit", url.getQueryParameter("_media"));
        assertEquals("3", url.getQueryParameter("_loc"));
        shadowOf(banner).getWebViewClient().onPageFinished(banner, url.toString());
        assertEquals(List.of("loaded view"), host.events);
    }

    @Test
    public void mediationBannerReportsAFailedPageAndOutlivesWhatItCannotOpen() throws Exception {
        Host host = new Host();
        AdMobMediationBanner rejected = new AdMobMediationBanner();
        rejected.requestBannerAd(activity, host, "unit/3", new AdSize(320, 100), null, null);
        rejected.onPause();
        rejected.onResume();
        // Pause, resume and destroy on an adapter whose request was refused must not throw.
        rejected.onDestroy();
        host.events.clear();

        new AdMobMediationBanner().requestBannerAd(activity, host, "unit/3", new AdSize(320, 50), null, null);
        AdWebViewBase banner = adViews().get(0);
        String url = loaded(banner).toString();
        shadowOf(banner).getWebViewClient().onPageStarted(banner, url, null);
        shadowOf(banner).getWebViewClient().onReceivedError(banner, -2, "host lookup", url);
        shadowOf(banner).getWebViewClient().onPageFinished(banner, url);
        // An error between page start and page finish leaves the view FAILED and reports code 2
        // instead of "loaded view".
        assertEquals(AdState.FAILED, banner.state);
        assertEquals(List.of("failed 2"), host.events);
        host.events.clear();

        // With activity checking on, starting an intent that nothing handles throws. The
        // unknown-scheme click still reports clicked then opened without failing the test.
        shadowOf(app).checkActivities(true);
        pageNavigates(banner, "nohandler://offer");
        assertEquals(List.of("clicked", "opened"), host.events);
    }

    @Test
    public void mediationInterstitialShowsItsDialog() throws Exception {
        Host host = new Host();
        new AdMobMediationInterstitial().requestInterstitialAd(activity, host, "unit", null, null);
        // A server parameter with no slot fails at once with code 1.
        assertEquals(List.of("failed 1"), host.events);
        host.events.clear();
        AdMobMediationInterstitial interstitial = new AdMobMediationInterstitial();
        interstitial.requestInterstitialAd(activity, host, "unit/4", null, null);
        assertEquals("4", loaded(adViews().get(0)).getQueryParameter("_loc"));

        // Showing the loaded interstitial opens its dialog and reports "opened" to the host.
        interstitial.showInterstitial();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("opened"), host.events);
    }
}
