/*
 * Calls HardEscape's static game-service methods on a freshly launched activity and checks what
 * they show or start: Lobi ranking dialogs and score reports, share intents, the review prompt,
 * the local score outbox, and the two ranking dialog fragments. Started intents are read back
 * through nextStarted and dialogs through Robolectric's dialog shadows, each check right after the
 * call that produced it. The launch in start must come first, because the static methods act on
 * the activity it stores.
 */
package jp.telrolix.snoopy.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kayac.lobi.sdk.LobiCore;
import com.kayac.lobi.sdk.LobiCoreAPI;

import java.util.List;

import jp.telrolix.snoopy.ParkingPuzzle.HardEscape;
import jp.telrolix.snoopy.ParkingPuzzle.HardEscapeTest;
import jp.telrolix.snoopy.ParkingPuzzle.R;
import jp.telrolix.snoopy.ParkingPuzzle.rankplat.RankingDialogFragment;
import jp.telrolix.snoopy.ParkingPuzzle.rankplat.RankingPageDialogFragment;
import jp.telrolix.snoopy.Social.GooglePlayServices.GoodiaDefaultOutbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Rankings, sharing, the review prompt, the outbox and the ranking dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * The store page address that both share texts are expected to end with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=jp.telrolix.snoopy.ParkingPuzzle";
    private HardEscape activity;

    @Before
    public void start() {
        activity = HardEscapeTest.launch().get();
    }

    private Intent nextStarted() {
        // Each call removes and returns the oldest intent not yet read, so successive calls see
        // intents in the order they were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void leaderBoardAsksOnceThenOpensTheRanking() {
        // Before sign-in, the first call shows an intro dialog whose column holds the message text
        // first and a button second.
        HardEscape.rankingLeaderBoard(0);
        Dialog intro = ShadowDialog.getLatestDialog();
        ViewGroup column = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.kayac_message), ((TextView) column.getChildAt(0)).getText().toString());

        // Clicking that button dismisses the intro, signs the player in and opens the ranking
        // alert.
        column.getChildAt(1).performClick();
        assertFalse(intro.isShowing());
        assertTrue(LobiCore.isSignedIn());
        AlertDialog ranking = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ranking.isShowing());

        // Once signed in, a second call skips the intro and adds exactly one shown dialog, an
        // AlertDialog.
        int shown = ShadowDialog.getShownDialogs().size();
        HardEscape.rankingLeaderBoard(0);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void scoresAreSentOnlyWhenSignedIn() {
        // While signed out, the score is dropped and nothing is recorded.
        HardEscape.rankingReportScore(100, 0);
        assertTrue(LobiCore.getScores().isEmpty());

        // Signing up signs the player in; the callback is ignored. Mode 0 is then recorded under
        // the name "normal", as "normal: 200".
        LobiCoreAPI.signupWithBaseName("player", (status, response) -> { });
        HardEscape.rankingReportScore(200, 0);
        assertEquals(List.of("normal: 200"), LobiCore.getScores());
    }

    @Test
    public void twitterTextNamesTheScoreTheGameAndItsStores() {
        // A first argument of 1 gives the "Best score" wording and 2 gives "Score". The text is
        // score, name, title, the two store links and the hashtag, separated by newlines.
        HardEscape.launchTwitter(1, 120, "Bob");
        Intent best = nextStarted();
        assertEquals(Intent.ACTION_SEND, best.getAction());
        assertEquals("text/plain", best.getType());
        assertEquals("Best score [120] Bob\n 「Hard Escape」 Android game\n"
                + "[iOS] https://apps.example.com/ios/hardescape\n[Android] " + STORE + "\n #HardEscape",
                best.getStringExtra(Intent.EXTRA_TEXT));

        HardEscape.launchTwitter(2, 80, "Bob");
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).startsWith("Score [80] Bob\n"));
    }

    @Test
    public void shareToSnsTextHasTheScoreAndTheStorePage() {
        HardEscape.shareToSNS(300, "Bob");
        Intent share = nextStarted();
        assertEquals("text/plain", share.getType());
        assertEquals("I just scored 300 in #HardEscape " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reviewPromptAndReviewOpenTheStorePage() {
        HardEscape.showReviewPopup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_message), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The review button opens the store app through the market scheme, not the web page.
        assertEquals("market://details?id=jp.telrolix.snoopy.ParkingPuzzle", nextStarted().getDataString());

        HardEscape.showReview();
        Intent review = nextStarted();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=jp.telrolix.snoopy.ParkingPuzzle", review.getDataString());
    }

    @Test
    public void outboxSavesTheCurrentScoreAndRefusesOneBelowReset() {
        new GoodiaDefaultOutbox().saveLocal(activity, 500);
        // Saving -1000 after 500 leaves 500 stored, so the lower value does not replace the saved
        // one.
        new GoodiaDefaultOutbox().saveLocal(activity, -1000);
        GoodiaDefaultOutbox loaded = new GoodiaDefaultOutbox();
        loaded.loadLocal(activity);
        assertEquals(500, loaded.getLeaderboard_world_ranking());

        GoodiaDefaultOutbox current = new GoodiaDefaultOutbox();
        current.setLeaderboard_world_ranking(700);
        // The one-argument saveLocal stores the instance's own field. Reloading into the same
        // object yields 700, so loadLocal overwrites that field from storage.
        current.saveLocal(activity);
        loaded.loadLocal(activity);
        assertEquals(700, loaded.getLeaderboard_world_ranking());
    }

    /** Shows a ranking dialog over HardEscape, as the game's ranking screen would. */
    private Dialog show(DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), null);
        // show only queues a fragment transaction; running it here makes getDialog non-null before
        // it is checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    private static void assertEnterIsConsumed(Dialog dialog, int field) {
        EditText edit = (EditText) dialog.findViewById(field);
        edit.setText("12");
        // Enter must be consumed (true) and the text must stay "12", so Enter neither adds a line
        // nor clears or submits the field.
        assertTrue(edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("12", edit.getText().toString());
    }

    @Test
    public void rankingDialogsCloseOnOkAndOnCancel() {
        // The arguments are a key, a score of 100 and mode 1. OK and NG must each dismiss a
        // freshly shown dialog.
        Dialog dialog = show(RankingDialogFragment.newInstance("key", 100, 1));
        assertEnterIsConsumed(dialog, R.id.edit_name);
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        dialog = show(RankingDialogFragment.newInstance("key", 100, 1));
        dialog.findViewById(R.id.button_ng).performClick();
        assertFalse(dialog.isShowing());

        dialog = show(RankingPageDialogFragment.newInstance("key"));
        assertEnterIsConsumed(dialog, R.id.edit_mode);
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        dialog = show(RankingPageDialogFragment.newInstance("key"));
        dialog.findViewById(R.id.button_ng).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rankPlatHelperOnlyLogs() {
        // RankPlatHelper writes one log line per call under its tag, in call order, and starts no
        // activity.
        RankPlatHelper.rankingLeaderBoard(activity, 2);
        RankPlatHelper.rankingReportScore(activity, 300, 2);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("RankPlatHelper");
        assertEquals("rankingLeaderBoard(2)", logs.get(0).msg);
        assertEquals("rankingReportScore(300, 2)", logs.get(1).msg);
        assertSame(null, shadowOf(activity).getNextStartedActivity());
    }
}
