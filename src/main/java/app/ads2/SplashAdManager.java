/*
 * Fetches and shows a splash ad in a given container with a countdown skip view, and forwards SDK
 * events to a SplashAdListener. splashStartTime is recorded when a load starts. Together with
 * splashDuration it sets how long a failed load waits before reporting onAdSkipped, so the splash
 * screen stays up for at least 3500 ms in total. With fallback enabled, a failure instead passes
 * the same container and listener to TtSplashLoader. The static mainHandler posts the delayed
 * callback on the main looper.
 */
package app.ads2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import app.ads.listener.SplashAdListener;
import app.ads.tt.TtSplashLoader;

public class SplashAdManager {
    // 记录开屏广告开始时间
    public static long splashStartTime;
    public static int splashDuration = 3500; // 开屏广告最小展示时长（毫秒）
    /**
     * Built on the main looper when the class loads, so postDelayed runs on the UI thread
     * whichever thread onNoAD arrives on.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static long getSplashStartTime() {
        return splashStartTime;
    }

    public static int getSplashDuration() {
        return splashDuration;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     *
     * @param context 必须传入Activity
     * @param adId 广告位id
     * @param container 广告加载容器
     * @param skipView  广告剩余时间提示及跳过按钮
     * @param adListener 广告回调监听
     */
    public static void loadSplash(Activity context, @NonNull String adId, @NonNull ViewGroup container, @NonNull TextView skipView, @NonNull SplashAdListener adListener) {
        // Fallback is off and the second id is empty, so a failure always ends in the delayed
        // onAdSkipped.
        loadSplashWithFallback(context,adId, "",container, skipView,false, adListener);
    }

    /**
     * The start time is recorded before the ad object is created, so the minimum-duration
     * calculation in onNoAD counts the whole fetch.
     */
    public static void loadSplashWithFallback(final Activity context, @NonNull String adId, @NonNull String ttAdId, @NonNull final ViewGroup container, @NonNull final TextView skipView, boolean isBackupEnabled, @NonNull final SplashAdListener adListener) {
        // 在加载广告前记录开始时间
        splashStartTime = System.currentTimeMillis();
        // 创建开屏广告
        SplashAD splashAD = new SplashAD(context, skipView, adId, new SplashADListener() {

            @Override
            public void onADLoaded(long expireTimestamp) {
                // The skip view is made visible only once an ad has loaded; on the no-ad path it
                // is never shown here.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (skipView != null) {
                            skipView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onADDismissed() {
                // Dismissal is reported as onAdSkipped, the same callback the no-ad path ends
                // with, so callers get one exit signal.
                adListener.onAdSkipped();
            }

            @Override
            public void onADExposure() {
                adListener.onAdShown();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
                // Rounds the remaining time to whole seconds, e.g. 2600 ms gives 2.6f, which
                // rounds to 3; this view update is not wrapped in runOnUiThread, unlike
                // onADLoaded.
                skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onADClicked() {
                adListener.onAdClicked();
            }

            @Override
            public void onNoAD(AdError error) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure result is reported before the fallback decision, so the
                        // listener sees it on both paths.
                        adListener.onSplashResult(true,"gdt",error.getErrorCode());
                    }
                });
                Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
                if(isBackupEnabled){
                    // The fallback loader takes over the container and the listener; no
                    // minimum-duration delay is applied on this path.
                    TtSplashLoader.loadAndShow(context,ttAdId,container,adListener);
                }else{
                    // 广告加载失败时，也需要确保最小展示时长
                    long elapsed = System.currentTimeMillis() - splashStartTime;
                    // Example: a failure after 1200 ms gives a delay of 3500 - 1200 = 2300 ms;
                    // after 4000 ms the delay is 0, so onAdSkipped is posted to run at once.
                    long delay = elapsed > splashDuration ? 0 : splashDuration - elapsed;
                    getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adListener.onAdSkipped();
                        }
                    }, delay);
                }
            }

            @Override
            public void onADPresent() {
            }

        }, 0);
        // Fetch and show are a single call; results arrive only through the listener above.
        splashAD.fetchAndShowIn(container);
    }

}
