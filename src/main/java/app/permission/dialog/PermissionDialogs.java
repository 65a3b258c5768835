package app.permission.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.R;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.ixbeza.acr.i93.BaseActivity;

import app.ads.AdManager;
import app.ads.listener.RewardAdListener;

import f.d.a.a.o_2;
import f.d.a.a.u;

import m.a.a.c_2;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.j_2;

/**
 * Static helpers for the new-user gift, ad-watching and per-type permission prompts. All state
 * here is static and shared across screens.
 */
public class PermissionDialogs {

    /**
     * Shared state of a single reward ad request. A new request replaces the timer and the loading
     * dialog.
     */
    public static CountDownTimer adTimer;
    public static Dialog loadingDialog;
    public static boolean isDialogShowing = false;
    public static boolean adLoaded;

    @SuppressLint("StaticFieldLeak")
    public static int adResult;

    public static void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 奖励
     *
     * @param context
     */
    public static void showRewardDialog(Context context) {
        // The context is cast to Activity when the unpack button is tapped, so callers must pass
        // an Activity.
        boolean dialog_new_pack = PreferenceUtil.getBoolean("dialog_new_pack", false);
        //如果已经领取新人礼包，则不再显示奖励弹窗
        if (dialog_new_pack) {
            return;
        }
        g_2.a(context)
                .b(R.layout.dialog_new_unpack)
                .b(false)
                .a(false)
                .a(ContextCompat.getColor(context, R.color.colorDialogBackgroundDimAmount))
                .d(Gravity.CENTER)
                .a(new j_2.m_2() {
                    @Override
                    public Animator a(View view) {
                        return f_2.d(view);
                    }

                    @Override
                    public Animator b(View view) {
                        return f_2.c(view);
                    }
                })
                .a(R.id.tvCancel, new j_2.o_2() {
                    @Override
                    public void a(g_2 dialog, View view) {
                        dialog.a();
                        // Closing the gift dialog offers the ad-watching dialog in its place.
                        showWatchAdDialog(context);
                    }
                })
                .a(R.id.btnUnpack, new j_2.o_2() {
                    @Override
                    public void a(g_2 dialog, View view) {
                        //调用广告，判断广告是否加载成功，加载成功后观看广告成功后，将次数+3存入本地，通知刷新次数，则跳出弹框
                        loadRewardAd((Activity) context, false, BFYConfig.getOtherParamsForKey("adJson", "")
                                , new PrivacyAction() {
                                    @Override
                                    public void execute() {
                                        // Marking the pack as taken keeps this dialog from showing
                                        // again.
                                        PreferenceUtil.put("dialog_new_pack", true);
                                        // Writes back "chance_count" plus three, e.g. 2 becomes 5,
                                        // before the event with code 9 is passed on.
                                        o_2.a().b("chance_count", o_2.a().a("chance_count", 0) + 3);
                                        Log.e("23143144", "onClick: "+o_2.a().a("chance_count", 0));
                                        c_2.d().b(new CodeEvent(9));
                                        if (dialog!=null) {
                                            dialog.a();
                                        }
                                    }
                                }, 5);
                    }
                })
                .d();
    }

    /**
     * 奖励
     *
     * @param context
     */
    public static void showWatchAdDialog(Context context) {
        g_2.a(context)
                .b(R.layout.dialog_watch_ad)
                .b(false)
                .a(false)
                .a(context.getResources().getColor(R.color.colorDialogBackgroundDimAmount))
                .d(Gravity.CENTER)
                .a(new j_2.m_2() {
                    @Override
                    public Animator a(View view) {
                        return f_2.d(view);
                    }

                    @Override
                    public Animator b(View view) {
                        return f_2.c(view);
                    }
                })
                .a(2131165941, new j_2.o_2() {
                    @Override
                    public void a(g_2 dialog, View view) {
                        dialog.a();
                    }
                })
                .a(2131165931, new j_2.o_2() {
                    @Override
                    public void a(g_2 dialog, View view) {
                        //调用广告，判断广告是否加载成功，加载成功后观看广告成功后，将次数+3存入本地，通知刷新次数，则跳出弹框
                        loadRewardAd((Activity) context, false, BFYConfig.getOtherParamsForKey("adJson", "")
                                , new PrivacyAction() {
                                    @Override
                                    public void execute() {
                                        // Same reward as the gift dialog: three more chances, and
                                        // the gift dialog is also marked as taken.
                                        o_2.a().b("chance_count", o_2.a().a("chance_count", 0) + 3);
                                        Log.e("23143144", "onClick: "+o_2.a().a("chance_count", 0));
                                        PreferenceUtil.put("dialog_new_pack", true);
                                        c_2.d().b(new CodeEvent(9));
                                        if (dialog!=null) {
                                            dialog.a();
                                        }
                                    }
                                }, 5);
                    }
                })
                .d();
    }

