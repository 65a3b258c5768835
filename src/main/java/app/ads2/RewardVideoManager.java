/*
 * Loads a reward video through the ad SDK, shows it as soon as the video is cached, and reports
 * progress to a RewardAdListener on the UI thread. The two static fields are shared state:
 * rewardVideoAD holds the ad being loaded, and rewarded is reset to false on each load, set true
 * when playback completes, and read when the ad closes to tell the listener whether a reward was
 * earned. Callers start with loadRewardVideo or loadRewardVideoWithFallback; on an SDK error the
 * latter can pass the same listener to the app.ads.tt RewardVideoManager along with the second ad
 * id. Because all state is static, a second load replaces the first ad object and resets the
 * reward flag.
 */
package app.ads2;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.listener.RewardAdListener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoManager {
    //激励视频加载对象
    public static RewardVideoAD rewardVideoAD;
    //视频是否已播放完成可领取奖励
    public static boolean rewarded;

    //获取激励视频的加载对象（广点通）
    public static RewardVideoAD getRewardVideoAD() {
        return rewardVideoAD;
    }

    //视频是否领取奖励
    public static boolean isRewarded() {
        return rewarded;
    }

    //设置视频奖励
    public static boolean setRewarded(boolean isReward){
        // Returns the value it stores, so a caller can set and test the flag in one expression.
        rewarded=isReward;
        return isReward;
    }

    public static void loadRewardVideo(Activity activity, @NonNull String adId, @NonNull RewardAdListener adListener){
        // Passes an empty second id with fallback off, so an SDK error ends in onAdError with
        // isAllFailed true and ttAdId is never used.
        loadRewardVideoWithFallback(activity,adId,"",false,adListener);
    }

    public static void loadRewardVideoWithFallback(Activity activity, @NonNull String gdtAdId, @NonNull String ttAdId, boolean isBackupEnabled, @NonNull RewardAdListener adListener){
        //初始化
        rewarded=false;
        // The anonymous listener closes over activity, isBackupEnabled, ttAdId and adListener;
        // every adListener call inside it is posted through activity.runOnUiThread.
        rewardVideoAD = new RewardVideoAD(activity, gdtAdId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i("RewardVideoAD", "gdt_onADLoad: ");
            }

            @Override
            public void onVideoCached() {
                Log.i("RewardVideoAD", "gdt_onVideoCached: ");
                //缓存完成后自动播放
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the static field rather than a local, so if another load has
                        // started since, the newer ad is the one shown.
                        getRewardVideoAD().showAD();
                    }
                });
            }

            @Override
            public void onADShow() {
                Log.i("RewardVideoAD", "gdt_onADShow: ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onAdLoaded is reported when the ad is shown, not when it finishes
                        // loading, so for the listener "loaded" means the video is on screen.
                        adListener.onAdLoaded();
                    }
                });
            }

            @Override
            public void onADExpose() {
                Log.i("RewardVideoAD", "gdt_onADExpose: ");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.i("RewardVideoAD", "gdt_onReward: ");
            }

            @Override
            public void onADClick() {
                Log.i("RewardVideoAD", "gdt_onADClick: ");
            }

            // Completed playback is the only place rewarded turns true; onReward only logs.
            @Override
            public void onVideoComplete() {
                //视频播放成功领取奖励
                setRewarded(true);
                Log.i("RewardVideoAD", "gdt_onVideoComplete: ");
            }

            @Override
            public void onADClose() {
                //视频关闭
                Log.i("RewardVideoAD", "gdt_onADClose: ");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reward amount, name and error fields are passed as zero and empty; only
                        // isVerify carries information, taken from whether playback completed.
                        adListener.onRewardVerify(isRewarded(),0,"",0,"");
                        adListener.onAdFinished(isRewarded());
                    }
                });
            }

            @Override
            public void onError(AdError adError) {
                Log.i("RewardVideoAD", "gdt_onError: "+adError.getErrorMsg());
                // With fallback on, the listener first hears of a gdt failure with isAllFailed
                // false, then the second loader receives the same listener to report later
                // results; without fallback isAllFailed is true and loading stops.
                if(isBackupEnabled){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adListener.onAdError(true,"gdt",adError.getErrorCode(),false);
                        }
                    });
                    // Unlike the listener calls around it, this call is not posted to the UI
                    // thread and runs directly in the error callback.
                    app.ads.tt.RewardVideoManager.loadRewardVideo(activity,ttAdId,true,adListener);
                }else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adListener.onAdError(true,"gdt",adError.getErrorCode(),true);
                        }
                    });
                }
            }
        });
        // Only loading starts here; showing is triggered later from onVideoCached.
        rewardVideoAD.loadAD();
    }
}
