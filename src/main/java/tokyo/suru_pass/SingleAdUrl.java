package tokyo.suru_pass;

import android.net.Uri;

/**
 * An AdUrl instance for a single banner's creative.
 */
final class SingleAdUrl extends BaseAdUrl {
    SingleAdUrl(Uri uri, String unitId, int slotId, boolean debug) {
        super(uri, unitId, slotId, debug);
    }

    @Override
    Uri.Builder buildQuery() {
        // "_single=1" is the only difference from BannerAdUrl. Both use the banner path.
        return super.buildQuery().appendQueryParameter("_single", "1");
    }
}
