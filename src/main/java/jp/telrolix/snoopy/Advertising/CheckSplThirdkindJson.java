package jp.telrolix.snoopy.Advertising;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import jp.telrolix.snoopy.ParkingPuzzle.R;

/**
 * The ad settings: which network serves each kind of ad and the house-ad URLs, read once from
 * res/raw/ad_settings.json. doOnCreate must run before the getters.
 */
public class CheckSplThirdkindJson {

	/**
	 * null until doOnCreate runs; get then throws NullPointerException.
	 */
	private static JSONObject settings = null;

	public static synchronized void doOnCreate(Context context) {
		// Read once per process; later calls keep the first settings.
		if (settings != null) {
			return;
		}
		InputStream in = context.getResources().openRawResource(R.raw.ad_settings);
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// file; an empty file makes next() throw NoSuchElementException.
			settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} catch (JSONException e) {
			// A broken settings file stops start-up rather than leaving settings null.
			throw new IllegalStateException("res/raw/ad_settings.json is not valid JSON", e);
		}
	}

	/** A setting's text, or "" when it is absent. */
	static String get(String name) {
		return settings.optString(name, "");
	}

	public static String getThirdkindAppUrl() {
		return get("thirdkindAppUrl");
	}

	public static String getThirdkindAdUrl() {
		return get("thirdkindAdUrl");
	}

	public static String getOwApplipromotion() {
		return get("owApplipromotion");
	}

	public static String getOwImobile() {
		return get("owImobile");
	}

	public static String getAdIconTypeJp() {
		return get("adIconTypeJp");
	}

	public static String getAdBannerTypeEn() {
		return get("adBannerTypeEn");
	}

	public static String getAdInterstatialTypeJp() {
		return get("adInterstatialTypeJp");
	}

	public static String getAdInterstatialTypeEn() {
		return get("adInterstatialTypeEn");
	}
}
