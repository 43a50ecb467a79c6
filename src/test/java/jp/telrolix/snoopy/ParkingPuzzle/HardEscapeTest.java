/*
 * Resolves the app's launcher intent through the package manager, checks that it names HardEscape,
 * and runs that activity up to resumed and then down to destroyed under Robolectric. launch is the
 * shared way the other test classes get a running HardEscape.
 */
package jp.telrolix.snoopy.ParkingPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kayac.lobi.sdk.LobiCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** Android starts HardEscape from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class HardEscapeTest {

    /** The activity that the launcher intent names, created and resumed as Android does. */
    public static ActivityController<HardEscape> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HardEscape.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible in order, so callers receive
        // a resumed activity.
        return Robolectric.buildActivity(HardEscape.class, intent).setup();
    }

    @Test
    public void launcherIntentStartsHardEscapeThroughItsWholeLifecycle() {
        ActivityController<HardEscape> controller = launch();
        HardEscape activity = controller.get();
        assertTrue(activity.isResumed());

        // Once created, the activity is held in HardEscape's static field and in LobiCore. Its
        // content frame has two children, and the second is the ad layer, found by its content
        // description.
        assertSame(activity, HardEscape.activity);
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, frame.getChildCount());
        View adLayer = frame.getChildAt(1);
        assertEquals("advertisingLayout", adLayer.getContentDescription());
        assertSame(activity, LobiCore.getActivity());

        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
        // Destroying the activity ends its own process; ShadowProcess records the kill instead of
        // stopping the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
