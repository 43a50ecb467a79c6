/*
 * Ad view of a fixed ICON_WIDTH by ICON_HEIGHT dp, loading a single-banner URL.
 */
package tokyo.suru_pass;

import android.content.Context;
import android.view.ViewGroup;

final class IconView extends AdWebViewBase {
    IconView(Context context) {
        super(context);

        // At density 2.0 this gives 114 x 114 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dpToPx(AdContext.ICON_WIDTH), dpToPx(AdContext.ICON_HEIGHT));
        setLayoutParams(params);
    }
}
