package jp.co.imobile.sdkads.android;

/**
 * Stand-in for the i-mobile ad SDK's listener (an ad service, not rebuilt): each event does
 * nothing unless overridden.
 */
public abstract class ImobileSdkAdListener {

    public void onAdReadyCompleted() {
    }

    public void onAdShowCompleted() {
    }

    public void onAdCliclkCompleted() {
    }

    public void onAdCloseCompleted() {
    }

    public void onFailed(FailNotificationReason reason) {
    }
}
