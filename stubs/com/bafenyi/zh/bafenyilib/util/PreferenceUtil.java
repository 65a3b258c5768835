/*
 * Stand-in for the maker's SDK preference helper, which can't be had here: it hands on to the app's
 * one store, SPUtils.
 */
package com.bafenyi.zh.bafenyilib.util;

import com.blankj.utilcode.util.SPUtils;

public class PreferenceUtil {

    public static String getString(String key, String def) {
        return SPUtils.getInstance().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return SPUtils.getInstance().getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return SPUtils.getInstance().getInt(key, def);
    }

    public static void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }
}
