package com.kayac.lobi.sdk.ranking;

import com.kayac.lobi.sdk.LobiCore;
import com.kayac.lobi.sdk.LobiCoreAPI;

import org.json.JSONObject;

/**
 * Stand-in for the Lobi service's ranking calls (not rebuilt): a score is kept in memory.
 */
public class LobiRankingAPI {

    public static void sendRanking(String rankingId, long score, LobiCoreAPI.APICallback callback) {
        LobiCore.getScores().add(rankingId + ": " + score);
        callback.onResult(0, new JSONObject());
    }
}
