package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the Adfurikun ad SDK's rotating ad view (an ad service, not rebuilt): once
 * started it shows a plain placeholder.
 */
public class AdfurikunLayout extends FrameLayout {

    public AdfurikunLayout(Context context) {
        super(context);
    }

    public void setAdfurikunAppKey(String appKey) {
    }

    public void startRotateAd() {
        setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
    }
}
