/*
 * Builds the URL an ad view loads; the ID source is injected just before loading.
 */
package tokyo.suru_pass;

import android.net.Uri;

interface AdUrlProvider {
    Uri getUrl();
    void setIdProvider(AdIdSource provider);
}
