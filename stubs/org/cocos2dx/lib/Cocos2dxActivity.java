package org.cocos2dx.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): it keeps the running
 * activity in {@code me} and makes {@code mFrameLayout} the content view, with a plain solid view
 * standing for the game's GL surface.
 */
public class Cocos2dxActivity extends FragmentActivity {

    /**
     * Cocos2d-x's activity extends Activity; this stub extends FragmentActivity instead.
     */
    protected static FragmentActivity me = null;
    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;

        mFrameLayout = new FrameLayout(this);
        View glSurface = new View(this);
        glSurface.setBackgroundColor(Color.rgb(0x20, 0x40, 0x60));
        mFrameLayout.addView(glSurface, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }
}
