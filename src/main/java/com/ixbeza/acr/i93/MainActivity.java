/*
 * Hosts the home screen, which swaps a VirtualCallFragment between two call tabs, starts calls at
 * once or through a countdown in the bound TimerService, and drives the purchase, reward-ad,
 * update, share and tip dialogs. initData binds the service, shows the first tab, initializes
 * PayManager, and chains the update check into the home pop-up ad. timerService stays null until
 * onServiceConnected, so code that uses it checks for null first. Payment and ad callbacks end in
 * showVipDialog2 or showChanceDialog, which write isVip or chance_count to the SPUtils
 * preferences. onDestroy stops the service, cancels the ad timer, unbinds and unregisters from
 * EventBus, undoing what initData set up.
 */
package com.ixbeza.acr.i93;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixbeza.acr.i93.app.MyApplication;
import com.ixbeza.acr.i93.bean.CallPhoneTask;
import com.ixbeza.acr.i93.fragment.VirtualCallFragment;
import com.ixbeza.acr.i93.service.TimerService;

import pay.flow.PayManager;
import app.ads.AdManager;
import app.ads.listener.RewardAdListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import common.app.core.support.AdPopupListener;
import common.app.core.support.PhonePermissionCallback;
import app.permission.dialog.AdStateChecker;
import app.permission.dialog.PermissionDialogs;
import app.permission.dialog.CodeEvent;
import app.permission.dialog.PrivacyDialogs;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import layer.core.dialog.DialogBuilder;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own ServiceConnection, so bindService in initData and unbindService in
 * onDestroy both pass this.
 */
public class MainActivity extends BaseActivity implements ServiceConnection {

    /**
     * showCallFragment replaces this on every tab switch, and onRequestPermissionsResult forwards
     * results to whichever instance is current.
     */
    public VirtualCallFragment callFragment;
    public FragmentManager fragmentManager;

