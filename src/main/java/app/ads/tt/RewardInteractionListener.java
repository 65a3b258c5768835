/*
 * Handles playback events of a TT reward video loaded through RewardVideoLoadListener, and reaches
 * the activity, caller listener and GDT ID through it. Show and close are posted to the activity's
 * UI thread via AdShowTask and AdCloseTask. Reward and skip callbacks update the shared
 * rewardVerified flag in RewardVideoManager, which the close task later reads. A playback error
 * starts a GDT reward load with the stored GDT ID.
 */
package app.ads.tt;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** 激励视频交互监听器 */
public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoLoadListener loadListener;
    public RewardInteractionListener(RewardVideoLoadListener rewardVideoLoadListener) {
        loadListener = rewardVideoLoadListener;
    }

    @Override
    public void onAdShow() {
        //广告开始展示
        RewardVideoManager.setAdShown(true);
        loadListener.activity.runOnUiThread(new AdShowTask(this));
    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdClose() {
        RewardInteractionListener.this.loadListener.activity.runOnUiThread(new AdCloseTask(RewardInteractionListener.this));
    }

    //视频播放完成回调
    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {
        //加载下一个广告
        app.ads2.RewardVideoManager.loadRewardVideo(
                loadListener.activity,
                loadListener.gdtCodeId,
                loadListener.listener);
    }

    //奖励校验回调
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        //赋值给用户的奖励获得校验
        RewardVideoManager.setRewardVerified(rewardVerify);
        //校验结果
        loadListener.listener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
    }

    /**
     * Clears the flag so a close after a skip reports no reward, even if onRewardVerify ran
     * earlier.
     */
    @Override
    public void onSkippedVideo() {
        RewardVideoManager.setRewardVerified(false);
    }
}
