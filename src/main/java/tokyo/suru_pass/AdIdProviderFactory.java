/*
 * Factory that gives each ad view its own AdIdFetcher, reporting readiness to the given listener.
 */
package tokyo.suru_pass;

import android.content.Context;

final class AdIdProviderFactory {
    AdIdSource create(Context context, AdIdListener listener) {
        return new AdIdFetcher(context, listener);
    }
}
