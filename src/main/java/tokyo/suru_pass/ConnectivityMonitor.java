/*
 * Process-wide registry of connectivity listeners behind one broadcast receiver. getInstance
 * registers the receiver on the application context the first time it is called.
 * ConnectivityReceiver reads the static listener map to notify every registered view.
 */
package tokyo.suru_pass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.WeakHashMap;

final class ConnectivityMonitor {
    private static final ConnectivityMonitor instance = new ConnectivityMonitor();
    private static final BroadcastReceiver receiver = new ConnectivityReceiver();
    private static final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private static boolean registered = false;
    /**
     * Weak keys let ad views be collected without unregistering; values are unused, so the map
     * works as a weak set.
     */
    static final WeakHashMap<ConnectivityListener, Object> listeners = new WeakHashMap<>();

    private ConnectivityMonitor() {
    }

    static ConnectivityMonitor getInstance(Context context) {
        register(context);
        return instance;
    }

    /**
     * Uses the application context so the registration is not tied to the Activity passed in; the
     * registered flag keeps it to one receiver.
     */
    private static synchronized void register(Context context) {
        if (!registered) {
            context.getApplicationContext().registerReceiver(receiver, filter);
            registered = true;
        }
    }

    void addListener(ConnectivityListener listener) {
        listeners.put(listener, null);
    }
}