    /**
     * 显示权限对话框
     *
     * @param context
     * @param type
     */
    public static void showPermissionDialog(BaseActivity context, int type, PrivacyListener listener) {
        boolean is_home_location = false;
        // Each type from 0 to 8 has its own stored flag. Any other type skips this check, sets no
        // text and stores nothing, so its dialog appears every time.
        switch (type) {
            case 0:
                is_home_location = PreferenceUtil.getBoolean("is_splash_phone", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 1:
                is_home_location = PreferenceUtil.getBoolean("is_home_location", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 2:
                is_home_location = PreferenceUtil.getBoolean("is_Shard_Activity", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 3:
                is_home_location = PreferenceUtil.getBoolean("is_SettingFragment", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 4:
                is_home_location = PreferenceUtil.getBoolean("is_WallPaperActivity", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 5:
                is_home_location = PreferenceUtil.getBoolean("MainActivity", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 6:
                is_home_location = PreferenceUtil.getBoolean("MainActivity1", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 7:
                is_home_location = PreferenceUtil.getBoolean("showBottomMediaDialog", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 8:
                is_home_location = PreferenceUtil.getBoolean("showBottomMediaDialog2", false);
                if (is_home_location) {
                    u.b("请到系统设置中开启相关权限！");
                    return;
                }
                break;
        }
        // Blocks a second permission dialog while one is open. Both callbacks of the listener
        // below clear the flag again.
        if (isDialogShowing)
            return;
        isDialogShowing = true;
        g_2.a(context)
                .b(R.layout.dialog_web_permission)
                .b(false)
                .a(false)
                .a(context.getResources().getColor(R.color.colorDialogBackgroundDimAmount))
                .d(Gravity.CENTER)
                .a(new j_2.p() {
                    @Override
                    public void a(g_2 dialog) {
                        isDialogShowing = false;
                    }

                    @Override
                    public void b(g_2 dialog) {
                        isDialogShowing = false;
                    }
                })
                .a(new j_2.m_2() {
                    @Override
                    public Animator a(View view) {
                        return f_2.b(view);
                    }

                    @Override
                    public Animator b(View view) {
                        return f_2.a(view);
                    }
                })
                .a(dialog -> {
                    TextView tvContent = (TextView) dialog.c(R.id.tvContent);
                    switch (type) {
                        case 0:
                            tvContent.setText("存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n" +
                                    "\n" +
                                    "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗监测、存档和备份。如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您继续使用。\n");

                            break;
                        case 1:
                            tvContent.setText("手机设备信息权限：用于购买时获取设备信息，以便于后台能够识别匹配您的VIP身份");
                            break;
                        case 2:
                            tvContent.setText("联系人权限：用于设置真实联系人姓名");
                            break;
                        case 3:
                            tvContent.setText("存储权限：用于设置本地头像资源");
                            break;
                        case 4:
                            tvContent.setText("相机权限：用于拍摄照片！");
                            break;
                        case 5:
                        // Types 5 and 6 share the device information text but keep separate stored
                        // flags.
                        case 6:
                            tvContent.setText("手机设备信息权限：用于购买时获取设备信息，以便于后台能够识别匹配您的VIP身份");
                            break;
                        case 7:
                            tvContent.setText("存储权限：获取选择本地图片资源！");
                            break;
                        case 8:
                            tvContent.setText("相机权限：用于拍摄照片！");
                            break;
                    }

                })
                .a(new j_2.o_2() {
                    @Override
                    public void a(g_2 dialog, View view) {
                        // Rapid repeated taps are ignored, so the listener fires once per tap
                        // burst.
                        if (BaseActivity.isFastClick())
                            return;
                        // Agreeing and disagreeing store the same per-type flag. Each type
                        // therefore prompts at most once whatever the answer, and later calls only
                        // show the settings toast.
                        listener.onAgree();
                        dialog.a();
                        switch (type) {
                            case 0:
                                PreferenceUtil.put("is_splash_phone", true);
                                break;
                            case 1:
                                PreferenceUtil.put("is_home_location", true);
                                break;
                            case 2:
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 4:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            case 5:
                                PreferenceUtil.put("MainActivity", true);
                                break;
                            case 6:
                                PreferenceUtil.put("MainActivity1", true);
                                break;
                            case 7:
                                PreferenceUtil.put("showBottomMediaDialog", true);
                                break;
                            case 8:
                                PreferenceUtil.put("showBottomMediaDialog2", true);
                                break;
                        }
                    }
                }, 2131165931)
                .a(new j_2.o_2() {
                    @Override
                    public void a(g_2 dialog, View view) {
                        if (BaseActivity.isFastClick())
                            return;
                listener.onDisagree();
                        dialog.a();
                        switch (type) {
                            case 0:
                                PreferenceUtil.put("is_splash_phone", true);
                                break;
                            case 1:
                                PreferenceUtil.put("is_home_location", true);
                                break;
                            case 2:
                                PreferenceUtil.put("is_Shard_Activity", true);
                                break;
                            case 3:
                                PreferenceUtil.put("is_SettingFragment", true);
                                break;
                            case 4:
                                PreferenceUtil.put("is_WallPaperActivity", true);
                                break;
                            case 5:
                                PreferenceUtil.put("MainActivity", true);
                                break;
                            case 6:
                                PreferenceUtil.put("MainActivity1", true);
                                break;
                            case 7:
                                PreferenceUtil.put("showBottomMediaDialog", true);
                                break;
                            case 8:
                                PreferenceUtil.put("showBottomMediaDialog2", true);
                                break;
                        }
                    }
                }, R.id.tvDisagree)
                .d();
    }

    public static void dismissLoadingDialog() {
        // Does nothing when no loading dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Needs a live Activity and a network connection. It returns silently when the activity is
     * finishing, or with a toast when offline, before any loading dialog appears.
     */
    public static void loadRewardAd(Activity activity, boolean isSuccess, String adJson, PrivacyAction privacyAction, int keyid) {
        if (activity.isFinishing()) return;
        if (!PermissionDialogs.isNetworkAvailable(activity)) {
            u.b("网络未连接，请连接网络！");
            return;
        }
        showLoadingDialog(activity);
        //开始超时计时
        adTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000);
            }

            @Override
            public void onFinish() {
                try {
                    hideLoading();
                    // On timeout the action runs only if adResult already equals 1 when isSuccess
                    // is true, or 2 when it is false. Otherwise a retry toast is shown and
                    // adResult becomes 1.
                    if (adResult == (isSuccess ? 1 : 2)) {
                        adResult = 0;
                        privacyAction.execute();
                    } else {
                        Toast.makeText(activity, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                        adResult = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        adTimer.start();
        // Cleared after the timer starts and before the ad is requested, so the finish callback
        // only grants the reward when this request reported a load.
        adLoaded = false;
        AdManager.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), adJson, new RewardAdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                // Cancelling the timer here stops the timeout path. From then on the reward can
                // come only from the finish callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adResult = 0;
                        adTimer.cancel();
                        try {
                            hideLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {


            }

            @Override
            public void onAdFinished(boolean errorInfo) {
                if (adLoaded) {
                    // The reward action runs 100 ms after the ad finishes, and only if the ad had
                    // loaded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adResult = 0;
                            privacyAction.execute();
                        }
                    }, 100);
                }
            }

            @Override
            public void onAdError(boolean isAdError, String msg, int errCode, boolean retry) {
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context != null) {
                // Returns false for a null context, a missing service, no active network or any
                // exception.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    return info != null && info.isConnected() && info.isAvailable();
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void showLoadingDialog(Activity context) {
        // A new dialog is built on every call and replaces the stored one. Touches outside it do
        // not close it.
        loadingDialog = new Dialog(context, R.style.Lib_BF_AD_Common_BaseDialog);
        loadingDialog.setContentView(R.layout.lib_bf_ad_loading);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }


}
