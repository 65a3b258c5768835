package com.ixbeza.acr.i93.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.tencent.bugly.crashreport.CrashReport;

import app.ads.a;
import f.d.a.a.d_2;
import f.d.a.a.w;
import app.permission.dialog.g_2;

import g.b.n_2;

public class MyApplication extends Application {

    public static MyApplication instance;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during the rest of startup.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this assignment. It runs before the other
        // initialisation calls, so each of them already sees it set.
        instance = this;
        w.a(this);
        n_2.b(this);

        BFYConfig.init(d_2.a(), d_2.b(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", d_2.d(), String.valueOf(d_2.c()), "xiaomi", this);
        a.a(this, d_2.a() + "_android", true, g_2.a(), false);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
