/*
 * Stand-in for the ByteDance ad SDK's entry point, which can't be had here: there is no ad server to
 * sign in to, so init has nothing to set up and the manager serves local placeholder ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
