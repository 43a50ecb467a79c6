/*
 * Creates and opens the database behind the points provider: one table of key/value rows, seeded
 * on first creation with the points key set to 0. The provider reads and updates that row by its
 * key column and returns only the value column.
 */
package jp.telrolix.snoopy.GoodiaPoints;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class GoodiaPointsSQLite extends SQLiteOpenHelper {

	public static final String KEY_ID_GOODIAPOINTS = "key";
	public static final String KEY_GOODIAPOINTS = "goodiapoints";
	
	public static final String TABLE_GOODIAPOINTS = "goodiapoints";
	
	private static final String DATABASE_NAME = "goodiapoints.db";
	/**
	 * onUpgrade changes no schema, so raising this number keeps the existing table and data.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * The seed insert leaves _ID unset, so rows are found by the key column instead.
	 */
	private static final String CREATE_TABLE_GOODIAPOINTS
	= "CREATE TABLE " + TABLE_GOODIAPOINTS + " ("
	+ GoodiaPointsColums._ID + " INT" + " PRIMARY KEY, "
	+ GoodiaPointsColums.COL_KEY + " TEXT, " 
	+ GoodiaPointsColums.COL_VALUE + " INT)";

	private static final String INITIALIZE_GOODIAPOINTS
	= "INSERT INTO " + TABLE_GOODIAPOINTS + " ( " + GoodiaPointsColums.COL_KEY + ","
	+ GoodiaPointsColums.COL_VALUE + ") VALUES (" + "'" + KEY_GOODIAPOINTS + "','"
	+ "0" + "') ";
	
	public static final String[] PROJECTION_GOODIAPOINTS = {
		GoodiaPointsColums.COL_VALUE,
	};
	
	public static final class GoodiaPointsColums implements BaseColumns {
		
		private GoodiaPointsColums() {}
		
		public static final String COL_KEY = KEY_ID_GOODIAPOINTS;
		public static final String COL_VALUE = "value";
	}
	
	public GoodiaPointsSQLite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.d("CONTENT_PROVIDER", "GoodiaPointsSQLite()");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("CONTENT_PROVIDER", "onCreate()");
		// Runs only when the database file is first created. The table must exist before the seed
		// row is inserted.
		db.execSQL(CREATE_TABLE_GOODIAPOINTS);
		db.execSQL(INITIALIZE_GOODIAPOINTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("CONTENT_PROVIDER", "onUpgrade():" + oldVersion + ":" + newVersion);

	}

}
