package com.amoad.amoadsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Stand-in for the AMoAd ad SDK's icon view (an ad service, not rebuilt): a plain placeholder.
 */
public class APSDKAdView extends FrameLayout {

    public APSDKAdView(Context context, String appKey, int icons, HashMap<String, String> params) {
        super(context);
        setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
    }
}
