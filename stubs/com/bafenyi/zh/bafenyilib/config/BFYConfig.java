/*
 * Stand-in for the maker's SDK configuration, which can't be had here: it keeps what init is given,
 * and the remote parameters answer what the maker's server would have sent, which here is nothing
 * unless a test sets a parameter with setOtherParamsForKey: the caller's default, the newest
 * version "updateVersion" (else the installed one), the ad channel "adServer" (else none), no
 * more-app pictures.
 */
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BFYConfig {
    private static final Map<String, String> otherParams = new HashMap<>();
    private static final List<String> moreAppPics = new ArrayList<>();
    private static String appId;
    private static String appSecret;
    private static String appVersionCode;

    public static void init(String appName, String packageName, String appId, String appSecret,
                            String versionName, String versionCode, String channel, Application application) {
        BFYConfig.appId = appId;
        BFYConfig.appSecret = appSecret;
        BFYConfig.appVersionCode = versionCode;
    }

    public static String getOtherParamsForKey(String key, String def) {
        String value = otherParams.get(key);
        return value != null ? value : def;
    }

    public static void setOtherParamsForKey(String key, String value) {
        otherParams.put(key, value);
    }

    /** The reward video channel; empty means none is configured, so the ad code takes its default order. */
    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }

    public static List<String> getMoreAppPics() {
        return moreAppPics;
    }

    public static String getAppVersionCode() {
        return appVersionCode;
    }

    /** The latest released version code; unless the configuration names one, the installed one. */
    public static String getUpdateVersion() {
        return getOtherParamsForKey("updateVersion", appVersionCode);
    }

    public static String getStaticticalAppid() {
        return appId;
    }

    public static String getStatisticalAppSecret() {
        return appSecret;
    }
}
