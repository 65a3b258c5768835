/*
 * Drives an in-app purchase through static state that all methods share. init stores credentials
 * and goods, creates the WebView and checks once a payment left pending; startPayment checks
 * whether the goods are already paid and, if not, shows a channel picker that calls
 * PaymentApi.startPay with webCallback. webCallback loads the pay page, hands the WeChat or Alipay
 * scheme link to the installed app and after 10 seconds shows the pay-done dialog, whose buttons
 * rerun the status check through handlePayDialogResult. The SPUtils keys isPaying, checkOrderNum
 * and checkOrderForHomeNum carry progress across steps and launches.
 */
package pay.flow;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bafenyi.zh.bafenyipaylib.R;
import com.bafenyi.zh.bafenyipaylib.activity.PayQuestionActivity;
import com.bafenyi.zh.bafenyipaylib.activity.PayedQuestionActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.pay.PaymentApi;
import app.pay.PayListener;
import app.pay.PayResultCallback;
import app.pay.PayUrlCallback;
import app.pay.ReportListener;
import lib.pay.sdk.core.model.PayChannel;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layer.core.dialog.DialogAnimators;
import layer.core.dialog.DialogBuilder;
import layer.core.dialog.DialogHelper;

public class PayManager {
    /**
     * The last activity given to init, startPayment or restorePayment; every dialog and every hop
     * to the UI thread uses it, so it must be set before any dialog is shown.
     */
    public static AppCompatActivity activity;
    /**
     * appId, appSecret, goodsCode, channelId and sandbox are set only by init, and goodsCode and
     * channelId also by setPayParams; startPayment and the status checks only read them, so init
     * must run first.
     */
    public static String appId;
    public static boolean sandbox;
    public static String appSecret;
    public static String goodsCode;
    public static String channelId;
    /**
     * Set by init and by startPayment; the error dialog's pay-again button starts a new payment
     * with this value.
     */
    public static String orderId;
    /**
     * The device's ANDROID_ID, read again by init, startPayment and restorePayment and sent with
     * every status check, payment and report.
     */
    public static String deviceId;
    /**
     * Notified on success by startPayment's check and by handlePayDialogResult; only startPayment
     * sets it, while init and restorePayment pass their callback on directly.
     */
    public static OrderCallback orderCallback;
    /**
     * Created anew by each init call; webCallback configures it and loads the pay page into it, so
     * a payment can only go ahead after init has run.
     */
    public static WebView webView;
    /**
     * Time of the last accepted click in the channel picker; it starts at 0, so the first click
     * always passes the 700 ms gate.
     */
    public static long startTime;

    /**
     * Counts scheme-link redirects for the current payment; onPaySuccess resets it to 0, and only
     * the redirect that raises it to 1 opens the app.
     */
    public static int retryCount = 0;

    /**
     * Ten-second timer created for each pay link that is fetched; when it finishes it clears
     * itself and opens the pay-done dialog.
     */
    public static CountDownTimer countDownTimer;

    /**
     * 自定义底部弹窗
     */
    public static DialogBuilder bottomDialog;

    /**
     * 自定义加载弹窗
     */
    public static DialogBuilder loadingDialog;

    /**
     * 自定义底部弹窗
     */
    public static DialogBuilder selectTypeDialog;

    /**
     * 自定义错误相关弹窗
     */
    public static DialogBuilder errorDialog;

    /**
     * 自定义支付完成相关弹窗
     */
    public static DialogBuilder payDoneDialog;

