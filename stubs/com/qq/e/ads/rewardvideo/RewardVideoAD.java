/*
 * Stand-in for the GDT ad SDK's reward video, which can't be had here. A position id of "" or "null"
 * gets onError; any other loads a placeholder. Shown, it lies over the activity; after VIDEO_MS the
 * video completes and the reward is given; a tap closes it. Callbacks are posted on the main looper.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

public class RewardVideoAD {
    static final long VIDEO_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Runnable complete;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        complete = () -> {
            listener.onVideoComplete();
            listener.onReward(Collections.emptyMap());
        };
    }

    public void loadAD() {
        if (!GDTADManager.hasAd(posId)) {
            main.post(() -> listener.onError(new AdError(1, "no ad for position id " + posId)));
            return;
        }
        main.post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        TextView view = GDTADManager.adView(activity);
        view.setOnClickListener(v -> {
            main.removeCallbacks(complete);
            ((ViewGroup) v.getParent()).removeView(v);
            listener.onADClose();
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        main.postDelayed(complete, VIDEO_MS);
    }
}
