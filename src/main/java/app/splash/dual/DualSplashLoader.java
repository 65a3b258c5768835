/*
 * Runs a two-stage splash. loadAndShow requests a TT splash handled by DualTtSplashListener, which
 * loads SplashAdManager's backup on error or timeout. When a shown TT ad is skipped or its
 * countdown ends, loadGdtSplash starts a GDT splash in the same container. Static fields keep the
 * latest click-eye handler, animator and GDT ad object. Both GDT end paths, dismissal and no ad,
 * reach listener.onAdSkipped.
 */
package app.splash.dual;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.splash.ClickEyeAnimator;
import app.splash.SplashClickEyeHandler;
import app.ads.listener.SplashAdListener;
import app.ads.tt.TTAdSdkHelper;

public class DualSplashLoader {
    /**
     * TT request timeout in milliseconds; being public and mutable, a change affects every later
     * loadTtSplash call.
     */
    public static int timeout = 3500;
    public static SplashClickEyeHandler mSplashClickEyeListener;
    public static ClickEyeAnimator mClickEyeManager;
    /**
     * Keeps the SplashAD reachable after loadGdtSplash returns; each call replaces it.
     */
    public static SplashAD gdtSplashAd;

    public static void loadAndShow(final Activity activity, @NonNull String appId, @NonNull String codeId, @NonNull String backupCodeId,
                                   @NonNull final ViewGroup container, @NonNull TextView textView, @NonNull final SplashAdListener listener) {
        loadTtSplash(activity, codeId, backupCodeId, container, textView, listener);
        //加载广告
    }

    public static void loadTtSplash(final Activity activity, @NonNull String codeId, @NonNull String backupCodeId,
                                    @NonNull final ViewGroup container, @NonNull TextView skipView, @NonNull final SplashAdListener listener) {
        TTAdNative ttAdNative = TTAdSdkHelper.getAdManager().createAdNative(activity);
        // The SDK helper may request permissions before the splash request is sent.
        TTAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
        ttAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new DualTtSplashListener(activity, listener, backupCodeId, container, skipView), timeout);
    }

    /**
     * Does nothing if either the ad or its view is null; otherwise it overwrites the static
     * handler and prepares the shared animator with the ad, its view and the decor view.
     */
    public static void showClickEye(Activity activity, ViewGroup container, TTSplashAd ad, View view) {
        if (ad != null && view != null) {
            mSplashClickEyeListener = new SplashClickEyeHandler(activity, ad, container, false);
            ad.setSplashClickEyeListener(mSplashClickEyeListener);
            mClickEyeManager = ClickEyeAnimator.getInstance();
            mClickEyeManager.prepare(ad, view, activity.getWindow().getDecorView());
        }
    }


    public static void loadGdtSplash(final Activity activity, @NonNull String appId, @NonNull String posId,
                                     @NonNull final ViewGroup container, @NonNull final TextView skipView,
                                     final boolean fetchAdOnly, @NonNull final SplashAdListener listener) {
        // The skip view is handed to SplashAD to show its countdown; each callback below logs a
        // numeric tag from 1 to 7 so events can be told apart in the log.
        gdtSplashAd = new SplashAD(activity, skipView, appId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d("both_splash_ad", "1");
                listener.onAdSkipped();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.d("both_splash_ad", "2");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The GDT error code is reported under the "gdt" label on the UI thread.
                        listener.onSplashResult(true, "gdt", error.getErrorCode());
                    }
                });

                Log.i("both_splash_ad", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                        error.getErrorCode(), error.getErrorMsg()));
                // Ending with onAdSkipped lets the caller continue even when no ad was available.
                listener.onAdSkipped();
            }

            // Only logs; the caller is told of a shown ad from onADExposure instead.
            @Override
            public void onADPresent() {
                Log.d("both_splash_ad", "3");
            }

            @Override
            public void onADClicked() {
                Log.d("both_splash_ad", "4");
                listener.onAdClicked();

            }

            /**
             * 倒计时回调，返回广告还将被展示的剩余时间。
             *
             * @param millisUntilFinished 剩余毫秒数
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                Log.d("both_splash_ad", "5");
                Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
                // The remaining time is rounded to whole seconds, e.g. 4600 ms gives 4.6 and shows
                // 5, while 4400 ms shows 4.
                skipView.setText(String.format("点击跳过 %d",
                        Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADExposure() {
                Log.d("both_splash_ad", "6");
                listener.onAdShown();


            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.d("both_splash_ad", "7");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes any earlier views, such as the TT splash view added by
                        // DualTtSplashListener, before the GDT ad fills the container.
                        container.removeAllViews();
                        if (skipView != null) {
                            skipView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        }, 0);

        // Loads the ad and shows it in the container; the callbacks above fire from this request.
        gdtSplashAd.fetchAndShowIn(container);
    }
}
