/*
 * Public handle for a prepared interstitial; show displays it.
 */
package tokyo.suru_pass;

public interface Interstitial {
    void show();
}
