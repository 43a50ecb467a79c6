/*
 * Robolectric tests that drive the ads through HardEscape's static entry points, as the native
 * game would. They check the views, started activities, logs and listener counts that result.
 * i-mobile shows are counted by registering a listener for a spot id. The default locale decides
 * the ad network in two tests and is restored after each test.
 */
package jp.telrolix.snoopy.Advertising.Providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.telrolix.snoopy.ParkingPuzzle.HardEscape;
import jp.telrolix.snoopy.ParkingPuzzle.HardEscapeTest;
import jp.telrolix.snoopy.ParkingPuzzle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ads, driven through HardEscape's static methods as the native game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Locale.setDefault is JVM-wide, so the value from before each test is kept for restoreLocale.
     */
    private final Locale locale = Locale.getDefault();
    private HardEscape activity;

    @Before
    public void start() {
        activity = HardEscapeTest.launch().get();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Counts the shows reported to an i-mobile spot's listener. */
    private static class ShowCounter extends ImobileSdkAdListener {
        int shows;

        @Override
        public void onAdShowCompleted() {
            shows++;
        }
    }

    private ShowCounter countShows(int spotId) {
        ShowCounter counter = new ShowCounter();
        // The listener is keyed by the spot id string resource, so only shows for that spot are
        // counted.
        ImobileSdkAd.setImobileSdkAdListener(activity.getString(spotId), counter);
        return counter;
    }

    @Test
    public void eachSceneShowsItsAdSections() {
        // Sets a 480 by 800 window; the margin check below scales offsets by the same 800.
        HardEscape.setWindowSize(480, 800);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad sections sit in the second child of the content's root, four of them, in the
        // order of the table's columns.
        ViewGroup ads = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(4, ads.getChildCount());
        // scene, then top, bottom, center and rectangle visible
        int[][] scenes = {
            {0, 0, 0, 0, 0}, {1, 1, 0, 0, 0}, {2, 1, 0, 1, 0}, {3, 0, 0, 0, 0},
            {4, 0, 0, 1, 1}, {5, 0, 0, 1, 0}, {9, 1, 0, 1, 0}, {7, 0, 0, 0, 0},
        };
        for (int[] scene : scenes) {
            HardEscape.showIconAd(scene[0]);
            for (int section = 0; section < 4; section++) {
                // A 1 in the table means VISIBLE and a 0 means GONE, never INVISIBLE.
                int expected = scene[section + 1] == 1 ? View.VISIBLE : View.GONE;
                assertEquals("scene " + scene[0] + " section " + section,
                        expected, ads.getChildAt(section).getVisibility());
            }
        }
        // ENDING, PAUSE and SELECT move the center icon up to 10, 10 and 130 units from the top
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        ViewGroup center = (ViewGroup) ads.getChildAt(2);
        for (int[] scene : new int[][] {{2, 10}, {4, 10}, {5, 130}}) {
            HardEscape.showIconAd(scene[0]);
            int top = ((ViewGroup.MarginLayoutParams) center.getLayoutParams()).topMargin
                    + ((ViewGroup.MarginLayoutParams) center.getChildAt(0).getLayoutParams()).topMargin;
            // The offset is scaled from an 800-unit height to the screen height and compared with
            // the section's top margin plus the icon's top margin: on a 1600-pixel screen, scene
            // 5's 130 units become 260 pixels.
            assertEquals("scene " + scene[0], (int) (scene[1] / 800f * height), top);
        }
    }

    @Test
    public void suruPassIconRowHoldsTheAskedIcons() {
        // each icon is followed by a spacer
        assertEquals(4, SuruPassHelper.getAdIconView(activity, 2, 57, false, "#FFFFFF").getChildCount());
    }

    @Test
    public void adLinksWithoutAHostOpenOutside() {
        HardEscape.setWindowSize(480, 800);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The house ad is the last view in the decor view.
        ViewGroup houseAd = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup iconTop = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getChildAt(0);
        // One web view from the house ad and one from the top icon section.
        WebView[] views = {(WebView) houseAd.getChildAt(0), (WebView) ((ViewGroup) iconTop.getChildAt(0)).getChildAt(0)};
        for (WebView view : views) {
            // A mailto link has no host, so the client must take over the load by returning true
            // and open the link in another activity.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:info@example.com"));
            assertEquals("mailto:info@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void genuineAdShowsAndHidesTheHouseBanner() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup houseAd = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        // The house banner has already loaded its URL by the time the activity is up.
        assertEquals("https://ads.example.com/house",
                shadowOf((WebView) houseAd.getChildAt(0)).getLastLoadedUrl());

        // Preparing the genuine ad hides the house banner; showGenuineAd(1) shows it again and
        // showGenuineAd(0) hides it.
        HardEscape.genuineAdPreparation();
        assertEquals(View.GONE, houseAd.getVisibility());
        HardEscape.showGenuineAd(1);
        assertEquals(View.VISIBLE, houseAd.getVisibility());
        HardEscape.showGenuineAd(0);
        assertEquals(View.GONE, houseAd.getVisibility());
    }

    @Test
    public void launchUrlOpensOnlyTheMoreAppsUrl() {
        HardEscape.launchUrl("https://elsewhere.example.com/");
        // An ordinary URL opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The key 3rdKindMoreApps opens the more-apps URL in a viewer.
        HardEscape.launchUrl("3rdKindMoreApps");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps.example.com/moreapps", intent.getDataString());
    }

    @Test
    public void backKeyShowsTheExitAdAndFinishes() {
        // A full back press, down then up, ends with the activity finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showExitAdFinishes() {
        HardEscape.showExitAd();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionalAdIsIMobileInJapanAndAdMobElsewhere() {
        Locale.setDefault(Locale.JAPAN);
        ShowCounter interstitial = countShows(R.string.iMobile_InterstitialSpotID);
        InterstitialAd before = AdMobHelper.interstitialAd;
        // In Japan the optional ad is an i-mobile interstitial, and no AdMob interstitial is
        // requested.
        HardEscape.showOptionalAd(1);
        assertEquals(1, interstitial.shows);
        assertSame(before, AdMobHelper.interstitialAd);

        Locale.setDefault(Locale.US);
        // Outside Japan the rank ad goes to AdMob with the interstitial unit from strings, and the
        // i-mobile count stays at 1.
        HardEscape.showOptionalAdRank();
        assertEquals(1, interstitial.shows);
        assertEquals(activity.getString(R.string.AdMob_InterstitialID), AdMobHelper.interstitialAd.getAdUnitId());
        // the SDK refuses the request when the manifest lacks its AdActivity
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            assertFalse(item.msg, item.msg.startsWith("Could not find"));
        }
    }

    @Test
    public void textAdShowsOnEveryThirdCall() {
        Locale.setDefault(Locale.JAPAN);
        ShowCounter interstitial = countShows(R.string.iMobile_InterstitialSpotID);
        // The first and second calls show nothing, the third shows, and the fourth and fifth show
        // nothing again.
        HardEscape.showIMobileTextAd();
        HardEscape.showIMobileTextAd();
        assertEquals(0, interstitial.shows);
        HardEscape.showIMobileTextAd();
        assertEquals(1, interstitial.shows);
        HardEscape.showIMobileTextAd();
        HardEscape.showIMobileTextAd();
        assertEquals(1, interstitial.shows);
    }

    @Test
    public void iMobileExitAdFinishesWhenClosed() {
        HardEscape.showIMobileExitAd();
        // The exit ad ends with the activity finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallAdReachesAWall() {
        ShowCounter wall = countShows(R.string.iMobile_WallSpotID);
        HardEscape.showWallAd();
        Intent started = shadowOf(activity).getNextStartedActivity();
        boolean amoadWall = started != null
                && started.getComponent().getClassName().equals(AMoAdSdkWallActivity.class.getName());
        // Exactly one wall is reached: either the AMoAd wall activity starts or the i-mobile wall
        // spot shows once, never both and never neither.
        assertTrue(amoadWall != (wall.shows == 1));
    }

    @Test
    public void flurryRecordsTheReports() {
        HardEscape.reportGameCountToFlurry(12);
        HardEscape.reportFlurryWithEvent("STAGE_CLEAR");
        int recorded = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryHelper")) {
            // FlurryHelper logs logEvent's result after each report, so each recorded event ends
            // its line with that status.
            if (item.msg.endsWith("kFlurryEventRecorded")) {
                recorded++;
            }
        }
        // One recorded status for the game count and one for the event.
        assertEquals(2, recorded);
    }

    @Test
    public void amoadButtonOnlyLogs() {
        HardEscape.setAmoadButton(1, true, 0f, 10f, 20f, 30f);
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AMoAdHelper");
        // The button's arguments are joined with underscores in the last log line.
        assertEquals("setAmoadButton:1_true_0.0_10.0_20.0_30.0", logs.get(logs.size() - 1).msg);
        // Setting the button starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
