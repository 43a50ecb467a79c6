/*
 * Factory for the Interstitial returned by AdContext; it always builds an InterstitialImpl.
 */
package tokyo.suru_pass;

import android.content.Context;

final class InterstitialFactory {
    Interstitial create(Context context, AdUrlProvider source, AdListener listener) {
        return new InterstitialImpl(context, source, listener);
    }
}
