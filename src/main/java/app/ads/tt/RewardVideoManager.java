/*
 * Loads and shows a TT reward video and reports its lifecycle to a RewardAdListener. The current
 * ad and two flags are kept in static fields shared with RewardVideoLoadListener and
 * RewardInteractionListener. Each load resets the flags, asks TTAdSdkHelper's manager for an ad,
 * stores the loaded ad, shows it once it is cached and then clears it. onRewardVerify and
 * onSkippedVideo write rewardVerified, and the close callback reports it through onAdFinished. The
 * single-ID overload handles every callback inline; the overload with a GDT ID delegates to the
 * listener classes, which fall back to a GDT load on failure.
 */
package app.ads.tt;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.ads.listener.RewardAdListener;

/**
 * All state is static, so only one reward video is tracked at a time; a second load resets the
 * flags and overwrites the stored ad of the first.
 */
public class RewardVideoManager {
    /** 激励视频对象 */
    public static TTRewardVideoAd rewardVideoAd;
    /** 是否奖励验证成功 */
    public static boolean rewardVerified = false;
    /** 是否展示过了广告 */
    public static boolean adShown = false;

    public static TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    /** 是否展示过了广告 */
    public static boolean isAdShown() {
        return adShown;
    }

    /** 是否奖励验证成功 */
    public static boolean isRewardVerified() {
        return rewardVerified;
    }

    /**
     * Each setter returns the value it stores.
     */
    public static TTRewardVideoAd setRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        RewardVideoManager.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    public static boolean setRewardVerified(boolean rewardVerified) {
        RewardVideoManager.rewardVerified = rewardVerified;
        return rewardVerified;
    }

    public static boolean setAdShown(boolean adShow) {
        RewardVideoManager.adShown = adShow;
        return adShow;
    }

    /**
     * 展示激励视频广告
     */
    public static void loadRewardVideo(@NonNull final Activity activity, @NonNull String codeId,
                                       boolean isExpress, @NonNull RewardAdListener rewardAdListener) {
        //step1:初始化变量
        adShown = false;
        // Flags are reset before every load so a previous video's result cannot carry into this
        // one's close report; the getAdManager calls that follow throw a RuntimeException if the
        // TT SDK was never initialised.
        rewardVerified = false;

        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdkHelper.getAdManager().createAdNative(activity);
        //申请必要权限
        TTAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
        //step3:创建激励视频的AdSlot对象
        AdSlot adSlot;
        //模版广告
        if (isExpress) {
            //模版广告
            adSlot = new AdSlot.Builder()
                    //ad unique identify
                    .setCodeId(codeId)
                    //模版模式要调用的接口
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else { //自渲染
            // Self-rendered slot: only the code ID is set, with no express view size.
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }

        //step4:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("RewardVideoAD", "tt_onError: " + message);
                // Errors report isLoadFirstSdk true and then a finish without reward; this
                // overload starts no GDT fallback.
                rewardAdListener.onAdError(true, "tt", code, true);
                rewardAdListener.onAdFinished(false);
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("RewardVideoAD", "tt_onRewardVideoCached: ");
                // The ad is stored by onRewardVideoAdLoad; if nothing is stored, for example
                // because it was already shown and cleared, nothing is shown.
                if (getRewardVideoAd() == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //展示广告
                        getRewardVideoAd().showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Cleared after showing so a repeated cache callback cannot show the same
                        // ad again.
                        setRewardVideoAd(null);
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i("RewardVideoAD", "tt_onRewardVideoAdLoad: ");
                //保存广告对象
                setRewardVideoAd(ad);
                //设置广告的交互回调
                getRewardVideoAd().setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i("RewardVideoAD", "tt_onAdShow ");
                        setAdShown(true);
                        // Unlike in RewardInteractionListener, the listener is called directly,
                        // without posting to the UI thread.
                        rewardAdListener.onAdLoaded();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("RewardVideoAD", "tt_onAdVideoBarClick ");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("RewardVideoAD", "tt_onAdClose: " + isAdShown() + "   " + isRewardVerified());

                        // Reports rewardVerified as last written by onRewardVerify or
                        // onSkippedVideo, or false if neither ran since this load reset it.
                        rewardAdListener.onAdFinished(isRewardVerified());
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.i("RewardVideoAD", "tt_onVideoComplete");
                    }

                    //视频播放失败回调
                    @Override
                    public void onVideoError() {
                        Log.i("RewardVideoAD", "tt_onVideoError: ");
                        //播放失败，通知未获得奖励
                        rewardAdListener.onAdFinished(false);
                    }

                    //奖励校验回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.i("RewardVideoAD", "tt_onRewardVerify: ");

                        //赋值给用户的奖励获得校验
                        setRewardVerified(rewardVerify);
                        //校验结果
                        rewardAdListener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i("RewardVideoAD", "tt_onSkippedVideo: ");
                        //赋值给用户的奖励获得校验默认是false
                        setRewardVerified(false);
                    }
                });
            }
        });
    }

    /**
     * 展示激励视频广告
     *
     * @param isExpress        是否模版广告
     */
    public static void loadRewardVideo(@NonNull final Activity activity,
                                       @NonNull String ttCodeId, @NonNull String gdtCodeId,
                                       boolean isExpress, int rewardOfferal,
                                       @NonNull RewardAdListener rewardAdListener) {
        //step1:初始化变量
        adShown = false;
        // Same reset and slot building as the single-ID overload; the difference is
        // RewardVideoLoadListener, which keeps gdtCodeId so a load or playback error can switch to
        // a GDT load.
        rewardVerified = false;
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdkHelper.getAdManager().createAdNative(activity);
        //申请必要权限
        TTAdSdkHelper.getAdManager().requestPermissionIfNecessary(activity);
        //step3:创建激励视频的AdSlot对象
        AdSlot adSlot;
        //模版广告
        if (isExpress) {
            //模版广告
            adSlot = new AdSlot.Builder()
                    //ad unique identify
                    .setCodeId(ttCodeId)
                    //模版模式要调用的接口
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else { //自渲染
            adSlot = new AdSlot.Builder()
                    .setCodeId(ttCodeId)
                    .build();
        }

        //step4:请求广告
        RewardVideoLoadListener rewardVideoLoadListener = new RewardVideoLoadListener(activity, rewardAdListener, gdtCodeId);
        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoLoadListener);
    }
}
