package jp.telrolix.snoopy.Advertising;

/**
 * The splash-ad part of the ad settings that CheckSplThirdkindJson reads.
 */
public class CheckSplSpfJson {

	public static String getAdSplashFrequency() {
		// Empty string when the settings file has no adSplashFrequency.
		return CheckSplThirdkindJson.get("adSplashFrequency");
	}
}
