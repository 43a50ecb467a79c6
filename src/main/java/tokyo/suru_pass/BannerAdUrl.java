/*
 * URL provider for banners; adds nothing to the common query of BaseAdUrl.
 */
package tokyo.suru_pass;

import android.net.Uri;

final class BannerAdUrl extends BaseAdUrl {
    BannerAdUrl(Uri uri, String media, int location, boolean debug) {
        super(uri, media, location, debug);
    }
}
