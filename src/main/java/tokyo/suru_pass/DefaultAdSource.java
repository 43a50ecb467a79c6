/*
 * URL source every AdContext uses, fixing the base URI that all ad kinds share.
 */
package tokyo.suru_pass;

import android.net.Uri;

final class DefaultAdSource extends BaseAdUrlSource {

    DefaultAdSource(String adUnitId, boolean debug) {
        super(adUnitId, debug);
    }

    @Override
    Uri baseUri() {
        // Path segments such as "banner" or "interstitial" are appended after this base.
        return Uri.parse("https://ad.adserver.example/ad/p/");
    }
}
