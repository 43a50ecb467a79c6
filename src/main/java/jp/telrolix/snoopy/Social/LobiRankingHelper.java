/*
 * Connects the game to the Lobi ranking service through two static methods. rankingLeaderBoard
 * opens the ranking screen, first creating an account with the base name "NAME" when no one is
 * signed in. rankingReportScore sends a score to the ranking whose id comes from a string
 * resource, but only for a user who is already signed in. Both methods use the code argument only
 * for logging.
 */
package jp.telrolix.snoopy.Social;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.kayac.lobi.sdk.LobiCore;
import com.kayac.lobi.sdk.LobiCoreAPI;
import com.kayac.lobi.sdk.ranking.LobiRanking;
import com.kayac.lobi.sdk.ranking.LobiRankingAPI;

import jp.telrolix.snoopy.ParkingPuzzle.R;

import org.json.JSONObject;

public class LobiRankingHelper {
        
    private static final String TAG = "LobiRankingHelper";
    
    /**
     * Lobiランキング画面表示
     * @param activity
     * @param code
     */
    public static void rankingLeaderBoard(final FragmentActivity activity, final int code) {
        Log.v(TAG, "rankingLeaderBoard("+code+")");
		if (!LobiCore.isSignedIn()) {
			
	        Log.d("LobiSDK", "アカウントが作成されていません");
			// Sign-up finishes asynchronously. The ranking screen opens from the callback only on
			// status 0; any other status shows nothing.
			LobiCoreAPI.signupWithBaseName("NAME", new LobiCoreAPI.APICallback() {
				@Override
				public void onResult(int statusCode, JSONObject response) {
					if (statusCode == 0) {
						LobiRanking.presentRanking();
					}
				}
			});
		} else {
			LobiRanking.presentRanking();
		}
    }
    /**
     * Lobiランキングへスコア送信
     */
    public static void rankingReportScore(final FragmentActivity activity, final int score, final int code) {
        Log.v(TAG, "rankingReportScore("+score+", "+code+")");
        // Without a signed-in account, the score is neither sent nor kept for later.
        if (!LobiCore.isSignedIn()) {
            Log.d("LobiSDK", "アカウントが作成されていません");
        } else {
            // 定義
            String rankingId = activity.getResources().getString(R.string.lobi_ranking_normal_id);
            // スコア送信
            LobiRankingAPI.sendRanking(rankingId, score, new LobiCoreAPI.APICallback() {
                
                // The result of the send is not examined.
                @Override
                public void onResult(int statusCode, JSONObject response) {
                }
            });
        }
    }
}
