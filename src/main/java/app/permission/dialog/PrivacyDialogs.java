/*
 * Builds the app's privacy-consent, exit-confirmation and notification-reminder dialogs on
 * DialogBuilder, and opens system settings or agreement pages from them. The consent dialog cannot
 * be cancelled. Its agree button reports onAgree to the PrivacyListener. Its cancel button opens
 * the exit dialog on top of it, where the cancel button reports onDisagree and the agree button
 * closes only the exit dialog. The consent text embeds two AgreementSpan links made by
 * createAgreementLink. remindNotificationIfDisabled shows the notification dialog while
 * notifications are off, first at once and then only after seven or more days, keeping the last
 * shown day in SPUtils under notifyDate and measuring the gap with daysBetween.
 */
package app.permission.dialog;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.R;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.ixbeza.acr.i93.BaseActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import layer.core.dialog.DialogAnimators;
import layer.core.dialog.DialogBuilder;
import layer.core.dialog.DialogHelper;

/**
 * 隐私相关对话框管理类
 */
public class PrivacyDialogs {

    /**
     * 显示隐私协议对话框
     *
     * @param context         上下文
     * @param privacyListener 隐私对话框事件监听
     */
    public static void showPrivacyDialog(Context context, PrivacyListener privacyListener) {
        DialogBuilder dialog = DialogBuilder.create(context);
        dialog.setContentView(R.layout.dialog_privacy);
        // Back press and outside taps are both disabled, which leaves the two buttons as the way
        // out of this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackgroundColor(ContextCompat.getColor(context, R.color.trans));
        dialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View view) {
                return DialogAnimators.zoomIn(view);
            }

