/*
 * Runs the launch screen. 200 ms after start it either shows the privacy and permission dialogs,
 * when the stored version is not 4, or goes straight to the splash ad. The dialog path saves 4 on
 * agreement and reaches showSplashAd through onPermissionsDone, whether permissions were already
 * granted, requested or declined. showSplashAd lets BFYMethod report statistics and set up
 * AdManager, then either shows an ad or waits 1.5 s. navigateNext chooses ModuleActivity or
 * MainActivity from the stored phone_module and finishes.
 */
package com.ixbeza.acr.i93;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.ixbeza.acr.i93.app.MyApplication;

import app.ads.AdManager;
import appcore.main.common.base.SplashAdListener;
import app.permission.dialog.PermissionDialogs;
import app.permission.dialog.PrivacyDialogs;
import app.permission.dialog.PrivacyListener;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    public FrameLayout splashContainer;
    @BindView(R.id.skip_view)
    public TextView skipView;
    /**
     * Tied to the main looper, so the delayed start runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read in navigateNext. An empty phone_module entry sends the user to ModuleActivity.
     */
    public SPUtils cache = SPUtils.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onBackPressed() {

    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mHandler.postDelayed(() -> {
            // Any stored version other than 4, including the default 0, shows the privacy flow.
            // onAgree writes 4, so later launches go straight to the ad.
            if (PreferenceUtil.getInt("version", 0) == 0) {
                checkPermissions();
            } else if (PreferenceUtil.getInt("version", 0) != 4) {
                checkPermissions();
            } else {
                showSplashAd();
            }
        }, 200);
    }


    public final void showSplashAd() {
        // The first callback gets the ad ids and sets up AdManager with the app name. The second
        // decides how the splash ends.
        BFYMethod.splashReportStatistical(this, adIds -> {
            AdManager.initAds(MyApplication.getInstance(), AppUtils.getAppName(), false, adIds, false);
        }, (isFallback, adServer, adIds) -> {
            Log.e("1312343", "onSuccess: " + isFallback);
            Log.e("1312343", "onSuccess: " + Integer.parseInt(BFYConfig.getAppVersionCode()) + "/" + Integer.parseInt(BFYConfig.getUpdateVersion()));
            // An ad is shown only when the result is not a fallback and BFYMethod allows ads.
            // Otherwise navigateNext runs after 1500 ms.
            if (!isFallback && BFYMethod.isShowAdState()) {
                AdManager.showSplashAd(this, splashContainer, skipView, adServer, adIds,
                        PreferenceUtil.getBoolean("isVip", false),
                        BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdListener(this));
            } else {
                new Handler().postDelayed(() -> {
                    navigateNext();
                }, 1500);
            }
        });

    }


    public final void checkPermissions() {
        PrivacyDialogs.showPrivacyDialog(this, new PrivacyListener() {
            @Override
            public void onDisagree() {
                // Leaves version unset, so the next launch asks again.
                SplashActivity.this.finish();
            }

            @Override
            public void onAgree() {
                PreferenceUtil.put("version", 4);
                PermissionDialogs.showPermissionDialog(SplashActivity.this, 0, new PrivacyListener() {
                    @Override
                    public void onAgree() {
                        //权限申请结果回调
                        SplashActivity.this.permissionsLinsten = (requestCode, permissions, grantResults) -> {
                            if (requestCode == 1315) {
                                // Only READ_PHONE_STATE sets the phone-state flag, and the flow
                                // continues either way. A denial updates BFYMethod but leaves the
                                // stored PhoneState unchanged.
                                if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                    BFYMethod.setPhoneState(true);
                                    PreferenceUtil.put("PhoneState", true);
                                } else {
                                    BFYMethod.setPhoneState(false);
                                }
                                onPermissionsDone(SplashActivity.this);
                            }
                        };

                        // When both permissions are already granted, no request is made and the
                        // flow goes straight on to the ad.
                        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            PreferenceUtil.put("PhoneState", true);
                            SplashActivity.this.onPermissionsDone(SplashActivity.this);
                        } else {
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1315);
                        }
                    }

                    @Override
                    public void onDisagree() {
                        // Declining the permission dialog saves PhoneState as false, and the app
                        // still goes on to the ad.
                        PreferenceUtil.put("PhoneState", false);
                        BFYMethod.setPhoneState(false);
                        SplashActivity.this.onPermissionsDone(SplashActivity.this);
                    }
                });
            }
        });
    }

    /**
     * finish() comes after starting the next screen, so Back from there does not return to the
     * splash.
     */
    public final void navigateNext() {
        if (TextUtils.isEmpty(cache.getString("phone_module", ""))) {
            startActivity(new Intent(this, ModuleActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Static hooks that continue the flow for a given instance: onPermissionsDone leads to the ad,
     * and onAdClosed leads to the next screen.
     */
    public static void onPermissionsDone(SplashActivity splashActivity) {
        splashActivity.showSplashAd();
    }

    public static void onAdClosed(SplashActivity splashActivity) {
        splashActivity.navigateNext();
    }


}
