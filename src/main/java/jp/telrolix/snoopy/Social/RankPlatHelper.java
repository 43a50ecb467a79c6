/*
 * Offers the same two static entry points and parameters as LobiRankingHelper, but each method
 * only writes a verbose log line containing its arguments.
 */
package jp.telrolix.snoopy.Social;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class RankPlatHelper {
        
    private static final String TAG = "RankPlatHelper";
    
    /**
     * @param activity
     * @param code
     */
    public static void rankingLeaderBoard(final FragmentActivity activity, final int code) {
        Log.v(TAG, "rankingLeaderBoard("+code+")");
    }

    public static void rankingReportScore(final FragmentActivity activity, final int score, final int code) {
        Log.v(TAG, "rankingReportScore("+score+", "+code+")");
    }
}
