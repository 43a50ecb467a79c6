package tokyo.suru_pass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkState.isConnected(context);
        // Every live view receives the same connected value.
        Set<ConnectivityListener> keys = ConnectivityMonitor.listeners.keySet();
        for (ConnectivityListener l : keys) {
            l.onConnectivityChanged(connected);
        }
    }
}
