/*
 * Initialises the process-wide libraries once at startup and keeps a static handle to the
 * application object. MultiDex is installed in attachBaseContext before anything else runs.
 * onCreate then runs the remaining setup in an order where each later call reads what an earlier
 * one set up.
 */
package com.ixbeza.acr.i93.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.tencent.bugly.crashreport.CrashReport;

import app.ads.AdManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import io.realm.Realm;

public class MyApplication extends Application {

    public static MyApplication instance;

    /**
     * Returns null until onCreate assigns instance.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Realm.init(this);

        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "xiaomi", this);
        // Reads the adJson parameter from BFYConfig, so this call must stay after BFYConfig.init.
        AdManager.initAds(this, AppUtils.getAppName() + "_android", true, BFYConfig.getOtherParamsForKey("adJson", ""), false);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
