/*
 * Reward-video callbacks fed by AdManager and the TT reward loaders; onAdFinished carries whether
 * the reward was verified.
 */
package app.ads.listener;

/** 激励广告监听器 */
public interface RewardAdListener {
    void onAdLoaded();

    void onAdFinished(boolean isReward);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onAdError(boolean firstError, String sdkType, int errCode, boolean isLoadFirstSdk);
}
