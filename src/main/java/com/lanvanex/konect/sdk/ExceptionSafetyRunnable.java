package com.lanvanex.konect.sdk;

/**
 * A Runnable whose failures go to UnexpectedExceptionHandler instead of the thread running it.
 */
abstract class ExceptionSafetyRunnable implements Runnable {

    public abstract void runSafety();

    /**
     * Catches Throwable, errors included, so nothing thrown by runSafety ever reaches the running
     * thread.
     */
    @Override
    public final void run() {
        try {
            runSafety();
        } catch (Throwable t) {
            UnexpectedExceptionHandler.handleUnexpectedClientException(t);
        }
    }
}
