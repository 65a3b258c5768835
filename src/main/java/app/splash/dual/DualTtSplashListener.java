/*
 * Handles the result of the TT splash request made by DualSplashLoader.loadTtSplash. It carries
 * the activity, caller listener, backup code id, container and skip view. The fallback runnables
 * and DualInteractionListener read these back through its public final fields. On load it attaches
 * the splash view and installs click-eye and interaction handling; on error or timeout it posts a
 * fallback runnable to the UI thread.
 */
package app.splash.dual;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import app.ads.listener.SplashAdListener;

/**
 * 开屏广告加载监听
 */
public final class DualTtSplashListener implements TTAdNative.SplashAdListener {
    public final Activity activity;
    public final SplashAdListener listener;
    public final String backupCodeId;
    public final ViewGroup container;
    public final TextView skipView;

    public DualTtSplashListener(
            Activity activity, SplashAdListener listener, String backupCodeId, ViewGroup container, TextView skipView) {
        this.activity = activity;
        this.listener = listener;
        this.backupCodeId = backupCodeId;
        this.container = container;
        this.skipView = skipView;
    }

    @MainThread
    @Override
    public void onError(int code, String message) {
        Log.d("both_splash_ad", String.valueOf(message));

        // The error code travels with the runnable so the report can include it.
        activity.runOnUiThread(new ErrorFallbackRunnable(this, code));
    }

    @MainThread
    @Override
    public void onSplashAdLoad(final TTSplashAd ad) {
        Log.d("both_splash_ad", "开屏广告请求成功");
        // A null ad ends the flow with no callback and no fallback.
        if (ad == null) {
            return;
        }
        // 点睛广告
        View adSplashView = ad.getSplashView();
        DualSplashLoader.showClickEye(activity, container, ad, adSplashView);

        // 真实广告View添加到父布局中
        container.removeAllViews();
        container.addView(adSplashView);

        ad.setSplashInteractionListener(new DualInteractionListener(this));
    }

    @MainThread
    @Override
    public void onTimeout() {
        activity.runOnUiThread(new TimeoutFallbackRunnable(this));
    }
}
