/*
 * Shows modal dialogs that gate permission requests and grant rewarded-ad bonuses, plus a shared
 * loading dialog and a network check. Both reward dialogs call loadRewardAd, which checks the
 * network, shows the loading dialog, starts a 4-second timeout and requests a rewarded video. When
 * the ad finishes, or the timeout finds the expected adResult, the caller's PrivacyAction runs: it
 * adds 3 to the stored chance_count and posts CodeEvent(9). showPermissionDialog appears at most
 * once per type key, because either button stores that key's preference flag. All state sits in
 * static fields, so every caller shares one timer, one loading dialog and one
 * open-permission-dialog flag.
 */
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import layer.core.dialog.DialogAnimators;
import layer.core.dialog.DialogBuilder;
import layer.core.dialog.DialogHelper;

public class PermissionDialogs {

    /**
     * Timeout for the current ad request; loadRewardAd cancels any earlier one before replacing
     * it.
     */
    public static CountDownTimer adTimer;
    /**
     * The loading dialog currently tracked; showLoadingDialog replaces it, and
     * dismissLoadingDialog closes it only while it is showing.
     */
    public static Dialog loadingDialog;
    /**
     * True from when a permission dialog is built until its dismiss callbacks run; a second
     * showPermissionDialog call in that window returns without showing anything.
     */
    public static boolean isDialogShowing = false;
    /**
     * Reset to false at the start of each ad request and set by onAdLoaded; onAdFinished grants
     * the reward only when it is true.
     */
    public static boolean adLoaded;

    /**
     * Read by the ad timeout: with isSuccess false the reward runs only if this equals 2, with
     * true only if it equals 1. A failed timeout sets it to 1, and the load and payout paths set
     * it to 0.
     */
    @SuppressLint("StaticFieldLeak")
    public static int adResult;

