package com.kayac.lobi.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Lobi sign-in and ranking service (not rebuilt): the account and the scores sent
 * are kept in memory, so each setup starts signed out with no scores.
 */
public class LobiCore {

    static Activity activity;
    static String userName;
    static final List<String> scores = new ArrayList<>();

    public static void setup(Activity activity) {
        LobiCore.activity = activity;
        userName = null;
        scores.clear();
    }

    public static boolean isSignedIn() {
        return userName != null;
    }

    /** The ranking screen's activity. */
    public static Activity getActivity() {
        return activity;
    }

    /** The scores sent so far, one "rankingId: score" line each. */
    public static List<String> getScores() {
        return scores;
    }
}
