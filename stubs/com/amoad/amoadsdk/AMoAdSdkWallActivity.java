package com.amoad.amoadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the AMoAd ad SDK's wall screen (an ad service, not rebuilt): a plain screen that
 * names itself and lists no ads.
 */
public class AMoAdSdkWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("AMoAd wall");
        setContentView(text);
    }
}
