/*
 * Receives the current connection state after each connectivity broadcast.
 */
package tokyo.suru_pass;

interface ConnectivityListener {
    void onConnectivityChanged(boolean connected);
}