    /**
     * Holds the last buy dialog so showBuyDialog can refuse to open a second one while this one is
     * showing.
     */
    public DialogBuilder dialog2;
    public SPUtils preferences = SPUtils.getInstance();
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null until binding
     * completes.
     */
    public TimerService timerService;
    /**
     * Only onAdLoaded sets this to true, and onAdFinished grants a chance only while it is true,
     * so a finish callback without a load grants nothing.
     */
    public boolean isAdShown = false;
    // 广告加载失败后置为1，下一次倒计时结束时直接发放机会
    public int adState;
    // 看广告的4秒等待，页面销毁时取消
    public CountDownTimer adTimer;

    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.tvPhoneCall)
    public TextView tvPhoneCall;
    @BindView(R.id.tvWeChatCall)
    public TextView tvWeChatCall;
    @BindView(R.id.ivOpenPro)
    public ImageView ivOpenPro;
    /**
     * A new Dialog is assigned on each showLoadingDialog call; the timer's onFinish, the ad
     * callbacks or dismissLoadingDialog close it.
     */
    public Dialog loadingDialog;
    @BindView(R.id.clRootView)
    public ConstraintLayout clRootView;

    /**
     * Time of the last back press that only showed the exit toast.
     */
    public long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Two presses within 1000 ms exit. For example, a press at t=5000 stores 5000 and shows the
     * toast; a second press at t=5600 gives 600 < 1000 and exits, while one at t=6200 only
     * restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            super.onBackPressed(); // 退出应用程序
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.exit_tips);
        }
    }

    /**
     * Restores an earlier purchase. On success it shows the VIP dialog, hides the pro button and
     * closes the inherited dialog if it is showing.
     */
    @Override
    public void onTrialClicked(String productId) {
        super.onTrialClicked(productId);
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        PayManager.restorePayment(this, () -> {
            showVipDialog2(null);
            ivOpenPro.setVisibility(View.GONE);
            if (dialog != null && dialog.isShow()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The price comes from config key "money" with a default of "9.9". On success, reportSuccess
     * maps skuId to its success event.
     */
    @Override
    public void onBuyClicked(String skuId) {
        super.onBuyClicked(skuId);
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // 启动内购
        PayManager.setPayParams(proLabel, proLabel);
        PayManager.startPayment(this, BFYConfig.getOtherParamsForKey("money", "9.9"), () -> {
            showVipDialog2(null);
            ivOpenPro.setVisibility(View.GONE);
            reportSuccess(skuId);
        });
    }

    /**
     * Setup runs in this order: red dot, EventBus, service binding, first tab, pro button,
     * notification prompt, score/share prompt, update check with its home ad, an optional buy
     * dialog, then PayManager init.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The dot shows while the stored HomeFragment_point differs from the config PrivacyPolicy
        // value; CodeEvent code 10 hides it again.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0")))
            iv_point.setVisibility(View.VISIBLE);
        // onMessageEvent needs this registration, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).init();

        fragmentManager = getSupportFragmentManager();

        boolean isShowRecharge = getIntent().getBooleanExtra("isShowRecharge", false);

        // Turning off the swipe-back gesture keeps a swipe from closing the home screen.
        getSwipeBackLayout().setEnableGesture(false);

        // 绑定Service
        Intent intent = new Intent(this, TimerService.class);
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
        // onServiceConnected.
        bindService(intent, this, Service.BIND_AUTO_CREATE);
        //默认进入直接拨号
        preferences.put("isRepeat", false);
        // Type 1 is the phone tab, matching the isRepeat default set above.
        showCallFragment(1);
        // After 200 ms the pro button shows only for non-VIP users when ads are on and the review
        // state is off.
        ivOpenPro.postDelayed(() -> {
            if (!preferences.getBoolean("isVip", false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                ivOpenPro.setVisibility(View.VISIBLE);
            } else {
                ivOpenPro.setVisibility(View.GONE);
            }
        }, 200);
        if (BFYMethod.isShowNotification(this)) {
            PrivacyDialogs.showNotificationDialog(this);
        }
        // The score result does nothing here; the share result opens showShareDialog.
        BFYMethod.showScoreOrShare(this, null, type -> {
            if (type == ShowActiveWindowType.ShowActiveWindowTypeScore) {

            } else if (type == ShowActiveWindowType.ShowActiveWindowTypeShare) {
                showShareDialog();
            }
        });
        // The home pop-up ad is decided inside this callback, after the update result. It is
        // skipped when the activity opened to show the recharge dialog.
        BFYMethod.getUpdateType(true, false, type -> {
            if (type == ShowUpdateType.ShowUpdateTypeNone) {
                //无更新
            } else {
                //有更新
                showUpdateDialog(type == ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
            if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState() && !isShowRecharge) {
                AdManager.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), PreferenceUtil.getBoolean("isVip", false),
                        BFYConfig.getOtherParamsForKey("PopAd", ""), new AdPopupListener(this));
                // When the PopAd config is "off" and AdStateChecker reports inactive, the reward
                // dialog is shown as well.
                if (BFYConfig.getOtherParamsForKey("PopAd", "").equals("off")) {
                    if (!AdStateChecker.isActive()) {
                        PermissionDialogs.showRewardDialog(this);
                    }
                }
            }
        });
        if (isShowRecharge) {
            showBuyDialog();
        }
        // Runs on every launch so PayManager is initialized before any buy button is tapped.
        startPurchase();
    }

    /**
     * Initializes PayManager with the statistics app id and secret, proLabel and the configured
     * price. Its success callback stores isVip and shows the VIP dialog.
     */
    public final void startPurchase() {
        PayManager.init(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), proLabel, proLabel, BFYConfig.getOtherParamsForKey("money", "9.9"), true, () -> {
            preferences.put("isVip", true);
            showVipDialog2(null);
            ivOpenPro.setVisibility(View.GONE);
        });
    }

    /**
     * Pays an amount of "1". The argument passed to showChanceDialog is not "one_money", so the
     * chance dialog's button reports click_ad_no_limite.
     */
    public final void purchaseOneTime() {
        PayManager.startPayment(this, "1", () -> {
            PayManager.setPayParams(proLabel, proLabel);
            showChanceDialog("clice_one_no_limite_buy");
            onPayResult("success_one_money_buy");
        });
    }

    /**
     * Dims both tabs to 40% alpha, black text and 15 sp. onClick then raises the chosen tab to
     * full alpha and 18 sp.
     */
    public final void resetCallTabs() {
        tvPhoneCall.setAlpha(0.4f);
        tvWeChatCall.setAlpha(0.4f);
        tvPhoneCall.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        tvWeChatCall.setTextColor(ContextCompat.getColor(this, android.R.color.black));
        tvPhoneCall.setTextSize(15f);
        tvWeChatCall.setTextSize(15f);
    }

    /**
     * Each call builds a fresh dialog and overwrites the field, so dismissLoadingDialog only
     * reaches the latest one.
     */
    public final void showLoadingDialog() {
        loadingDialog = new Dialog(this, R.style.TransParentDialog);
        loadingDialog.setContentView(R.layout.custom_loading_dialog);
        //点击弹窗外部不能关闭弹窗
        loadingDialog.setCanceledOnTouchOutside(false);
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }

    /**
     * MainActivity_ViewBinding routes clicks here. A tab click recolors the root background and
     * rebuilds the fragment with page value 1 or 2.
     */
    @OnClick({R.id.tvPhoneCall, R.id.tvWeChatCall, R.id.ivOpenPro, R.id.ivSetting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPhoneCall:
                clRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main_phone_bg));
                resetCallTabs();
                tvPhoneCall.setAlpha(1.0f);
                tvPhoneCall.setTextSize(18f);
                tvPhoneCall.setTextColor(ContextCompat.getColor(this, R.color.color_main_select_text));
                showCallFragment(1);
                break;
            case R.id.tvWeChatCall:
                clRootView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main_wc_bg));
                resetCallTabs();
                tvWeChatCall.setAlpha(1.0f);
                tvWeChatCall.setTextSize(18f);
                tvWeChatCall.setTextColor(ContextCompat.getColor(this, R.color.color_main_select_text));
                showCallFragment(2);
                break;
            case R.id.ivOpenPro:
                onPayResult("click_main_buy");
                showVipDialog("click_pro");
                break;
            case R.id.ivSetting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    /**
     * Shown until the user confirms with the checkbox ticked. The confirm button stores the
     * checkbox state, so an unticked confirm keeps the dialog for next time.
     */
    public void showLockScreenDialog() {
        if (preferences.getBoolean("no_show_lock_screen", false)) return;
        DialogBuilder b = DialogBuilder.create(this);
        b.setContentView(R.layout.dialog_tips);
        b.setCanceledOnTouchOutside(false);
        b.setCancelable(false);
        b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_white));
        b.setOnClickToDismiss(R.id.tv_confirm, (layer, v) -> {
            CheckBox checkbox = layer.findViewById(androidx.appcompat.R.id.checkbox);
            preferences.put("no_show_lock_screen", checkbox.isChecked());
        });
        b.show();
    }

    /**
     * Offers three routes: unlimited VIP, a one-time purchase, or watching an ad. Only iv_close
     * and the buttons can close it.
     */
    public void showBuyDialog() {
        if (dialog2 != null && dialog2.isShow()) {
            return;
        }
        DialogBuilder b = DialogBuilder.create(this);
        b.setContentView(R.layout.dialog_pro);
        b.setCancelable(false);
        b.setCanceledOnTouchOutside(false);
        b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_white));
        b.setOnClick(R.id.tv_ad, (layer, v) -> {
            showVipDialog("click_no_limit_buy");
            onPayResult("click_no_limit_buy");
            layer.dismiss();
        });
        b.setOnClick(R.id.ivOneMore, (layer, v) -> {
            onPayResult("click_one_buy");
            // The first pay parameter is built from the current time in yyyy-MM-dd_HH:mm:ss form.
            PayManager.setPayParams(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")), "1元付费来电");
            layer.dismiss();

            // Without READ_PHONE_STATE, the permission dialog opens with code 6 and a
            // PhonePermissionCallback; otherwise the one-time purchase starts at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showPermissionDialog(this, 6, new PhonePermissionCallback(this));
            } else {
                purchaseOneTime();
            }
        });
        b.setOnClick(R.id.ivAdOnly, (layer, v) -> {
            // Counts every tap on the ad option, starting from 0.
            preferences.put("watch_ad_count", preferences.getInt("watch_ad_count", 0) + 1);
            onPayResult("click_watch_ad");
            showAdAndCountdown();
            layer.dismiss();
        });
        b.setOnClick(R.id.iv_close, (layer, v) -> {
            layer.dismiss();
        });
        // Assigned before show so the isShow check at the top sees this dialog on a repeat call.
        dialog2 = b;
        b.show();
    }

    /**
     * Races a 4 s CountDownTimer against the reward ad load; whichever comes first decides what
     * the user sees.
     */
    public final void showAdAndCountdown() {
        showLoadingDialog();

        // 4000 ms in total with 1000 ms ticks. onAdLoaded cancels the timer, so onFinish runs only
        // when no ad loaded within 4 s.
        adTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000);
            }

            public void onFinish() {
                dismissLoadingDialog();
                // adState alternates across timeouts. With two taps and no ad, the first timeout
                // shows ad_error and sets 1; the second finds 1, resets it to 0 and shows the
                // chance dialog.
                if (adState == 1) {
                    adState = 0;
                    isAdShown = false;
                    showChanceDialog("click_no_limit_watch_ad");
                } else {
                    ToastUtils.showLong(R.string.ad_error);
                    adState = 1;
                }
            }
        }.start();

        isAdShown = false;  // 初始化为false，意味着广告还没有展示
        // onAdError and onRewardVerify are empty, so a failed load is settled only by the timer's
        // onFinish.
        AdManager.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardAdListener() {
            @Override
            public void onAdLoaded() {
                // The ad came, so the 4 s wait for a failed load ends here.
                adTimer.cancel();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isAdShown = true;
            }

            @Override
            public void onAdFinished(boolean isVideo) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (isAdShown) {  // 只有在广告确实展示了之后才显示提示
                    showChanceDialog("click_no_limit_watch_ad");
                    // Reset after granting so a repeated finish callback cannot grant a second
                    // chance.
                    isAdShown = false;
                }
            }

            @Override
            public void onAdError(boolean isVideo, String message, int code, boolean isLoad) {

            }

            @Override
            public void onRewardVerify(boolean verified, int amount, String name, int code, String msg) {

            }
        });
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * isOne chooses which VIP event the dialog's button reports; only "one_money" selects the
     * one-time path.
     */
    public final void showChanceDialog(String isOne) {
        DialogBuilder b = DialogBuilder.create(this);
        b.setContentView(R.layout.dialog_chance);
        b.setCancelable(false);
        b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_white));
        b.setDismissIds(R.id.iv_close);
        b.setOnClick(R.id.tv_ad, (layer, v) -> {
            showVipDialog(isOne.equals("one_money") ? "clice_one_no_limite_buy" : "click_ad_no_limite");
            onPayResult(isOne.equals("one_money") ? "clice_one_no_limite_buy" : "click_ad_no_limite");
            layer.dismiss();
        });
        b.show();
        // Writes 1 rather than adding to the count, so repeated grants still leave chance_count at
        // 1.
        SPUtils.getInstance().put("chance_count", 1);
    }

    /**
     * Maps a click event id to its success event. A null or unlisted id reports nothing.
     */
    public final void reportSuccess(String productId) {
        if (productId == null) return;
        switch (productId) {

            case "click_no_limit_watch_ad":
                onPayResult("success_no_limit_watch_ad");
                break;
            case "click_main_buy":
                onPayResult("success_main_buy");
                break;
            case "click_no_limit_buy":
                onPayResult("success_no_limit_buy");
                break;
            case "clice_one_no_limite_buy":
                onPayResult("success_one_no_limite_buy");
                break;
            case "click_ad_no_limite":
                onPayResult("success_ad_no_limite");
                break;
        }
    }

    /**
     * Writes isVip before showing the dialog, so every success path that calls this also saves VIP
     * status.
     */
    public final void showVipDialog2(String productId) {
        preferences.put("isVip", true);

        DialogBuilder b = DialogBuilder.create(this);
        b.setContentView(R.layout.dialog_pro2);
        b.setCancelable(false);
        b.setCanceledOnTouchOutside(false);
        b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_white));
        b.setDismissIds(R.id.tvOk);
        b.show();
    }

    /**
     * Returns false while the service is unbound, otherwise what the service reports.
     */
    public boolean isTimerRunning() {
        if (timerService == null) return false;
        return timerService.isCallInProgress();
    }

    /**
     * When call_time is the default 1, or callNow is true, the call screen opens at once:
     * PhoneActivity for callType 1, WeChatActivity otherwise. For example, call_time 5 with
     * callNow false restarts the service countdown with 5 and opens the black screen.
     */
    public void startCall(CallPhoneTask task, boolean callNow) {
        if (preferences.getInt("call_time", 1) == 1 || callNow) {
            Intent intent = new Intent();
            if (task.getCallType() == 1) intent.setClass(this, PhoneActivity.class);
            else intent.setClass(this, WeChatActivity.class);
            intent.putExtra("callTask", task);
            startActivity(intent);
            return;
        }
        if (timerService == null || task == null) return;
        // Cancelling first leaves only one countdown running in the service.
        timerService.cancelCountdown();
        timerService.startCountdown(task, preferences.getInt("call_time", 1));
        //打开倒数的黑屏界面
        openBlackScreen();
    }

    public final void openBlackScreen() {
        Intent intent = new Intent(this, BlackEmptyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is stopped and the ad timer cancelled before unbinding, so no countdown or
        // onFinish outlives the activity.
        if (timerService != null) timerService.stopSelf();
        if (adTimer != null) adTimer.cancel();
        unbindService(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast needs the binder to come from TimerService.
        TimerService.TimerBinder binder = (TimerService.TimerBinder) iBinder;
        timerService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        timerService = null;
    }

    /**
     * The isVip, isShowRecharge and isBack extras are checked separately, so one intent can
     * trigger several of them.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isVip = intent.getBooleanExtra("isVip", false);
        String productId = intent.getStringExtra("buy_path");
        if (isVip) {
            showVipDialog2(productId);
            ivOpenPro.setVisibility(View.GONE);
        }
        if (intent.getBooleanExtra("isShowRecharge", false)) {
            showBuyDialog();
        }
        boolean isBack = intent.getBooleanExtra("isBack", false);
        // Launches the home screen, which moves this task to the background instead of finishing
        // it.
        if (isBack) {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 添加返回键隐藏功能
            intent1.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent1);
        }
    }

    /**
     * Runs on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CodeEvent event) {
        if (event.getCode() == 10) {
            iv_point.setVisibility(View.GONE);
        }
    }

    /**
     * The current fragment gets the result first. After that, only the first grant result is read:
     * code 80 opens the VIP dialog and code 81 starts the one-time purchase.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        callFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, R.string.deny_phone_permission, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (requestCode == 80) {
                showVipDialog("click_pro");
            } else if (requestCode == 81) {
                purchaseOneTime();
            }
        }
    }

    /**
     * Builds a new fragment on each call and passes type as pageValue. commitAllowingStateLoss
     * lets the replace go through even after state is saved.
     */
    public final void showCallFragment(int type) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        callFragment = new VirtualCallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageValue", type);
        callFragment.setArguments(bundle);

        transaction.replace(R.id.flCall, callFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * A forced update cannot be cancelled, hides the close icon and keeps the dialog open after
     * the update button.
     */
    public final void showUpdateDialog(boolean isMustUpdate) {
        DialogBuilder b = DialogBuilder.create(this);
        b.setContentView(R.layout.dialog_update);
        b.setCancelable(!isMustUpdate);
        b.setCanceledOnTouchOutside(!isMustUpdate);
        b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_white));
        b.setOnInit(layer -> {
            layer.findViewById(R.id.iv_close).setVisibility(isMustUpdate ? View.INVISIBLE : View.VISIBLE);
        });
        b.setDismissIds(R.id.iv_close);
        b.setOnClick(R.id.tv_update, (layer, v) -> {
            BFYMethod.score(this);
            if (!isMustUpdate) {
                layer.dismiss();
            }
        });
        b.show();
    }

    /**
     * The share button shares and closes; iv_close only closes.
     */
    public final void showShareDialog() {
        DialogBuilder b = DialogBuilder.create(this);
        b.setContentView(R.layout.dialog_share);
        b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_white));
        b.setOnClick(R.id.btn_share, (layer, v) -> {
            BFYMethod.share(this);
            layer.dismiss();
        });
        b.setDismissIds(R.id.iv_close);
        b.show();
    }

    public void showShortcutTipDialog() {

        DialogBuilder b = DialogBuilder.create(this);
        b.setContentView(R.layout.dialog_tip);
        b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_white));
        // The span is applied in setOnInit because tvContent exists only once the layer is built.
        b.setOnInit(layer -> {
            TextView tvContent = layer.findViewById(com.bafenyi.zh.bafenyilib.R.id.tvContent);
            // 使用 XML 中定义的字符串资源
            String originalText = getString(R.string.titleShortcutTip);

            // 创建一个 SpannableStringBuilder 并设置字体颜色
            SpannableStringBuilder spannableText = new SpannableStringBuilder(originalText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#74DBF2"));
            // Colors characters 22 to 31 of titleShortcutTip. setSpan throws if the string has
            // fewer than 32 characters.
            spannableText.setSpan(colorSpan, 22, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvContent.setText(spannableText);
        });
        b.setDismissIds(R.id.iv_close);
        b.setOnClick(R.id.tv_process, (layer, v) -> {
            CheckBox checkbox = layer.findViewById(androidx.appcompat.R.id.checkbox);
            // The checkbox state is saved before leaving for this app's details page in system
            // settings.
            preferences.put("isShowShortcutTip", checkbox.isChecked());
            // 跳转到该应用的设置页面
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            layer.dismiss();
        });
        b.show();
    }
}
