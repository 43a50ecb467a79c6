/*
 * Banner ad view that fills its parent's width at a fixed BANNER_HEIGHT in dp.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.view.ViewGroup;

final class BannerView extends AdWebViewBase {
    BannerView(Context context) {
        super(context);

        // At density 3.0 the 50 dp height gives 150 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(AdContext.BANNER_HEIGHT));
        setLayoutParams(params);
    }
}
