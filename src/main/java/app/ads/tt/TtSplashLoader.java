/*
 * Requests a TT splash ad for a code id and, once it loads, places its splash view in the given
 * container, sets up click-eye handling and passes click, show, skip and time-over events to a
 * SplashAdListener. loadTtSplash falls back to SplashAdManager.loadSplash with the backup code id
 * on error or timeout. loadAndShow instead ends those paths with onAdSkipped. Both report load
 * errors through onSplashResult(true, "tt", code) on the UI thread. The static fields hold the
 * click-eye handler and animator from the latest showClickEye call.
 */
package app.ads.tt;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import app.splash.ClickEyeAnimator;
import app.splash.SplashClickEyeHandler;
import app.ads2.SplashAdManager;
import app.ads.listener.SplashAdListener;

public class TtSplashLoader {
    /**
     * Replaced on each showClickEye call, so it refers to the handler of the most recently loaded
     * ad.
     */
    public static SplashClickEyeHandler mSplashClickEyeListener;
    public static ClickEyeAnimator mClickEyeManager;


    public static void loadTtSplash(final Activity activity, @NonNull String codeId, @NonNull String backupCodeId,
                                    @NonNull final ViewGroup container, @NonNull TextView skipView, @NonNull final SplashAdListener listener) {
        // A new native loader is created for the activity on each call.
        TTAdNative ttAdNative = TTAdSdkHelper.getAdManager().createAdNative(activity);
        // The slot asks for deep-link support and a 1080x1920 pixel image; the trailing 3500 is
        // the timeout in milliseconds, after which onTimeout fires instead of onSplashAdLoad.
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int code, final String message) {
                Log.d("splash_ad", String.valueOf(message));
                // The result report is posted to the UI thread, while the backup load below starts
                // in the current call, so the two do not run in a fixed order.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashResult(true, "tt", code);
                    }
                });
                // 失败后加载备用开屏
                SplashAdManager.loadSplash(activity, backupCodeId, container, skipView, listener);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                Log.d("splash_ad", "开屏广告请求成功");
                // A null ad ends this request without any listener callback.
                if (ad == null) {
                    return;
                }
                // 点睛广告
                View view = ad.getSplashView();
                // Click-eye setup runs on the same view object that is attached to the container
                // just after.
                showClickEye( activity, container, ad, view);
                // Clearing first leaves the ad view as the container's only child.
                container.removeAllViews();
                container.addView(view);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("splash_ad", "onAdClicked");
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("splash_ad", "onAdShow");
                        listener.onAdShown();
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("splash_ad", "onAdSkip");
                        listener.onAdSkipped();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("splash_ad", "onAdTimeOver");
                        // A natural end of the countdown is reported the same way as a user skip.
                        listener.onAdSkipped();
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                // 超时后加载备用开屏
                SplashAdManager.loadSplash(activity, backupCodeId, container, skipView, listener);
            }
        }, 3500);
    }

    /**
     * Does nothing if either the ad or its view is null; otherwise it registers a new handler on
     * the ad and prepares the shared animator with the ad, its view and the window's decor view.
     */
    public static void showClickEye(Activity activity, ViewGroup container, TTSplashAd ad, View view) {
        if (ad != null && view != null) {
            mSplashClickEyeListener = new SplashClickEyeHandler(activity, ad, container, false);
            ad.setSplashClickEyeListener(mSplashClickEyeListener);
            mClickEyeManager = ClickEyeAnimator.getInstance();
            mClickEyeManager.prepare(ad, view, activity.getWindow().getDecorView());
        }
    }

    /**
     * Same request as loadTtSplash but without a backup code id, so every failure or end path
     * finishes with listener.onAdSkipped.
     */
    public static void loadAndShow(final Activity activity, @NonNull String codeId,
                                   @NonNull final ViewGroup container, @NonNull final SplashAdListener listener) {
        TTAdNative ttAdNative = TTAdSdkHelper.getAdManager().createAdNative(activity);
        // The SDK helper may ask for permissions here, before the splash request is sent.
        TTAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int code, final String message) {
                Log.d("splash_ad", String.valueOf(message));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSplashResult(true, "tt", code);
                    }
                });
                // After the error report is queued, the caller is told to move on at once.
                listener.onAdSkipped();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("splash_ad", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                // 点睛广告

                View view = ad.getSplashView();

                showClickEye(activity, container, ad, view);
                container.removeAllViews();

                container.addView(view);

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onAdClicked();

                        Log.d("splash_ad", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onAdShown();

                        Log.d("splash_ad", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("splash_ad", "onAdSkip");
                        listener.onAdSkipped();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("splash_ad", "onAdTimeOver");
                        listener.onAdSkipped();
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A timeout is treated as a skip, with no result report.
                listener.onAdSkipped();
            }
        }, 3500);
    }
}
