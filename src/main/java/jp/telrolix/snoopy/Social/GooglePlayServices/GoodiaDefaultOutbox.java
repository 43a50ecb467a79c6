/*
 * Keeps one pending leaderboard score in memory and mirrors it in a private SharedPreferences
 * file. A negative value means nothing is pending: the field starts at -1, and loadLocal falls
 * back to -999 when nothing was stored. saveLocal(ctx, score) refuses -998 and anything below
 * -999, so -999 itself can be written to clear the stored score. For example, -1000 is dropped,
 * while 500 is kept both in memory and on disk.
 */
package jp.telrolix.snoopy.Social.GooglePlayServices;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GooglePlayServices用アウトボックス.
 */
public class GoodiaDefaultOutbox {

	/**
	 * ---------------------------------------------------------------------------------------------------
	 * Outbox定義.
	 * ---------------------------------------------------------------------------------------------------
	 */
	/**
	 * SharedPreferences用.
	 */
	private static final String PREFERENCES_NAME = "GoodiaDefaultOutbox";
	/**
	 * リーダーボード用キー.
	 */
	private static final String LEADERBOARD_WORLD_RANKING_NAME = "leaderboard_world_ranking";
	/**
	 * データなし.
	 */
	private static final int NODATA = -998;
	/**
	 * リセット値.
	 */
	private static final int RESET = -999;
	/**
	 * ---------------------------------------------------------------------------------------------------
	 * 送信データ.
	 * ---------------------------------------------------------------------------------------------------
	 */
	/**
	 * リーダーボード.
	 */
	private int leaderboard_world_ranking = -1;

	/**
	 * Outboxが空か判定.
	 * @return
	 */
	boolean isEmpty() {
		// Any negative value counts as empty, so -1, -998 and -999 all return true, while 0 counts
		// as a score.
		if (leaderboard_world_ranking < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Put log data.
	 * @param ctx
	 */
	public void saveLocal(Context ctx) {
		// Writes the current in-memory value. The initial -1 passes saveLocal's check, so it is
		// stored as well.
		saveLocal(ctx, leaderboard_world_ranking);
	}
	
	/**
	 * Put scoredata log furst.
	 * 
	 * @param ctx
	 */
	public void saveLocal(Context ctx, int score) {
		// 異常値は受け受け取らない.
		if (score == NODATA || score < RESET) {
			// Error.
			return;
		}
		
		// 本体登録.
		leaderboard_world_ranking = score;

		// ローカルセーブ.
		final SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt(LEADERBOARD_WORLD_RANKING_NAME, score);
		// commit writes the value synchronously before it returns.
		editor.commit();
		
	}
	/**
	 * Load of log data.
	 * @param ctx
	 */
	public void loadLocal(Context ctx) {
		// ローカルセーブを取得.
		final SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// ログ取得.
		leaderboard_world_ranking = settings.getInt(LEADERBOARD_WORLD_RANKING_NAME, RESET);
	}
	
	/**
	 * Get leaderboard_world_ranking.
	 * @return
	 */
	public int getLeaderboard_world_ranking() {
		return leaderboard_world_ranking;
	}
	/**
	 * Set leaderboard_world_ranking.
	 */
	public void setLeaderboard_world_ranking(int leaderboard_world_ranking) {
		// Changes only the in-memory value. It skips saveLocal's checks and does not write to
		// preferences.
		this.leaderboard_world_ranking = leaderboard_world_ranking;
	}
}
