/*
 * Stand-in for the GDT ad SDK's splash ad, which can't be had here. A position id of "" or "null"
 * gets onNoAD; any other puts a placeholder in the container, counts SHOW_MS down through onADTick
 * each second, then dismisses; a tap on the skip view dismisses at once. Callbacks are posted on the
 * main looper. The fetch is local, so fetchDelay is not waited for.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final long SHOW_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private long left = SHOW_MS;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(left);
            left -= 1000;
            main.postDelayed(this, 1000);
        }
    };

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (!GDTADManager.hasAd(posId)) {
            main.post(() -> listener.onNoAD(new AdError(1, "no ad for position id " + posId)));
            return;
        }
        main.post(() -> {
            listener.onADLoaded(Long.MAX_VALUE);
            container.addView(GDTADManager.adView(activity), new ViewGroup.LayoutParams(-1, -1));
            skipView.setOnClickListener(v -> dismiss());
            listener.onADPresent();
            listener.onADExposure();
            tick.run();
        });
    }

    private void dismiss() {
        main.removeCallbacks(tick);
        skipView.setOnClickListener(null);
        listener.onADDismissed();
    }
}
