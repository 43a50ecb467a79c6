package jp.co.imobile.sdkads.android;

/**
 * Stand-in for the i-mobile ad SDK's failure reasons (an ad service, not rebuilt); the stand-in
 * never fails.
 */
public enum FailNotificationReason {
}
