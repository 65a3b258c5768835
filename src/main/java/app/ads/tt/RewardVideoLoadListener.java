/*
 * Load callback for the TT reward video requested by the loadRewardVideo overload that takes a GDT
 * ID. It keeps the activity, caller listener and GDT ID so later steps can fall back to GDT. On
 * load, the ad is parked in RewardVideoManager's shared field with a RewardInteractionListener
 * attached; on cache, it is shown from there on the UI thread.
 */
package app.ads.tt;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.ads.listener.RewardAdListener;

/** 广告加载监听器 */
public final class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    public final Activity activity;
    public final RewardAdListener listener;
    public final String gdtCodeId;
    public RewardVideoLoadListener(Activity activity, RewardAdListener rewardAdListener,
                                   String gdtCodeId) {
        this.activity = activity;
        this.listener = rewardAdListener;
        this.gdtCodeId = gdtCodeId;
    }

    @Override
    public void onError(int code, String message) {
        Log.d("video_ad", "onError: " + message);
        // The error report is posted to the UI thread, while the GDT fallback load below starts
        // right away on the thread that delivered onError; isLoadFirstSdk is false here, unlike in
        // the single-ID TT loader.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onAdError(true, "tt", code, false);
            }
        });

        //加载下一个广告
        app.ads2.RewardVideoManager.loadRewardVideo(activity, gdtCodeId, listener);
    }

    @Override
    public void onRewardVideoCached() {
        // Returns when nothing is stored, for example if the ad was already shown and cleared.
        if (RewardVideoManager.getRewardVideoAd() == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示广告
                RewardVideoManager.getRewardVideoAd().showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                // Clearing after showing means a repeated cache callback finds null and does
                // nothing.
                RewardVideoManager.setRewardVideoAd(null);
            }
        });
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        //保存广告对象
        RewardVideoManager.setRewardVideoAd(ad);
        //设置广告的交互回调
        RewardVideoManager.getRewardVideoAd().setRewardAdInteractionListener(
                new RewardInteractionListener(this));
    }
}
