/*
 * Stand-in for Tencent's crash report SDK: the real one (served on Maven Central) tries to reach
 * its report server on every start, and no run here may call an outside host. This one reports
 * nowhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
