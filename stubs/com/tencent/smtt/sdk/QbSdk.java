/*
 * Stand-in for Tencent's X5 web view SDK, which can't be had here. Its web view is the system's
 * android.webkit one, so there is no X5 core to set up.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public static void initX5Environment(Context context, Object callback) {
    }
}
