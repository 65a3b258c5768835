/*
 * Shows the app name and version, a dot on the privacy entry while a stored privacy marker differs
 * from the remote "PrivacyPolicy" parameter, and an update dialog when BFYMethod reports an
 * update. initData runs after the base class has bound the views. onClick sends the six clickable
 * views to closing, an update check, the agreement and privacy URLs, and two in-app screens. The
 * privacy branch writes the marker that initData compares against, so opening it clears the dot on
 * later visits.
 */
package com.ixbeza.acr.i93;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.permission.dialog.CodeEvent;

import org.greenrobot.eventbus.EventBus;
import layer.core.dialog.DialogBuilder;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_app_name)
    public TextView tvAppName;
    @BindView(R.id.iv_point)
    public ImageView iv_point;

     @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Both values default to "0", so with nothing stored and no remote parameter the dot stays
        // hidden. A remote value such as "3" against a stored "0" shows it.
        String point = PreferenceUtil.getString("HomeFragment_point", "0");//HomeFragment标识点
        String parmsPoint = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0");
        if (!point.equals(parmsPoint)) {
            iv_point.setVisibility(View.VISIBLE);
        }
        tvAppName.setText(AppUtils.getAppName());
        tvVersion.setText(String.format("%s %s", getString(R.string.version), AppUtils.getAppVersionName()));
        // Only a result other than ShowUpdateTypeNone opens the dialog, and a force-update result
        // makes that dialog impossible to dismiss.
        BFYMethod.getUpdateType(false, false, type -> {
            if (type != ShowUpdateType.ShowUpdateTypeNone) {
                showUpdateDialog(type == ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.tv_update, R.id.rl_call_us, R.id.rl_user_agreement, R.id.rl_precautions, R.id.rl_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:  //关闭
                finish();
                break;

             case R.id.tv_update: //更新
                // Unlike the check in initData, this one goes straight to updateApk when any
                // update exists and otherwise shows a toast.
                BFYMethod.getUpdateType(false, true, type -> {
                    if (type != ShowUpdateType.ShowUpdateTypeNone) {   //有更新
                        BFYMethod.updateApk(this);  //更新app
                    } else { //无需更新
                        ToastUtils.showShort(R.string.now_the_latest_version);
                    }
                });
                break;

             case R.id.rl_call_us://联系我们
                // Skipping the launch when that screen is already on top keeps repeated taps from
                // stacking copies of it.
                if (ActivityUtils.getTopActivity() instanceof CallUsActivity)
                    return;
                startActivity(new Intent(this, CallUsActivity.class));
                break;

             case R.id.rl_user_agreement://用户协议
                BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                break;

             case R.id.rl_precautions://注意事项
                if (ActivityUtils.getTopActivity() instanceof PrecautionsActivity)
                    return;
                startActivity(new Intent(this, PrecautionsActivity.class));
                break;

             case R.id.rl_privacy://隐私政策
                if (ActivityUtils.getTopActivity() instanceof NetWebActivity)
                    return;
                String s = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0");
                // Only a non-zero remote value is copied into the stored marker, which makes the
                // initData comparison equal on the next visit.
                if (!s.equals("0")) {
                    PreferenceUtil.put("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
                }
                iv_point.setVisibility(View.GONE);
                // Result code 10 is set for the caller, and the same code is posted as a CodeEvent
                // on the default EventBus before the privacy URL opens.
                setResult(10);
                EventBus.getDefault().post(new CodeEvent(10));
                BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                break;
        }
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_about;
    }

    public final void showUpdateDialog(boolean isForceUpdate) {
        DialogBuilder dialogBuilder = DialogBuilder.create(this);
        dialogBuilder.setContentView(R.layout.layout_dialog_update_apk);
        // A forced update turns off back-key and outside-touch cancelling and hides the close
        // icon. INVISIBLE keeps the icon's space in the layout.
        dialogBuilder.setCancelable(!isForceUpdate);
        dialogBuilder.setCanceledOnTouchOutside(!isForceUpdate);
        dialogBuilder.setBackgroundColor(ContextCompat.getColor(this, R.color.color_black50));
        dialogBuilder.setOnInit(helper -> {
            helper.findViewById(R.id.iv_update_close).setVisibility(isForceUpdate ? View.INVISIBLE : View.VISIBLE);
        });
        dialogBuilder.setDismissIds(R.id.iv_update_close);
        dialogBuilder.setOnClickToDismiss(R.id.tv_score, (helper, v) -> {
            BFYMethod.score(this);
            helper.dismiss();
        });
        dialogBuilder.show();
    }
}