    /**
     * Receives the outcome of PaymentApi.startPay for the chosen channel: the pay page URL on
     * success, or the error when the link can't be fetched.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static PayListener webCallback = new PayListener() {

        @Override
        public void onPaySuccess(PayChannel channel, String url) {
            // Starting from 0 lets the first scheme redirect of this payment open the app.
            setRetryCount(0);
            // A payment is under way from here, so init checks a VIP order on the next start.
            SPUtils.getInstance().put("isPaying", true);
            // Saved for the next launch: init compares its goods code with this one, and
            // HomeOrderChecker queries the status of these goods.
            SPUtils.getInstance().put("currentGoodsCode", getGoodsCode());

            webView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小

            webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
            webView.getSettings().setAllowFileAccess(true); // 允许访问文件
            webView.getSettings().setJavaScriptEnabled(true); // 支持js
            webView.getSettings().setAppCacheEnabled(true); // 开启H5(APPCache)缓存功能
            webView.getSettings().setBlockNetworkImage(false); // 不阻止加载网络图片
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
            webView.setWebChromeClient(new WebChromeClient());

            if (Build.VERSION.SDK_INT >= 21) {
                // 1：不允许混合内容
                webView.getSettings().setMixedContentMode(1);
            }
            // All navigation inside the pay page passes through shouldOverrideUrlLoading below,
            // which always returns true, so the WebView never follows a link by itself.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s1) {
                    super.onReceivedError(webView, i, s, s1);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // 证书校验失败时取消加载
                    sslErrorHandler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // For WeChat, the wap-pay scheme link goes to the system as an ACTION_VIEW
                    // intent, and any other URL is loaded again in the WebView with a Referer
                    // header added.
                    if (channel == PayChannel.PayForWechat) {
                        if (s.startsWith("weixin://wap/pay?")) {

                            // Counted before the test: the first redirect takes retryCount from 0
                            // to 1 and opens the app; a second one takes it to 2 and is dropped
                            // until the next onPaySuccess resets it.
                            incrementRetryCount();

                            if (getRetryCount() <= 1) {

                                getActivity().runOnUiThread(() -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(s));
                                    getActivity().startActivity(intent);
                                });
                            }
                        } else {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "http://wxpay.wxutil.com");
                            // Loaded here because returning true below keeps the WebView from
                            // loading the link by itself.
                            webView.loadUrl(s, extraHeaders);
                        }
                    } else {
                        // For Alipay, any URL containing the alipays: scheme opens the app once,
                        // with the same counter as WeChat; for any channel other than these two,
                        // nothing loads.
                        if (channel == PayChannel.PayForAlipay) {
                            if (s.contains("alipays:")) {

                                incrementRetryCount();

                                if (getRetryCount() <= 1) {

                                    getActivity().runOnUiThread(() -> {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(s));
                                        getActivity().startActivity(intent);
                                    });
                                }
                            } else {
                                // Non-scheme Alipay URLs load in the WebView with no extra
                                // headers.
                                webView.loadUrl(s);
                            }
                        }
                    }
                    return true;
                }
            });
            // The first page load; only WeChat gets a Referer header, and a channel other than the
            // two loads nothing.
            if (channel == PayChannel.PayForWechat) {
                //在此处通过入参url将需要访问的微信支付h5跳转链接传递给webview
                Map<String, String> extraHeaders = new HashMap<>();
                //需要注意的添加referer
                extraHeaders.put("Referer", "https://pay.example");

                webView.loadUrl(url, extraHeaders);

            } else {
                if (channel == PayChannel.PayForAlipay) {
                    //在此处通过入参url将需要访问的支付宝支付h5跳转链接传递给webview
                    webView.loadUrl(url);
                }
            }

            // Ten seconds with one-second ticks that do nothing; only onFinish has an effect.
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Clearing the shared field lets a later payment create a fresh timer;
                    // onPayTimeout then asks the user how the payment went.
                    if (getCountDownTimer() != null) {
                        getCountDownTimer().cancel();
                        setCountDownTimer(null);
                    }

                    onPayTimeout();
                }
            };
            getCountDownTimer().start();
        }

        @Override
        public void onPayFailure(PayChannel channel, Throwable throwable) {
            // When the link fetch fails, the loading dialog closes at once, and the toast and
            // error report 101, titled by channel, follow 200 ms later.
            getActivity().runOnUiThread(() -> {
                hideLoadingDialog();
                new Handler().postDelayed(() -> {
                    ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
                    if (channel == PayChannel.PayForWechat) {
                        reportPayEvent("101", "微信支付链接获取失败", "网络原因导致微信支付链接失败，失败日志：" + throwable.getMessage());
                    } else {
                        reportPayEvent("101", "支付宝支付链接获取失败", "网络原因导致支付宝支付链接失败，失败日志：" + throwable.getMessage());
                    }
                }, 200);
            });
        }
    };


    public static void showPayDoneDialog() {
        // Built anew on each call and not cancelable by back or outside touch, so the user has to
        // pick one of its three buttons.
        payDoneDialog = DialogBuilder.create(activity);
        payDoneDialog.setContentView(R.layout.dialog_pay_done);
        payDoneDialog.setCanceledOnTouchOutside(false);
        payDoneDialog.setCancelable(false);
        payDoneDialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View dialogView) {
                return DialogAnimators.zoomIn(dialogView);
            }

            @Override
            public Animator dismissAnimator(View dialogView) {
                return DialogAnimators.zoomOut(dialogView);
            }
        });
        // Giving up still checks the order. The old loading dialog is dismissed before its field
        // is replaced by a blank one, and handlePayDialogResult reports the give-up only if the
        // checks find nothing paid.
        payDoneDialog.setOnClickToDismiss(R.id.pay_close, (dialog, v) -> {
            dismissLoadingDialog();
            showLoadingDialog("");
            handlePayDialogResult("放弃付款");
        });
        // A claimed payment runs the same status check; if two checks fail, the error dialog
        // offers to pay again or to report a problem.
        payDoneDialog.setOnClickToDismiss(R.id.pay_success, (dialog, v) -> handlePayDialogResult("已支付成功"));
        // Leaves the payment flow for the help screen and passes the app id, secret and device id
        // under these exact extra keys.
        payDoneDialog.setOnClickToDismiss(R.id.pay_question, (dialog, v) -> activity.runOnUiThread(() -> {
            hideBottomDialog();
            dismissLoadingDialog();
            reportPayLog("1002", "点击支付遇到问题", "选择付款状态弹窗点击\"支付遇到问题\"");
            Intent intent = new Intent(activity, PayQuestionActivity.class);
            intent.putExtra("staticticalAppid", appId);
            intent.putExtra("statisticalAppSecret", appSecret);
            intent.putExtra("deviceId", deviceId);
            activity.startActivity(intent);
        }));

        payDoneDialog.show();
    }


    public static AppCompatActivity getActivity() {
        return activity;
    }

    public static String getAppId() {
        return appId;
    }

    public static OrderCallback getOrderCallback() {
        return orderCallback;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static PayListener getWebCallback() {
        return webCallback;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Post-increment, so it returns the value from before the addition; callers ignore it and read
     * getRetryCount afterwards.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    public static WebView getWebView() {
        return webView;
    }

    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void onPayTimeout() {
        showPayDoneDialog();
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getGoodsCode() {
        return goodsCode;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static boolean isSandbox() {
        return sandbox;
    }

    public static void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public static void hideBottomDialog() {
        dismissBottomDialog();
    }

    /**
     * Does nothing when the dialog was never built or is not showing, so callers can dismiss
     * without checking first; the other dismiss methods follow the same rule.
     */
    public static void dismissBottomDialog() {
        if (bottomDialog != null && bottomDialog.isShow()) {
            bottomDialog.dismiss();
        }
    }

