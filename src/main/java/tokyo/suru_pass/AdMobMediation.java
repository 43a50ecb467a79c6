/*
 * Process-wide debug flag, read by both mediation adapters when they build an AdContext.
 */
package tokyo.suru_pass;

public class AdMobMediation {
    private static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean mode) {
        debugMode = mode;
    }
}
