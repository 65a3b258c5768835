/*
 * Starts two ad SDKs from a JSON string of ad IDs: TT through TTAdSdkHelper and GDT through
 * GDTADManager. It then shows splash, reward video and home pop-up ads by routing to TT-first or
 * GDT-first loaders. initAds must run first, because it sets the static ttInitialized and
 * gdtInitialized flags and each show method returns early while both are false. Routing depends on
 * a channel string, where "youlianghui" picks GDT first, on membership and on a mode string. Every
 * ID is looked up through getAdId, which reparses the JSON and uses the literal "null" for
 * anything missing.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfy.adlibrary.R;
import com.qq.e.comm.managers.GDTADManager;

import app.ads.listener.HomePopAdListener;
import app.ads.listener.RewardAdListener;
import app.ads.listener.SplashAdListener;
import app.ads.tt.RewardVideoManager;
import app.ads.tt.TTAdSdkHelper;
import app.ads.tt.TtSplashLoader;
import app.ads2.SplashAdManager;
import app.splash.AdLoadingHelper;
import app.splash.dual.DualSplashLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Set only after the matching init call returns, and never reset in this class; the show
     * methods test both flags together.
     */
    public static boolean ttInitialized = false;
    public static boolean gdtInitialized = false;
    /**
     * Keeps the context from the first initAds call; later calls assign it only while it is still
     * null.
     */
    public static Context appContext;

    /** 初始化 */
    public static void initAds(@NonNull Context context, @NonNull String appName,
                               boolean isMember, @NonNull String adIds, boolean isDebug) {
        //检查是否配置广告id
        boolean hasTTID = true;
        boolean hasGDTID = true;
        // An ID counts as absent when getAdId yields the literal "null". With adIds
        // {"tt_id":"123"}, hasTTID stays true and hasGDTID becomes false; with both absent, init
        // is skipped entirely.
        if (!TextUtils.isEmpty(getAdId("tt_id", adIds)) && getAdId("tt_id", adIds).equals("null")) {
            hasTTID = false;
        }
        if (!TextUtils.isEmpty(getAdId("gdt_id", adIds)) && getAdId("gdt_id", adIds).equals("null")) {
            hasGDTID = false;
        }

        if (appContext == null) {
            appContext = context;
        }

        //两个广告id均没有配置，则不初始化
        if (!hasTTID && !hasGDTID) return;

        //非会员状态初始化
        if (!isMember) {
            // Non-members start each SDK that is not yet started, then return, so the ID-gated
            // member checks below never run for them.
            if (!ttInitialized) {
                TTAdSdkHelper.initSdk(context, getAdId("tt_id", adIds), appName, isDebug);
                ttInitialized = true;
            }

            if (!gdtInitialized) {
                GDTADManager.getInstance().initWith(context, getAdId("gdt_id", adIds));
                gdtInitialized = true;
            }
            return;
        }

        //会员状态下，查看是否已经初始化
        if (!ttInitialized && !TextUtils.isEmpty(getAdId("tt_id", adIds)) && !getAdId("tt_id", adIds).equals("null")) {
            // Members start an SDK only when its ID is present, so a member config holding just a
            // GDT ID leaves ttInitialized false.
            TTAdSdkHelper.initSdk(context, getAdId("tt_id", adIds), appName, isDebug);
            ttInitialized = true;
        }

        if (!gdtInitialized && !TextUtils.isEmpty(getAdId("gdt_id", adIds)) && !getAdId("gdt_id", adIds).equals("null")) {
            GDTADManager.getInstance().initWith(context, getAdId("gdt_id", adIds));
            gdtInitialized = true;
        }
    }

    /**
     * 开屏广告
     * @param splashChannel 渠道类型；“youlianghui”表示优量汇广告优先，其他表示巨量广告优先
     * @param splashMode "none"表示不展示开屏；"one"表示只展示一个开屏；其他表示非会员展示两个开屏广告
     */
    public static void showSplashAd(@NonNull Activity activity, @NonNull ViewGroup contentLayout,
                                    @NonNull TextView skipView,
                                    @NonNull String splashChannel, @NonNull String adIds, boolean isMember,
                                    @NonNull String splashMode, @NonNull SplashAdListener splashAdListener) {
        //初始化
        if (!gdtInitialized && !ttInitialized) {
            //广告未初始化
            Log.i("init_ad_error", "广告没有初始化");
            //关闭广告
            splashAdListener.onAdSkipped();

            // An empty sdkType with -999 marks a failure before any SDK was asked; the no-network
            // branch below reports the same values.
            splashAdListener.onSplashResult(false, "", -999);
            return;
        }

        //是否有网络
        if (!AdLoadingHelper.isNetworkAvailable(activity)) {
            //网络中断，不联网展示开屏
            Log.i("showSplashAd", "请检查网络是否连接");
            splashAdListener.onSplashResult(false, "", -999);
            //关闭广告
            splashAdListener.onAdSkipped();
            return;
        }

        //开屏设置
        if (splashMode.equals("none")) {
            Log.i("AdMethod123", "showSplashAd:不展示开屏广告 ");
            // Mode "none" only reports a skip; onSplashResult is not called on this path.
            splashAdListener.onAdSkipped();
        } else {
            //会员
            if (isMember) {
                Log.i("AdMethod123", "showSplashAd:会员模式下开屏广告");
                // The channel is trimmed and compared ignoring case, so " YouLiangHui " picks the
                // GDT-first loader, while an empty or any other value picks the TT-first one.
                if (!TextUtils.isEmpty(splashChannel)
                        && splashChannel.trim().equalsIgnoreCase("youlianghui")) {
                    // The GDT splash ID is passed before the TT one here, whereas the TT-first
                    // call below takes them in the opposite order.
                    SplashAdManager.loadSplashWithFallback(activity,
                            getAdId("gdt_splash_id", adIds), getAdId("tt_splash_id", adIds),
                            contentLayout, skipView,true, splashAdListener);

                } else {
                    TtSplashLoader.loadTtSplash(activity, getAdId("tt_splash_id", adIds),
                            getAdId("gdt_splash_id", adIds), contentLayout, skipView,
                            splashAdListener);
                }
            } else {//非会员
                //one
                if (splashMode.equals("one")) {
                    Log.i("AdMethod123", "showSplashAd:非会员模式下展示单个开屏广告");
                    // Same channel routing as the member branch; only the log line differs.
                    if (!TextUtils.isEmpty(splashChannel)
                            && splashChannel.trim().equalsIgnoreCase("youlianghui")) {
                        SplashAdManager.loadSplashWithFallback(activity,
                                getAdId("gdt_splash_id", adIds), getAdId("tt_splash_id", adIds),
                                contentLayout, skipView, true, splashAdListener);
                    } else {
                        TtSplashLoader.loadTtSplash(activity, getAdId("tt_splash_id", adIds),
                                getAdId("gdt_splash_id", adIds), contentLayout, skipView,
                                splashAdListener);
                    }
                } else {//two
                    // Non-members reach the dual loader for any mode other than "none" or "one",
                    // with "chuanshanjia" as the channel; members never reach it, whatever the
                    // mode.
                    Log.i("AdMethod123", "showSplashAd:非会员模式下展示两个开屏广告");
                    DualSplashLoader.loadAndShow(
                            activity, "chuanshanjia",
                            getAdId("tt_splash_id", adIds),
                            getAdId("gdt_splash_id", adIds),
                            contentLayout, skipView, splashAdListener);
                }
            }
        }
    }

    /**
     * 默认激励视频广告
     * @param isMember 是否为会员; true is member; false is non-member
     * @param videoChannel 激励视频广告展示channel， "youlianghui"表示优量汇优先，其他表示巨量优先
     * @param adIds 广告id
     */
    public static void showRewardVideoAd(@NonNull Activity activity,
                                         boolean isMember, @NonNull String videoChannel,
                                         @NonNull String adIds, @NonNull RewardAdListener rewardAdListener) {

        // Delegates with rewardOfferal fixed at 1.
        showRewardVideoAd(activity, isMember, videoChannel, 1, adIds, rewardAdListener);
    }

    /**
     * 自定义激励视频广告
     * @param isMember 是否为会员; true is member; false is non-member
     * @param videoChannel 激励视频广告展示channel， "youlianghui"表示优量汇优先，其他表示巨量优先
     * @param adIds 广告id
     */
    public static void showRewardVideoAd(@NonNull Activity activity,
                                         boolean isMember, @NonNull String videoChannel,
                                         int rewardOfferal,
                                         @NonNull String adIds,
                                         @NonNull RewardAdListener rewardAdListener) {
        //广告有没有初始化
        if (!ttInitialized && !gdtInitialized) {
            //广告初始化失败
            Log.i("init_ad_error", "广告没有初始化");
            // With no SDK started, the listener gets onAdFinished(false) and then onAdError with
            // -999, so a caller listening on either callback learns of the failure.
            rewardAdListener.onAdFinished(false);
            rewardAdListener.onAdError(false, "", -999, false);
            return;
        }

        //是否有网络
        if (!AdLoadingHelper.isNetworkAvailable(activity)) {
            //网络中断
            Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
            // Without network only onAdError fires, after a long Toast; onAdFinished is not called
            // here.
            rewardAdListener.onAdError(false, "", -999, false);
            return;
        }

        // Same trimmed, case-insensitive channel test as the splash path. On the TT-first path
        // isMember is passed as the isExpress argument, so members request a template slot sized
        // 500 by 500 and non-members a self-rendered one.
        if (!TextUtils.isEmpty(videoChannel) && videoChannel.trim().equalsIgnoreCase("youlianghui")) {
            //优先优量汇
            app.ads2.RewardVideoManager.loadRewardVideoWithFallback(activity,
                    getAdId("gdt_video_id", adIds), getAdId("tt_video_id", adIds),
                    true, rewardAdListener);
        } else {
            //优先巨量,加载失败后加载优量汇
            RewardVideoManager.loadRewardVideo(activity, getAdId("tt_video_id", adIds),
                    getAdId("gdt_video_id", adIds), isMember, rewardOfferal, rewardAdListener);
        }
    }

    /**
     * 显示首页弹窗广告
     * @param popMode 首页弹窗模式；"off"不展示开机红包
     */
    public static void showHomePopAd(@NonNull Activity activity, @NonNull String videoChannel, @NonNull String adIds,
                                     boolean isMember, @NonNull String popMode,
                                     @Nullable HomePopAdListener homePopAdListener) {
        //初始化
        if (!gdtInitialized && !ttInitialized) {
            //广告未初始化
            Log.i("init_ad_error", "广告没有初始化");
            // Here, and on the member and "off" returns below, no listener callback fires, unlike
            // in the splash and reward methods.
            return;
        }

        if (isMember) {
            Log.i("AdMethod123", "showHomePopAd: 是会员模式");
            return;
        }

        if (popMode.equals("off")) {
            Log.i("AdMethod123", "showHomePopAd:不展示开机红包广告");
            return;
        }

        if (homePopAdListener != null) {
            // onShown fires before the dialog is actually shown, and only when a listener was
            // given.
            homePopAdListener.onShown();
        }
        Dialog dialog = new Dialog(activity, R.style.AppTheme_DownloadDialog);
        dialog.setContentView(R.layout.dialog_insert_ad);
        TextView closeView = dialog.findViewById(R.id.iv_ad_close2);
        // Not cancelable, so back presses and outside touches do not close it; within this method
        // only the close view can dismiss it, and only once the countdown has ended.
        dialog.setCancelable(false);
        dialog.show();
        //倒计时结束后才可关闭弹窗
        CountDownTimer timer = new CountDownTimer(3000L, 500L) {
            @Override
            public void onFinish() {
                // The close handler tests for this exact text, so setting it is what turns a tap
                // on the close view from an ad click into a close.
                closeView.setText("关闭");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (closeView != null) {
                    // Integer division truncates, so 2600 ms left shows "2s 后关闭"; ticks arrive
                    // every 500 ms over 3 seconds.
                    closeView.setText(millisUntilFinished / 1000L + "s 后关闭");
                }
            }
        };
        timer.start();
        // A tap anywhere on the root view stops the countdown and hands the activity, channel,
        // IDs, dialog and listener to AdLoadingHelper to show the ad.
        dialog.findViewById(R.id.clRootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.cancel();
                AdLoadingHelper.showAdWithDialog(activity, videoChannel, adIds, dialog, homePopAdListener);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before onFinish the text differs and the tap is treated like an ad click; after
                // it, the isShowing check keeps a repeated tap from reporting onClosed twice.
                if (closeView.getText().toString().equals("关闭")) {
                    if (dialog.isShowing()) {
                        if (homePopAdListener != null) {
                            homePopAdListener.onClosed();
                        }
                        dialog.dismiss();
                    }
                } else {
                    //倒计时未结束，按点击广告处理
                    timer.cancel();
                    AdLoadingHelper.showAdWithDialog(activity, videoChannel, adIds, dialog, homePopAdListener);
                }
            }
        });
    }

    /** 获取广告id */
    public static String getAdId(String key, String adIds) {
        // Every failure collapses into the literal "null" that callers compare against: an empty
        // key or adIds, unparsable JSON, a key getString cannot find, or an empty value. For
        // example, key "gdt_id" on {"tt_id":"1"} gives "null". The JSON is reparsed on every call.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(adIds)) {
            try {
                JSONObject jsonObject = new JSONObject(adIds);
                String result = jsonObject.getString(key);
                return !TextUtils.isEmpty(result) ? result : "null";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "null";
        }

        return "null";
    }
}