    /**
     * 移除加载弹框
     */
    public static void dismissLoadingDialog() {
        // Reaches only the builder currently held in loadingDialog, which is why callers dismiss
        // before showLoadingDialog replaces it.
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 移除错误处理弹框
     */
    public static void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShow()) {
            errorDialog.dismiss();
        }
    }

    /**
     * 移除支付完成弹框
     */
    public static void dismissPayDoneDialog() {
        if (payDoneDialog != null && payDoneDialog.isShow()) {
            payDoneDialog.dismiss();
        }
    }

    /**
     * 移除支付方式选择弹框
     */
    public static void dismissSelectTypeDialog() {
        if (selectTypeDialog != null && selectTypeDialog.isShow()) {
            selectTypeDialog.dismiss();
        }
    }

    /**
     * 支付的底部弹框
     */
    public static void showBottomDialog() {
        // Backdrop for the whole flow, not cancelable; startPayment and restorePayment show it
        // under the loading dialog and hide it when their check ends.
        bottomDialog = DialogBuilder.create(activity);
        bottomDialog.setContentView(R.layout.dialog_pay_bottom);
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.setCancelable(false);
        bottomDialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View dialogView) {
                return DialogAnimators.zoomIn(dialogView);
            }

            @Override
            public Animator dismissAnimator(View dialogView) {
                return DialogAnimators.zoomOut(dialogView);
            }
        });

        bottomDialog.show();

    }

    /**
     * 显示错误报告的弹框
     */
    public static void showErrorReportDialog() {
        // Shown when a claimed payment still isn't found after two status checks.
        errorDialog = DialogBuilder.create(activity);
        errorDialog.setContentView(R.layout.dialog_error_report);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View dialogView) {
                return DialogAnimators.zoomIn(dialogView);
            }

            @Override
            public Animator dismissAnimator(View dialogView) {
                return DialogAnimators.zoomOut(dialogView);
            }
        });
        // Pay again restarts the whole flow with the stored order and callback; startPayment
        // itself closes the other dialogs and resets the flags.
        errorDialog.setOnClickToDismiss(R.id.pay_again, (dialog, v) -> {
            dismissBottomDialog();
            PayManager.startPayment(activity, orderId, orderCallback);
        });
        // Unlike the pay-done dialog's help button, this one opens the paid-but-not-found help
        // screen and reports 1003.
        errorDialog.setOnClickToDismiss(R.id.pay_question, (dialog, v) -> activity.runOnUiThread(() -> {
            dismissBottomDialog();
            dismissLoadingDialog();
            reportPayLog("1003", "点击支付遇到问题", "未查到支付订单弹窗点击\"支付遇到问题\"");
            Intent intent = new Intent(activity, PayedQuestionActivity.class);
            intent.putExtra("staticticalAppid", appId);
            intent.putExtra("statisticalAppSecret", appSecret);
            intent.putExtra("deviceId", deviceId);
            activity.startActivity(intent);
        }));

        errorDialog.show();
    }

    public static void showSelectPayType(DialogHelper.DialogClickListener cancelClick,
                                         DialogHelper.DialogClickListener wechatClick,
                                         DialogHelper.DialogClickListener aliClick) {

        buildSelectPayTypeDialog(cancelClick, wechatClick, aliClick);

    }

    public static boolean isWechatInstalled(Context context) {
        return checkWechatInstalled(context);
    }

    /**
     * Confirms the order after a pay-done choice and tries at most twice. Each failed or unpaid
     * check waits 1 s, raises checkOrderNum and comes back here through onPayDialogAction. For
     * example, 0 → check fails → 1 → check fails → 2, and the third entry sees 2 > 1 and settles
     * the action without checking.
     */
    @SuppressLint("CommitPrefEdits")
    public static void handlePayDialogResult(final String action) {
        // Checks used up: the counter and isPaying are cleared, so init won't recheck this payment
        // at the next launch.
        if (SPUtils.getInstance().getInt("checkOrderNum", 0) > 1) {

            SPUtils.getInstance().put("checkOrderNum", 0);
            SPUtils.getInstance().put("isPaying", false);

            // Giving up closes the dialogs, logs 1001 and shows a toast; a claimed payment opens
            // the error dialog. Any other action only clears the flags.
            if (action.equals("放弃付款")) {
                dismissLoadingDialog();
                dismissBottomDialog();
                reportPayLog("1001", "放弃付款", "用户点击放弃付款");
                ToastUtils.showShort("取消支付");
            } else {
                if (action.equals("已支付成功")) {
                    dismissLoadingDialog();
                    showErrorReportDialog();
                }
            }

        } else {
            // Each attempt fetches a fresh timestamp; a fetch error counts as a failed check, just
            // like an unpaid result.
            PaymentApi.fetchTimeStamp(new PayUrlCallback() {
                @Override
                public void onUrl(String url) {
                    PaymentApi.checkPayStatus(PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), url, PayManager.getDeviceId(), PayManager.getGoodsCode(), new PayResultCallback() {

                        @Override
                        public void onError(Throwable throwable) {
                            getActivity().runOnUiThread(() -> {
                                new Handler().postDelayed(() -> {
                                    SPUtils.getInstance().put("checkOrderNum", SPUtils.getInstance().getInt("checkOrderNum", 0) + 1);
                                    // Queued on the main looper, so the next attempt starts after
                                    // this callback has returned.
                                    new Handler().post(() -> {
                                        onPayDialogAction(action);
                                    });
                                }, 1000);
                            });
                        }

                        @Override
                        public void onResult(boolean isPaySuccessed) {
                            getActivity().runOnUiThread(() -> {
                                // Paid: clearing isPaying and the counter stops this loop and
                                // init's home check, and then the callback stored by startPayment
                                // is notified.
                                if (isPaySuccessed) {
                                    SPUtils.getInstance().put("isPaying", false);
                                    PayManager.hideLoadingDialog();
                                    PayManager.hideBottomDialog();

                                    SPUtils.getInstance().put("checkOrderNum", 0);

                                    getOrderCallback().onSuccess();
                                } else {
                                    new Handler().postDelayed(() -> {
                                        SPUtils.getInstance().put("checkOrderNum", SPUtils.getInstance().getInt("checkOrderNum", 0) + 1);
                                        new Handler().post(() -> {
                                            onPayDialogAction(action);
                                        });
                                    }, 1000);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    getActivity().runOnUiThread(() -> {
                        new Handler().postDelayed(() -> {
                            SPUtils.getInstance().put("checkOrderNum", SPUtils.getInstance().getInt("checkOrderNum", 0) + 1);
                            new Handler().post(() -> {
                                onPayDialogAction(action);
                            });
                        }, 1000);
                    });

                }
            });
        }
    }

    /**
     * Each call builds a new dialog and overwrites loadingDialog, so only the newest can be closed
     * through dismissLoadingDialog.
     */
    public static void showLoadingDialog(final String load) {
        loadingDialog = DialogBuilder.create(activity);
        loadingDialog.setContentView(R.layout.dialog_pay_load);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View dialogView) {
                return DialogAnimators.zoomIn(dialogView);
            }

            @Override
            public Animator dismissAnimator(View dialogView) {
                return DialogAnimators.zoomOut(dialogView);
            }
        });
        // The text goes in through the init hook, where the dialog's view can be searched for the
        // label.
        loadingDialog.setOnInit(dialog -> {
            TextView textView = (TextView) dialog.findViewById(R.id.load_state_text_view);
            textView.setText(load);
        });

        loadingDialog.show();
    }


    public static long setStartTime(long startTime) {
        PayManager.startTime = startTime;
        return startTime;
    }

    public static void onPayDialogAction(String action) {
        handlePayDialogResult(action);
    }

    public static boolean isAlipayInstalled(Context context) {
        return checkAlipayInstalled(context);
    }

    /**
     * 上报日志
     */
    public static void reportPayLog(final String errorId, final String reportTitle, final String reportDetail) {
        // Fetches a timestamp and sends the report with it. The results of both the fetch and the
        // report are discarded, so reporting never changes the payment flow.
        PaymentApi.fetchTimeStamp(new PayUrlCallback() {
            @Override
            public void onUrl(String url) {
                PaymentApi.reportError(getActivity(), errorId, getAppId(), getAppSecret(), url, reportTitle, reportDetail, getDeviceId(), new ReportListener() {
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    public static void showLoading(final String text) {
        showLoadingDialog(text);
    }

    /**
     * Sets selectingPay to true until one of the listeners from startPayment clears it. An app
     * that isn't installed only gets a greyed icon here, and its row can still be clicked, so the
     * listeners check installation again.
     */
    public static void buildSelectPayTypeDialog(DialogHelper.DialogClickListener cancelClick,
                                                DialogHelper.DialogClickListener wechatClick,
                                                DialogHelper.DialogClickListener aliClick) {
        SPUtils.getInstance().put("selectingPay", true);

        selectTypeDialog = DialogBuilder.create(activity);
        selectTypeDialog.setContentView(R.layout.dialog_pay_select_type);
        selectTypeDialog.setCanceledOnTouchOutside(false);
        selectTypeDialog.setCancelable(false);
        selectTypeDialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View dialogView) {
                return DialogAnimators.enter(dialogView);
            }

            @Override
            public Animator dismissAnimator(View dialogView) {
                return DialogAnimators.exit(dialogView);
            }
        });
        // Checks installation each time the dialog is built, so the icons match the apps present
        // when the picker opens.
        selectTypeDialog.setOnInit(dialog -> {
            if (!checkWechatInstalled(activity)) {
                ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_dialog_wxpay);
                imageView.setImageResource(R.mipmap.icon_wechat_disable);
            }

            if (!checkAlipayInstalled(activity)) {
                ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_dialog_alipay);
                imageView.setImageResource(R.mipmap.icon_alipay_disable);
            }
        });
        selectTypeDialog.setOnClickToDismiss(R.id.bottom_view, cancelClick);
        selectTypeDialog.setOnClickToDismiss(R.id.ll_dialog_wxpay, wechatClick);
        selectTypeDialog.setOnClickToDismiss(R.id.ll_dialog_alipay, aliClick);
        selectTypeDialog.show();
    }

    public static int setRetryCount(int count) {
        retryCount = count;
        return count;
    }

    public static CountDownTimer setCountDownTimer(CountDownTimer countDownTimer) {
        PayManager.countDownTimer = countDownTimer;
        return countDownTimer;
    }

    public static void reportPayEvent(final String errorId, final String reportTitle, final String reportDetail) {
        reportPayLog(errorId, reportTitle, reportDetail);
    }

    /**
     * Must run before startPayment, because it sets the credentials, goods and WebView that the
     * payment flow reads. It stores no callback; callback reaches only the pending-payment check.
     */
    @SuppressLint("CommitPrefEdits")
    public static void init(Application application, @NonNull AppCompatActivity activity, String appId, String appSecret, String goodsCode, String channelId, String orderId, boolean sandbox, OrderCallback callback) {
        PayManager.appId = appId;
        PayManager.appSecret = appSecret;
        PayManager.goodsCode = goodsCode;
        PayManager.channelId = channelId;
        PayManager.orderId = orderId;
        PayManager.sandbox = sandbox;
        PayManager.activity = activity;

        //webview初始化，支付跳转
        QbSdk.initX5Environment(application.getApplicationContext(), null);
        // A new WebView on every call; a repeat call from the home check replaces the one
        // webCallback would use.
        webView = new WebView(application.getApplicationContext());

        deviceId = Settings.System.getString(application.getContentResolver(), Settings.System.ANDROID_ID);

        //判断是否在支付中，否则直接返回
        if (!SPUtils.getInstance().getBoolean("isPaying", false)) {
            return;
        }

        // init is reached again from HomeOrderCallback or HomeOrderChecker after a failed check;
        // the counter is then 1, so the pending state is dropped and no second check runs.
        if (SPUtils.getInstance().getInt("checkOrderForHomeNum", 0) >= 1) {
            SPUtils.getInstance().put("isPaying", false);
            SPUtils.getInstance().put("checkOrderForHomeNum", 0);
            return;//返回到首页并校验了1次，则跳出
        }

        // Only an order for the goods init is given (the VIP) is checked here; a one-time order is not.
        if (!goodsCode.equals(SPUtils.getInstance().getString("currentGoodsCode", ""))) return;

        // Fetches a timestamp; HomeOrderChecker then queries the order, and HomeOrderCallback
        // settles the pending state or drops it.
        PaymentApi.fetchTimeStamp(new HomeOrderChecker(callback, application, orderId, activity));
    }

    /**
     * Scans every installed package for the name com.tencent.mm; the result is false when the list
     * is null or nothing matches.
     */
    public static boolean checkWechatInstalled(Context context) {
        boolean installed = false;
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public static boolean checkAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName cn = it.resolveActivity(context.getPackageManager());
        return cn != null;
    }


    /**
     * Entry point for a purchase. It resets isPaying and checkOrderNum left from earlier attempts,
     * replaces the shared activity, callback, device id and order, and closes every dialog before
     * showing the bottom and loading ones.
     */
    @SuppressLint("CommitPrefEdits")
    public static void startPayment(@NonNull AppCompatActivity activity, String orderId, OrderCallback orderCallback) {
        // When offline, only a toast is shown and no shared state changes.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
            return;
        }
        SPUtils.getInstance().put("isPaying", false);
        SPUtils.getInstance().put("checkOrderNum", 0);

        PayManager.activity = activity;
        PayManager.orderCallback = orderCallback;
        // Read again here because startPayment can run with a different activity than init.
        deviceId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);

        PayManager.orderId = orderId;

        PayManager.hideBottomDialog();

        PayManager.dismissLoadingDialog();
        PayManager.dismissErrorDialog();
        PayManager.dismissPayDoneDialog();
        PayManager.dismissSelectTypeDialog();

        PayManager.showBottomDialog();
        PayManager.showLoadingDialog("加载中");

        PaymentApi.fetchTimeStamp(new PayUrlCallback() {
            @Override
            public void onUrl(String url) {

                // First checks whether the goods are already paid; url is the fetched timestamp,
                // and the channel listeners pass it on to startPay as well.
                PaymentApi.checkPayStatus(PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), url, PayManager.getDeviceId(), PayManager.getGoodsCode(), new PayResultCallback() {

                    @Override
                    public void onError(Throwable throwable) {
                        PayManager.getActivity().runOnUiThread(() -> {
                            PayManager.hideLoadingDialog();
                            PayManager.hideBottomDialog();
                            new Handler().postDelayed(() -> {
                                ToastUtils.showLong("当前网络不可用，请检查网络是否可用");
                                PayManager.reportPayEvent("101", "订单检查失败", "网络原因导致订单检查失败，失败日志：" + throwable.getMessage());
                            }, 200);
                        });
                    }

                    @Override
                    public void onResult(boolean isPaySuccessed) {
                        getActivity().runOnUiThread(() -> {
                            // Already paid: no picker appears, and success is reported at once.
                            if (isPaySuccessed) {
                                PayManager.hideLoadingDialog();
                                PayManager.hideBottomDialog();
                                getOrderCallback().onSuccess();
                            } else {
                                // Not paid: the loading dialog closes, but the bottom dialog stays
                                // under the channel picker.
                                PayManager.hideLoadingDialog();
                                PayManager.showSelectPayType(
                                        //底部空view
                                        (dialog, v) -> {
                                            SPUtils.getInstance().put("selectingPay", false);
                                            // Debounce shared by the three rows: a click within
                                            // 700 ms of the last accepted one is dropped. For
                                            // example, a click accepted at t, one ignored at
                                            // t+500, one accepted at t+800. selectingPay is
                                            // cleared even for dropped clicks.
                                            if (System.currentTimeMillis() - PayManager.getStartTime() < 700) {
                                                return;
                                            }
                                            PayManager.setStartTime(System.currentTimeMillis());
                                            PayManager.hideBottomDialog();
                                        },
                                        //微信支付
                                        (dialog, v) -> {
                                            SPUtils.getInstance().put("selectingPay", false);
                                            if (System.currentTimeMillis() - PayManager.getStartTime() < 700) {
                                                return;
                                            }
                                            PayManager.setStartTime(System.currentTimeMillis());
                                            // Checked again because the picker only greys the
                                            // icon; with WeChat missing, the flow ends with a
                                            // toast.
                                            if (!PayManager.isWechatInstalled(PayManager.getActivity())) {
                                                PayManager.hideBottomDialog();
                                                ToastUtils.showShort(R.string.wechat_not_install);
                                            } else {
                                                PayManager.showLoading("支付中");
                                                // On success, webCallback.onPaySuccess loads the pay
                                                // page and starts the ten-second timer.
                                                PaymentApi.startPay(PayChannel.PayForWechat, PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), url, PayManager.getDeviceId(), PayManager.getChannelId(), PayManager.getGoodsCode(), orderId, PayManager.isSandbox(), PayManager.getWebCallback());
                                            }
                                        },
                                        //支付宝支付
                                        (dialog, v) -> {
                                            SPUtils.getInstance().put("selectingPay", false);
                                            if (System.currentTimeMillis() - PayManager.getStartTime() < 700) {
                                                return;
                                            }
                                            PayManager.setStartTime(System.currentTimeMillis());
                                            // Same check for Alipay, using the scheme resolution
                                            // in checkAlipayInstalled.
                                            if (!PayManager.isAlipayInstalled(PayManager.getActivity())) {
                                                PayManager.hideBottomDialog();
                                                ToastUtils.showShort(R.string.alipay_not_install);

                                            } else {
                                                PayManager.showLoading("支付中");
                                                PaymentApi.startPay(PayChannel.PayForAlipay, PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), url, PayManager.getDeviceId(), PayManager.getChannelId(), PayManager.getGoodsCode(), orderId, PayManager.isSandbox(), PayManager.getWebCallback());
                                            }
                                        }
                                );
                            }
                        });
                    }
                });
            }

            // A timestamp failure ends the flow like a failed check but reports 101 under its own
            // title.
            @Override
            public void onError(Throwable throwable) {
                PayManager.getActivity().runOnUiThread(() -> {

                    PayManager.hideLoadingDialog();
                    PayManager.hideBottomDialog();
                    new Handler().postDelayed(() -> {
                        ToastUtils.showLong("当前网络不可用，请检查网络是否可用");
                        PayManager.reportPayEvent("101", "时间戳获取失败", "网络原因导致时间戳失败，失败日志：" + throwable.getMessage());
                    }, 200);
                });
            }
        });
    }


    /**
     * Switches the goods and channel used by later status checks and payments without running init
     * again.
     */
    public static void setPayParams(String goodsCode, String channelId) {
        PayManager.goodsCode = goodsCode;
        PayManager.channelId = channelId;
    }

    /**
     * 找回最近的支付订单
     */
    public static void restorePayment(@NonNull AppCompatActivity activity, OrderCallback orderCallback) {

        // Checks the stored goods again without starting a payment. It changes no SPUtils flag and
        // uses its callback directly rather than storing it.
        PayManager.activity = activity;
        deviceId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        PayManager.showBottomDialog();
        PayManager.showLoadingDialog("加载中");
        PaymentApi.fetchTimeStamp(new PayUrlCallback() {
            @Override
            public void onUrl(String url) {
                PaymentApi.checkPayStatus(PayManager.getActivity(), PayManager.getAppId(), PayManager.getAppSecret(), url, PayManager.getDeviceId(), PayManager.getGoodsCode(), new PayResultCallback() {

                    @Override
                    public void onError(Throwable throwable) {
                        activity.runOnUiThread(() -> {
                            PayManager.hideLoadingDialog();
                            PayManager.hideBottomDialog();
                            new Handler().postDelayed(() -> {
                                ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
                            }, 200);
                        });
                    }

                    @Override
                    public void onResult(boolean isPaySuccessed) {
                        getActivity().runOnUiThread(() -> {
                            PayManager.hideLoadingDialog();
                            PayManager.hideBottomDialog();
                            new Handler().postDelayed(() -> {
                                // The result comes 200 ms after the dialogs close: success goes to
                                // the given callback, and otherwise a restore-failed toast is
                                // shown.
                                if (isPaySuccessed) {
                                    orderCallback.onSuccess();
                                } else {
                                    ToastUtils.showShort(R.string.recover_failed);
                                }
                            }, 200);
                        });
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                activity.runOnUiThread(() -> {
                    PayManager.hideLoadingDialog();
                    PayManager.hideBottomDialog();
                    new Handler().postDelayed(() -> {
                        ToastUtils.showShort("当前网络不可用，请检查网络是否可用");
                    }, 200);
                });
            }
        });
    }
}
