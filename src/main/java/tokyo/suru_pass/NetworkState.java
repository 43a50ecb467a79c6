package tokyo.suru_pass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkState {
    /**
     * Whether the active network is connected; false when there is none.
     */
    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // isConnected also rules out a network that is present but not yet connected.
        return info != null && info.isConnected();
    }
}
