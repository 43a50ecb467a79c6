/*
 * Exposes one stored points value through a content provider with a single registered path. Query
 * and update ignore the caller's selection and act on the one row keyed by
 * GoodiaPointsSQLite.KEY_GOODIAPOINTS, through the helper made in onCreate. Update decodes an
 * encoded string, parses it as an integer and clamps it to 0..9999 before writing. Insert, delete
 * and getType do nothing.
 */
package jp.telrolix.snoopy.GoodiaPoints;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import jp.telrolix.snoopy.GoodiaPoints.GoodiaPointsSQLite.GoodiaPointsColums;

public class GoodiaPointsProvider extends ContentProvider {
	
	/**
	 * Passed to GoodiaPointsCrypto.decode together with each incoming value in update.
	 */
	private static final String appName = "HardEscape";
	private static final String authority = "jp.co.goodia.HardEscape.GoodiaPoints.provider";
	private static final String uri = "content://" + authority + "/goodiapoints";
	public static final Uri CONTENT_URI = Uri.parse(uri);
	public static final String SELECTION = null;
	public static final String[] SELECTION_ARGS = null;
	public static final String SORT_ORDER = null;
	
	/**
	 * Match code for the one registered path, on which query and update switch.
	 */
	private static final int GOODIAPOINT_ID = 1;
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// A URI with another authority or path gets NO_MATCH, so query returns null and update
		// writes nothing and returns 0.
		uriMatcher.addURI(authority, "goodiapoints", GOODIAPOINT_ID);
	}
		
	private String TAG = "GoodiaPointsProvider";
	private GoodiaPointsSQLite db = null;

	
	@Override
	public boolean onCreate() {
		Log.v(TAG, "onCreate");
		db = new GoodiaPointsSQLite(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Log.v(TAG, "query()");
		Cursor cursor = null;
		
		// The caller's projection, selection, arguments and sort order are ignored. A matched
		// query returns only the value column of the keyed row.
		switch(uriMatcher.match(uri)) {
		case GOODIAPOINT_ID:	// query "goodiapoints"
			String where = GoodiaPointsColums.COL_KEY + "='" + GoodiaPointsSQLite.KEY_GOODIAPOINTS + "'";
			cursor = db.getWritableDatabase().query(GoodiaPointsSQLite.TABLE_GOODIAPOINTS, GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS,
					where, null, null, null, null);
			break;
		default:
			break;
		}
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Log.v(TAG, "update()");
		int count = 0;
		
		// decrypt the incoming value
		String value = values.getAsString(GoodiaPointsColums.COL_VALUE);
		value = GoodiaPointsCrypto.decode(appName, value);
		// Decoding and parsing run before the URI check. Non-numeric text makes parseInt throw
		// NumberFormatException, and nothing is written.
		int points = Integer.parseInt(value);
		
		// clamp to max,min
		points = limitedGoodiaPoints(points);
		
		ContentValues finalValues = new ContentValues();
		// Stored as text, but the column's INT affinity makes SQLite keep numeric text as an
		// integer.
		finalValues.put(GoodiaPointsColums.COL_VALUE, points + "");
		
		switch(uriMatcher.match(uri)) {
		case GOODIAPOINT_ID:	// update "goodiapoints"
			String where = GoodiaPointsColums.COL_KEY + "='" + GoodiaPointsSQLite.KEY_GOODIAPOINTS + "'";
			// Returns the number of rows changed, 1 when the seeded row exists.
			count = db.getWritableDatabase().update(GoodiaPointsSQLite.TABLE_GOODIAPOINTS, finalValues, where, null);
			break;
		default:
			break;
		}
		
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.v(TAG, "delete()");
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		Log.v(TAG, "getType()");
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Log.v(TAG, "insert()");
		return null;
	}
	
	// if max or min, limited goodia point
	private int limitedGoodiaPoints(int point) {
		// Example: 12000 becomes 9999, -5 becomes 0, and 250 stays 250.
		if (point >= 9999) {
			point = 9999;
		} else if (point <= 0) {
			point = 0;
		}
		
		return point;
	}

}
