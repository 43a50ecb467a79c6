/*
 * Broadcast receiver that reads the connection state once per broadcast and passes it to every
 * listener registered with ConnectivityMonitor.
 */
package tokyo.suru_pass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkState.isConnected(context);
        // Listeners already collected have dropped out of the WeakHashMap and are skipped.
        for (ConnectivityListener l : ConnectivityMonitor.listeners.keySet()) {
            l.onConnectivityChanged(connected);
        }
    }
}
