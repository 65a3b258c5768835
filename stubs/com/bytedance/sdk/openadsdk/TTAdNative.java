/*
 * Stand-in for the ByteDance ad SDK's ad loader, which can't be had here. A code id of "" or
 * "null" gets onError; any other gets a placeholder ad (a solid view with the word 广告). Callbacks
 * are posted on the main looper, as the SDK delivers them. Loads are local, so none times out.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class TTAdNative {
    static final int NO_AD = 1;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(40);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1E88E5);
        return view;
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!adSlot.hasAd()) {
            main.post(() -> listener.onError(NO_AD, "no ad for code id " + adSlot.codeId));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        main.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
        });
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (!adSlot.hasAd()) {
            main.post(() -> listener.onError(NO_AD, "no ad for code id " + adSlot.codeId));
            return;
        }
        main.post(() -> listener.onSplashAdLoad(new TTSplashAd(adView(context))));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
