package tokyo.suru_pass;

import android.os.Handler;
import android.os.Looper;

/**
 * A Runnable wrapper to run only on the main thread.
 */
class MainThreadRunner {
    private static final Thread mainThread = Looper.getMainLooper().getThread();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task synchronously on the main thread, otherwise posts it there. The object holds
     * no state.
     */
    MainThreadRunner(Runnable runner) {
        if (Thread.currentThread() == mainThread) {
            runner.run();
        } else {
            mainHandler.post(runner);
        }
    }
}