            @Override
            public Animator dismissAnimator(View view) {
                return DialogAnimators.zoomOut(view);
            }
        });
        dialog.setOnClick((clickDialog, view) -> {
            privacyListener.onAgree();
            clickDialog.dismiss();
        }, R.id.tvAgree);
        // Cancel does not close this dialog; the exit dialog opens over it. The context must be a
        // BaseActivity, or this cast throws ClassCastException on tap.
        dialog.setOnClick((clickDialog, view) -> showExitDialog((BaseActivity) context, privacyListener), R.id.tvCancel);
        // The text is built in the init callback, where dialog1 can resolve tvContent. It joins
        // plain text with two AgreementSpan links: type 1 for the user agreement and type 2 for
        // the privacy policy.
        dialog.setOnInit(dialog1 -> {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("我们依据相关法律制定了");
            ssb.append(createAgreementLink(context, "《用户协议》", 1));
            ssb.append("和");
            ssb.append(createAgreementLink(context, "《隐私政策》", 2));
            ssb.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。\n\n");
            ssb.append("感谢您信任并使用！");
            TextView tvContent = dialog1.findViewById(R.id.tvContent);
            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the coloured block a tapped link would otherwise show.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT);
            tvContent.setText(ssb);
        });
        dialog.show();
    }

    /**
     * 跳转到app的通知设置页
     *
     * @param context 上下文
     */
    public static void openAppNotificationSettings(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            // On API 21 and above, open the app's own notification settings page. The package and
            // uid go both through the Settings extras and through the app_package and app_uid
            // keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);

                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + AppUtils.getAppPackageName()));
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } catch (Exception e) {
            // 出现异常则跳转到应用详情页面
            Intent intent = new Intent();
            // A failure in any branch above ends here, such as no activity handling the intent.
            // NEW_TASK lets the details page start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 通知管理
     *
     * @param context 上下文
     */
    public static void showNotificationDialog(Context context) {
        DialogBuilder dialog = DialogBuilder.create(context);
        dialog.setContentView(R.layout.dialog_notification);
        dialog.setBackgroundColor(ContextCompat.getColor(context, R.color.trans));
        // The close icon dismisses without opening settings. Back press and outside taps keep
        // DialogBuilder's defaults, since neither is set here.
        dialog.setDismissIds(R.id.ivClose);
        // Settings are requested first, and the dialog closes afterwards.
        dialog.setOnClick(R.id.tvNotification, (clickDialog, view) -> {
            openAppNotificationSettings(context);
            clickDialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 退出app
     *
     * @param activity 上下文
     * @param listener 隐私弹框按钮监听
     */
    public static void showExitDialog(BaseActivity activity, PrivacyListener listener) {
        DialogBuilder dialog = DialogBuilder.create(activity);
        dialog.setContentView(R.layout.dialog_privacy_exit);
        // As with the consent dialog, back press and outside taps are disabled, so only the
        // buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackgroundColor(ContextCompat.getColor(activity, R.color.trans));
        dialog.setGravity(Gravity.CENTER);
        dialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View dialogView) {
                return DialogAnimators.zoomIn(dialogView);
            }

            @Override
            public Animator dismissAnimator(View dialogView) {
                return DialogAnimators.zoomOut(dialogView);
            }
        });
        dialog.setOnInit(dialog1 -> {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Unlike the consent text, the agreement names here are plain text without spans.
            ssb.append("我们非常重视对您个人信息的保护，承诺严格按照《用户协议》和《隐私政策》");
            ssb.append("保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。\n");
            TextView tvContent = dialog1.findViewById(R.id.tvContent);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setHighlightColor(Color.TRANSPARENT);
            tvContent.setText(ssb);
        });
        dialog.setOnClick(new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(DialogBuilder dialogBuilder, View view) {
                // Taps for which BaseActivity.isFastClick() returns true are dropped. This button
                // only closes the exit dialog and returns the user to the consent dialog, which is
                // still open beneath it.
                if (BaseActivity.isFastClick()) return;
                dialogBuilder.dismiss();
            }
        }, R.id.tvAgree);
        dialog.setOnClick(new DialogHelper.DialogClickListener() {
            @Override
            public void onClick(DialogBuilder dialogBuilder, View view) {
                // onDisagree runs before this dismiss. The consent dialog underneath is not
                // dismissed by this code.
                if (BaseActivity.isFastClick()) return;
                listener.onDisagree();
                dialogBuilder.dismiss();
            }
        }, R.id.tvCancel);
        dialog.show();
    }

    /**
     * 创建 协议的span
     *
     * @param context 上下文
     * @param content 协议内容
     * @param type    协议类型，1 为用户协议，其他为隐私政策
     * @return 创建后的span
     */
    @NonNull
    public static SpannableString createAgreementLink(Context context, String content, int type) {
        // The span covers the whole string, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the link.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new AgreementSpan(context, ContextCompat.getColor(context, R.color.theme), type), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 协议跳转
     */
    public static class AgreementSpan extends ClickableSpan {

        /**
         * Held for onClick, which casts it to BFYBaseActivity. A span made with any other context
         * throws ClassCastException when tapped.
         */
        public Context context;

        public int color;

        /**
         * A value of 1 selects the user agreement; every other value selects the privacy policy.
         */
        public int type;

        public AgreementSpan(Context context, int color, int type) {
            this.context = context;
            this.color = color;
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            BFYMethod.openUrl((BFYBaseActivity) context, type == 1 ? UrlType.UrlTypeUserAgreement : UrlType.UrlTypePrivacy);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link look. The lines below replace its colour with the
            // theme colour, keep the underline and drop any shadow.
            super.updateDrawState(ds);
            //给文字加下划线
            ds.setColor(color);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }

    /**
     * 通知权限是否打开
     *
     * @param context 上下文
     */
    public static void remindNotificationIfDisabled(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SPUtils helper = SPUtils.getInstance();
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isEnabled) {
            // An empty notifyDate means the dialog was never shown, so it appears at once and
            // today's date is stored.
            if (TextUtils.isEmpty(helper.getString("notifyDate", ""))) {
                showNotificationDialog(context);
                helper.put("notifyDate", simpleDateFormat.format(new Date()));
            } else {
                // Days are compared as whole calendar days. Six days after the stored day gives 6
                // and nothing shows. Seven days gives 7, so the dialog shows and the stored day
                // moves to today.
                if (daysBetween(helper.getString("notifyDate", ""), simpleDateFormat.format(new Date())) >= 7) {
                    showNotificationDialog(context);
                    helper.put("notifyDate", simpleDateFormat.format(new Date()));
                }
            }
        }
    }

    /**
     * 计算两日期之间天数
     *
     * @param smdate 时间较小的一天
     * @param bdate  时间较大的一天
     * @return 两个日期相差天数
     */
    public static int daysBetween(String smdate, String bdate) {
        // Both strings are read with the same yyyy-MM-dd pattern that remindNotificationIfDisabled
        // writes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date sm = null;
        Date bd = null;
        try {
            sm = sdf.parse(smdate);
            bd = sdf.parse(bdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each date is set to midnight in the default time zone, so only calendar days count. The
        // same day yields 0, and a bdate earlier than smdate yields a negative count.
        Calendar cal = Calendar.getInstance();
        cal.setTime(sm);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time1 = cal.getTime().getTime();
        cal.setTime(bd);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time2 = cal.getTime().getTime();
        // Dividing by 86,400,000 ms per day and rounding gives whole days, also across a daylight
        // saving change, where a day is an hour shorter or longer.
        long between_days = Math.round((time2 - time1) / (1000 * 3600 * 24.0));
        return (int) between_days;
    }
}
