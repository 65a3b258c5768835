/*
 * Stand-in for the ByteDance ad SDK's reward video, which can't be had here. Showing it lays a
 * placeholder over the activity for VIDEO_MS; then the video completes and the reward is verified.
 * A tap on the placeholder closes it (skipping the video if it has not completed).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTRewardVideoAd {
    static final long VIDEO_MS = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean completed;
    private final Runnable complete = () -> {
        completed = true;
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "", 0, "");
    };

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        TextView view = TTAdNative.adView(activity);
        view.setOnClickListener(v -> {
            main.removeCallbacks(complete);
            ((ViewGroup) v.getParent()).removeView(v);
            if (!completed) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        main.post(() -> listener.onAdShow());
        main.postDelayed(complete, VIDEO_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