    /**
     * Same as dismissLoadingDialog; the ad callbacks use it to close the loading dialog.
     */
    public static void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 奖励
     *
     * @param context
     */
    public static void showRewardDialog(Context context) {
        // Once either reward dialog has paid out, this flag is true and the dialog is skipped
        // entirely.
        boolean dialog_new_pack = PreferenceUtil.getBoolean("dialog_new_pack", false);
        //如果已经领取新人礼包，则不再显示奖励弹窗
        if (dialog_new_pack) {
            return;
        }
        // Back presses and outside touches are disabled, so only the two buttons close the dialog
        // or act.
        DialogBuilder.create(context)
                .setContentView(R.layout.dialog_new_unpack)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.colorDialogBackgroundDimAmount))
                .setGravity(Gravity.CENTER)
                .setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
                    @Override
                    public Animator showAnimator(View view) {
                        return DialogAnimators.enter(view);
                    }

                    @Override
                    public Animator dismissAnimator(View view) {
                        return DialogAnimators.exit(view);
                    }
                })
                .setOnClick(R.id.tvCancel, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        // Declining here does not end the flow; it opens the second-chance
                        // watch-ad dialog.
                        dialog.dismiss();
                        showWatchAdDialog(context);
                    }
                })
                .setOnClick(R.id.btnUnpack, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        //调用广告，判断广告是否加载成功，加载成功后观看广告成功后，将次数+3存入本地，通知刷新次数，则跳出弹框
                        loadRewardAd((Activity) context, false, BFYConfig.getOtherParamsForKey("adJson", "")
                                , new PrivacyAction() {
                                    @Override
                                    public void execute() {
                                        // Example: a chance_count of 2 becomes 5, the flag blocks
                                        // future reward dialogs, and CodeEvent(9) lets subscribers
                                        // refresh the count.
                                        PreferenceUtil.put("dialog_new_pack", true);
                                        SPUtils.getInstance().put("chance_count", SPUtils.getInstance().getInt("chance_count", 0) + 3);
                                        Log.e("23143144", "onClick: "+SPUtils.getInstance().getInt("chance_count", 0));
                                        EventBus.getDefault().post(new CodeEvent(9));
                                        // The dialog closes only after the reward is stored and
                                        // the event is posted.
                                        if (dialog!=null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, 5);
                    }
                })
                .show();
    }

    /**
     * 奖励
     *
     * @param context
     */
    public static void showWatchAdDialog(Context context) {
        // Unlike showRewardDialog, this is not gated by dialog_new_pack, so it shows on every
        // call.
        DialogBuilder.create(context)
                .setContentView(R.layout.dialog_watch_ad)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setBackgroundColor(context.getResources().getColor(R.color.colorDialogBackgroundDimAmount))
                .setGravity(Gravity.CENTER)
                .setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
                    @Override
                    public Animator showAnimator(View view) {
                        return DialogAnimators.enter(view);
                    }

                    @Override
                    public Animator dismissAnimator(View view) {
                        return DialogAnimators.exit(view);
                    }
                })
                .setOnClick(R.id.tvCancel, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        // Cancel only closes the dialog; no ad is requested.
                        dialog.dismiss();
                    }
                })
                .setOnClick(R.id.tvAgree, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        //调用广告，判断广告是否加载成功，加载成功后观看广告成功后，将次数+3存入本地，通知刷新次数，则跳出弹框
                        loadRewardAd((Activity) context, false, BFYConfig.getOtherParamsForKey("adJson", "")
                                , new PrivacyAction() {
                                    @Override
                                    public void execute() {
                                        // Same payout as the new-user dialog, including setting
                                        // dialog_new_pack, so after watching here the reward
                                        // dialog no longer appears.
                                        SPUtils.getInstance().put("chance_count", SPUtils.getInstance().getInt("chance_count", 0) + 3);
                                        Log.e("23143144", "onClick: "+SPUtils.getInstance().getInt("chance_count", 0));
                                        PreferenceUtil.put("dialog_new_pack", true);
                                        EventBus.getDefault().post(new CodeEvent(9));
                                        if (dialog!=null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }, 5);
                    }
                })
                .show();
    }

    /**
     * 显示权限对话框
     *
     * @param context
     * @param type
     */
    public static void showPermissionDialog(BaseActivity context, int type, PrivacyListener listener) {
        boolean is_home_location = false;
        // Each type from 0 to 8 maps to its own preference key. If that key is already true, the
        // prompt was answered before, so only a toast pointing to system settings is shown. Types
        // outside 0 to 8 skip this check.
        switch (type) {
            case 0:
                is_home_location = PreferenceUtil.getBoolean("is_splash_phone", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 1:
                is_home_location = PreferenceUtil.getBoolean("is_home_location", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 2:
                is_home_location = PreferenceUtil.getBoolean("is_Shard_Activity", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 3:
                is_home_location = PreferenceUtil.getBoolean("is_SettingFragment", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 4:
                is_home_location = PreferenceUtil.getBoolean("is_WallPaperActivity", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 5:
                is_home_location = PreferenceUtil.getBoolean("MainActivity", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 6:
                is_home_location = PreferenceUtil.getBoolean("MainActivity1", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 7:
                is_home_location = PreferenceUtil.getBoolean("showBottomMediaDialog", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 8:
                is_home_location = PreferenceUtil.getBoolean("showBottomMediaDialog2", false);
                if (is_home_location) {
                    ToastUtils.showLong("请到系统设置中开启相关权限！");
                    return;
                }
                break;
        }
        // Prevents stacking two permission dialogs; the flag is cleared in both dismiss callbacks,
        // whichever runs first.
        if (isDialogShowing)
            return;
        isDialogShowing = true;
        // Back presses and outside touches are disabled, so the user must pick agree or disagree,
        // and both buttons dismiss the dialog.
        DialogBuilder.create(context)
                .setContentView(R.layout.dialog_web_permission)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setBackgroundColor(context.getResources().getColor(R.color.colorDialogBackgroundDimAmount))
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(new DialogHelper.OnDismissListener() {
                    @Override
                    public void onDismissing(DialogBuilder dialog) {
                        isDialogShowing = false;
                    }

                    @Override
                    public void onDismissed(DialogBuilder dialog) {
                        isDialogShowing = false;
                    }
                })
                .setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
                    @Override
                    public Animator showAnimator(View view) {
                        return DialogAnimators.zoomIn(view);
                    }

                    @Override
                    public Animator dismissAnimator(View view) {
                        return DialogAnimators.zoomOut(view);
                    }
                })
                .setOnInit(dialog -> {
                    // Picks the explanation text by type. Types 1, 5 and 6 share the device-info
                    // text, and 4 and 8 share the camera text, while any other type leaves the
                    // layout's own text.
                    TextView tvContent = dialog.findViewById(R.id.tvContent);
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
                .setOnClick(new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        // Taps that isFastClick flags as too quick are ignored entirely, with no
                        // listener call and no flag stored.
                        if (BaseActivity.isFastClick())
                            return;
                        // The listener runs before the dialog is dismissed and before the type's
                        // flag is stored.
                        listener.onAgree();
                        dialog.dismiss();
                        // Recording the type's key makes later calls for this type show only the
                        // toast.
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
                }, R.id.tvAgree)
                .setOnClick(new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog, View view) {
                        if (BaseActivity.isFastClick())
                            return;
                // Disagree records the same key as agree, so refusing also stops the dialog from
                // showing again for this type.
                listener.onDisagree();
                        dialog.dismiss();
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
                .show();
    }

    public static void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The timer and the ad callbacks race each other. onAdLoaded cancels the timer, so a loaded ad
     * pays out through onAdFinished. An ad that has not loaded within 4 seconds is settled by the
     * timer's onFinish.
     */
    public static void loadRewardAd(Activity activity, boolean isSuccess, String adJson, PrivacyAction privacyAction, int keyid) {
        // Returns silently if the activity is finishing, and with a toast if there is no network,
        // before any dialog or timer is created.
        if (activity.isFinishing()) return;
        if (!PermissionDialogs.isNetworkAvailable(activity)) {
            ToastUtils.showLong("网络未连接，请连接网络！");
            return;
        }
        showLoadingDialog(activity);
        //开始超时计时
        if (adTimer != null) adTimer.cancel();
        // Runs for 4000 ms with 1000 ms ticks; the earlier timer is cancelled first, so a stale
        // timeout cannot fire for this request.
        adTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long l) {
                // Logs the remaining time in whole seconds.
                Log.e("1910", "l: " + l / 1000);
            }

            @Override
            public void onFinish() {
                // Exceptions from hiding the dialog, from the toast or from the action are printed
                // and swallowed.
                try {
                    hideLoading();
                    // Example: with isSuccess false and adResult 0, 0 does not equal 2, so the
                    // retry toast shows and adResult becomes 1. The action runs here only when
                    // adResult already equals the expected value.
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
        // Reset before the request so that onAdFinished pays out only if this request reported a
        // load.
        adLoaded = false;
        AdManager.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), adJson, new RewardAdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                // Moves the timer and dialog work onto the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adResult = 0;
                        // Cancelling the timer here keeps the timeout branch from running once an
                        // ad has loaded.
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
                // If no load was reported for this request, this callback gives no reward.
                if (adLoaded) {
                    // The action runs 100 ms later on the Looper of the thread calling
                    // onAdFinished, since new Handler() binds to the current thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // adResult is cleared before the action, as on the timeout success
                            // path.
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
        // Returns true only for an active network that is both connected and available; a null
        // context, a missing service or any exception yields false.
        try {
            if (context != null) {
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
        // A new dialog is built on every call and replaces the stored one, which is closed first.
        // Touches outside it do not close it.
        dismissLoadingDialog();
        loadingDialog = new Dialog(context, R.style.Lib_BF_AD_Common_BaseDialog);
        loadingDialog.setContentView(R.layout.lib_bf_ad_loading);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }


}
