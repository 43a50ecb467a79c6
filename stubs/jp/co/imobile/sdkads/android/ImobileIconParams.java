package jp.co.imobile.sdkads.android;

/**
 * Stand-in for the i-mobile ad SDK's icon settings (an ad service, not rebuilt); no ad reads them.
 */
public class ImobileIconParams {

    public void setIconNumber(int iconNumber) {
    }

    public void setIconSize(int iconSize) {
    }

    public void setIconTitleEnable(boolean titleEnable) {
    }

    public void setIconTitleFontColor(String color) {
    }
}
