/*
 * Process-wide holder for the host app's version name, read from the package manager once.
 * getInstance throws IllegalStateException until initialize has succeeded; InterstitialAdUrl
 * depends on it when building its URL.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Holds application information.
 */
final class AppInfo {
    private static final AppInfo instance = new AppInfo();
    private String versionName = "";
    /**
     * Stays false if the package lookup fails, so later initialize calls try again and getInstance
     * keeps throwing.
     */
    private static boolean initialized = false;

    private AppInfo() {}

    static AppInfo getInstance() {
        if (!initialized) {
            throw new IllegalStateException(instance.getClass().getSimpleName() + " not initialized.");
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls look up the package once; later calls do nothing.
     */
    static synchronized void initialize(Context context) {
        if (!initialized) {
            String name = context.getPackageName();
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(name, 0);
                // PackageInfo.versionName may be null when the app declares none; it then replaces
                // the "" default.
                instance.versionName = info.versionName;
                initialized = true;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
    }

    String getVersionName() {
        return versionName;
    }
}
