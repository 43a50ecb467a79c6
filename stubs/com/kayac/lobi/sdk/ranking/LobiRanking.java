package com.kayac.lobi.sdk.ranking;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.kayac.lobi.sdk.LobiCore;

/**
 * Stand-in for the Lobi ranking screen (not rebuilt): a plain dialog listing the scores sent so
 * far.
 */
public class LobiRanking {

    public static void presentRanking() {
        final Activity activity = LobiCore.getActivity();
        final String scores = TextUtils.join("\n", LobiCore.getScores());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("Ranking")
                        .setMessage(scores)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
