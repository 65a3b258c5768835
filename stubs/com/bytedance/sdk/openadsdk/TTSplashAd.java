/*
 * Stand-in for the ByteDance ad SDK's splash ad, which can't be had here. Once its listener is
 * set it reports the placeholder shown, then time-over after SHOW_MS, or skip when tapped first.
 * The placeholder offers no click-eye (small-window) view.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    static final long SHOW_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;
    private final Runnable timeOver = () -> end(false);

    TTSplashAd(View view) {
        this.view = view;
        view.setOnClickListener(v -> end(true));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        main.post(() -> listener.onAdShow(view, 0));
        main.postDelayed(timeOver, SHOW_MS);
    }

    private void end(boolean skipped) {
        main.removeCallbacks(timeOver);
        view.setOnClickListener(null);
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    /** No click-eye size is offered. */
    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    /** No click-eye view is offered, so the listener is never called. */
    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
    }

    public void splashClickEyeAnimationFinish() {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
