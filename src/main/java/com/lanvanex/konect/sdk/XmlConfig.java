/*
 * Reads an Android XML resource of simple element-and-text pairs into a string map, then turns
 * that map into typed SDK settings. The constructor calls loadConfig first. It rejects a missing
 * or empty ApplicationId, and any IsTest value other than "true" or "false", with an
 * IllegalStateException. It then fills the other fields from the map, resolving the icon name
 * through the Sdk singleton, so construction depends on Sdk.getInstance().
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Data
@Builder
@AllArgsConstructor
class XmlConfig {
    private final String appId;
    private boolean test;
    private String notificationLaunchActivityPackage;
    private String notificationLaunchActivityName;
    private String notificationTitle;
    private int notificationIcon;
    private boolean enableNotificationDialog;
    private boolean enableMessageCenter;
    private boolean enableDefaultNotificationSettings;
    private boolean enableMultipleNotification;
    private boolean openLinkInBrowser;

    public XmlConfig(Context context, int xmlId) {
        Map<String, String> config = loadConfig(context, xmlId);
        this.appId = config.get("ApplicationId");
        if (this.appId == null || this.appId.equals("")) {
            throw new IllegalStateException("アプリケーションIDが設定されていません");
        }
        String isTest = config.get("IsTest");
        // Matching is exact and case-sensitive, so "True" or " true" throws just like a missing
        // value.
        if (isTest == null || isTest.equals("")
                || (!isTest.equals("true") && !isTest.equals("false"))) {
            throw new IllegalStateException("isTestフラグが設定されていません");
        }
        this.test = isTest.equals("true");
        this.notificationLaunchActivityPackage = config.get("NotificationLaunchActivityPackage");
        this.notificationLaunchActivityName = config.get("NotificationLaunchActivityName");
        this.notificationTitle = config.get("NotificationTitle");
        String notificationIcon = config.get("NotificationIcon");
        // A missing or empty icon name gives 0. Otherwise the name, such as "ic_push", is looked
        // up as a drawable identifier.
        this.notificationIcon = (notificationIcon == null || notificationIcon.equals(""))
                ? 0 : Sdk.getInstance().getIdentifier(notificationIcon, "drawable");
        String enableNotificationDialog = config.get("EnableNotificationDialog");
        // Opt-in flag: only the exact string "true" enables it, and null, empty or "yes" all give
        // false.
        this.enableNotificationDialog = (enableNotificationDialog != null
                && !enableNotificationDialog.equals("")) && enableNotificationDialog.equals("true");
        String enableMessageCenter = config.get("EnableMessageCenter");
        this.enableMessageCenter = (enableMessageCenter != null
                && !enableMessageCenter.equals("")) && enableMessageCenter.equals("true");
        String enableDefaultNotificationSettings = config.get("EnableDefaultNotificationSettings");
        // Opt-out flag: it stays true unless the value is exactly "false", so "False" or "0" still
        // leaves it enabled.
        this.enableDefaultNotificationSettings = (enableDefaultNotificationSettings == null
                || enableDefaultNotificationSettings.equals(""))
                || !enableDefaultNotificationSettings.equals("false");
        String enableMultipleNotification = config.get("EnableMultipleNotification");
        this.enableMultipleNotification = (enableMultipleNotification != null
                && !enableMultipleNotification.equals("")) && enableMultipleNotification.equals("true");
        String openLinkInBrowser = config.get("OpenLinkInBrowser");
        this.openLinkInBrowser = (openLinkInBrowser == null
                || openLinkInBrowser.equals(""))
                || !openLinkInBrowser.equals("false");
    }

    /**
     * Walks parser events, remembering the last tag name as the key for the next text event. Each
     * element's trimmed text becomes its map entry.
     */
    private Map<String, String> loadConfig(Context context, int resId) {
        Map<String, String> config = new HashMap<>();
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resId);
            int eventType = parser.getEventType();
            String key = "";
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        key = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        // A text event after a closing tag is stored under that closing tag's
                        // name, replacing the earlier value. The replace calls remove literal
                        // backslash-r and backslash-n character pairs, not real line breaks.
                        config.put(key, parser.getText()
                                .replace("\\r", "")
                                .replace("\\n", "")
                                .trim());
                        break;
                    case XmlPullParser.END_TAG:
                        key = parser.getName();
                        break;
                }
                eventType = parser.next();
            }
        } catch (Resources.NotFoundException | XmlPullParserException | IOException e) {
            // Errors are only printed, so a partial or empty map is returned. A lost ApplicationId
            // then surfaces as the constructor's exception.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the parser whether parsing finished or failed.
            if (parser != null) {
                parser.close();
            }
        }
        return config;
    }
}
