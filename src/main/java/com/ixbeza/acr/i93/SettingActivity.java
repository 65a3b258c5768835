/*
 * Runs the settings screen. It shows a red dot until the stored privacy-policy marker matches the
 * remote one. It rotates a banner of more-app images unless the user closed it, and hides the VIP
 * row on each resume for VIP users. Taps go to sub-screens, BFYMethod actions or the VIP dialog.
 * PayManager's purchase and restore callbacks both end in gotoMain, which starts MainActivity with
 * VIP extras and closes this screen. The EventBus registration in initData lets an event with code
 * 10 hide the dot.
 */
package com.ixbeza.acr.i93;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;

import app.permission.dialog.AdStateChecker;
import app.permission.dialog.CodeEvent;
import pay.flow.PayManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.fl_more_app)
    public FrameLayout flMoreApp;
    @BindView(R.id.ln_pro_vip)
    public LinearLayout lnProVip;
    @BindView(R.id.ln_more_app)
    public LinearLayout lnMoreApp;
    @BindView(R.id.banner_more)
    public Banner bannerMore;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.iv_ad)
    public ImageView iv_ad;

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar windowHelper = ImmersionBar.with(this);
        windowHelper.statusBarDarkFont(true);
        windowHelper.init();

        // The isRegistered check stops a repeated initData from registering twice, which EventBus
        // rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The dot shows when the stored HomeFragment_point value differs from the PrivacyPolicy
        // config parameter. Both default to "0", so if neither is set the dot stays hidden.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }

        BFYMethod.setShowMoreApp(iv_close);
        BFYMethod.setShowMoreApp(iv_ad);
        BFYMethod.setShowMoreApp(lnMoreApp);
        //更多应用 ，获取Banner
        loadMoreAppBanner();

        // The iv_close branch of onClick writes this flag, so a closed banner stays hidden on
        // later visits. The check runs after loadMoreAppBanner has returned.
        if (PreferenceUtil.getBoolean("is_more_app_close",false)){
            iv_close.setVisibility(View.GONE);
            bannerMore.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTrialClicked(String source) {
        super.onTrialClicked(source);
        // After restoring, this screen leaves for MainActivity; the dialog is touched only when it
        // exists and is showing.
        PayManager.restorePayment(this, () -> {
            gotoMain();
            if (dialog != null && dialog.isShow()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the cached BFYConfig.getMoreAppPics() list when it has entries. Otherwise it fetches
     * through BFYRequest.getMoreAppPic and, on success with a non-null result, reads the list from
     * BFYConfig again instead of using the callback argument.
     */
    public final void loadMoreAppBanner() {
        if (BFYConfig.getMoreAppPics() == null || BFYConfig.getMoreAppPics().size() <= 0) {
            BFYRequest.getMoreAppPic((success, moreAppModels) -> {
                if (success && moreAppModels != null) {
                    // The banner work is posted to the UI thread, because views may only be
                    // changed there.
                    runOnUiThread(() -> {
                        bannerMore.setVisibility(View.VISIBLE);
                        bannerMore.setPages(BFYConfig.getMoreAppPics(), new MoreAppBannerCreator(this));
                        // Page 0 is selected before start, so playback begins at the first image
                        // in the list.
                        bannerMore.setCurrentPage(0);
                        bannerMore.start();
                    });
                }
            });
        } else {
            bannerMore.setVisibility(View.VISIBLE);
            bannerMore.setPages(BFYConfig.getMoreAppPics(), new MoreAppBannerCreator(this));
            bannerMore.setCurrentPage(0);
            bannerMore.start();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CodeEvent event) {
        if (event.getCode() == 10) {
            iv_point.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.iv_close, R.id.back, R.id.feedback, R.id.score, R.id.share, R.id.fl_more_app, R.id.about, R.id.ln_pro_vip, R.id.callSetting})
    public void onClick(View view) {
        // Each case is picked by the id of the clicked view. Of the nine ids bound in
        // SettingActivity_ViewBinding, every one has a case here.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.about:
                // Returns early when ActivityUtils.getTopActivity() is already an instance of the screen being
                // opened; the same guard comes before the other launches below.
                if (ActivityUtils.getTopActivity() instanceof AboutActivity) {
                    return;
                }
                startActivityForResult(new Intent(this, AboutActivity.class), 10);
                break;
            case R.id.callSetting:
                if (ActivityUtils.getTopActivity() instanceof CallSettingActivity) {
                    return;
                }
                startActivity(new Intent(this, CallSettingActivity.class));
                break;
            case R.id.score:
                // Score and share have no top-activity guard, so only the debounced listener
                // stands between repeated taps and repeated BFYMethod calls.
                BFYMethod.score(this);
                break;
            case R.id.feedback:
                // Feedback and more-app both open a WebActivity, so either is skipped while a
                // WebActivity is already on top.
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                BFYMethod.openUrl(this, Enum.UrlType.UrlTypeFeedBack);
                break;
            case R.id.share:
                BFYMethod.share(this);
                break;
            case R.id.fl_more_app:
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                BFYMethod.openUrl(this, Enum.UrlType.UrlTypeMoreApp);
                break;
            case R.id.ln_pro_vip:
                // The tap is reported through onPayResult with its own tag before the dialog
                // opens. The dialog's source tag click_setting is also used after permission
                // request 80 is granted.
                onPayResult("click_setting_buy");
                showVipDialog("click_setting");
                break;
            case R.id.iv_close:
                // The flag is saved before the views are hidden, so initData hides the banner,
                // close and ad views on later visits as well.
                PreferenceUtil.put("is_more_app_close", true);
                bannerMore.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
                iv_ad.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns when both arrays are empty, which Android reports when a permission request is
        // interrupted.
        if (permissions.length <= 0 && grantResults.length <= 0) return;
        // Only request code 80 is handled. A grant reopens the VIP dialog with the same
        // click_setting source as the pro-VIP row, and a denial shows a short toast.
        if (requestCode == 80) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showVipDialog("click_setting");
            } else {
                Toast.makeText(this, R.string.permission_not_enough, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so a VIP state reached while another screen was on top shows up
        // when this screen returns.
        lnProVip.setVisibility(AdStateChecker.isVip() ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    //支付成功之后直接回到main页面
    @Override
    public void onBuyClicked(String source) {
        super.onBuyClicked(source);
        Log.e("21313", "buyVip: ");
        // The price is the money config parameter, or "9.9" when that is absent. On success the
        // purchase is reported as success_setting_buy before the app goes to MainActivity.
        PayManager.startPayment(this, BFYConfig.getOtherParamsForKey("money", "9.9"), () -> {
            onPayResult("success_setting_buy");
            gotoMain();
        });
    }


    /**
     * Shared exit for purchase and restore. MainActivity gets isVip true and buy_path "setting",
     * and finish() removes this screen so Back from MainActivity does not land here.
     */
    public final void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isVip", true);
        intent.putExtra("buy_path", "setting");
        startActivity(intent);
        finish();
    }


    /**
     * Builds one banner page per image URL. Each page loads its URL with Glide, rounds only the
     * top two corners, and opens the more-app page on tap. The stored activity is the context that
     * tap uses to open the URL.
     */
    public static class MoreAppBannerCreator implements com.ms.banner.holder.BannerViewHolder<String> {
        public BFYBaseActivity activity;

        public MoreAppBannerCreator(BFYBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public View createView(Context context, int position, String data) {
            // Inflating with a null parent means the root's layout_* attributes from the XML are
            // not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_more_app_banner, null);
            ImageView imageView = view.findViewById(R.id.iv_yyg);
            // The radius is 4dp in pixels, for example 12px at density 3.0. A margin of 0 keeps
            // the rounding at the image edge.
            RoundedCornersTransformation topLeftCorners = new RoundedCornersTransformation(SizeUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.TOP_LEFT);
            // The TOP_LEFT and TOP_RIGHT corner instances are merged into one transformation so both
            // apply to the same image.
            MultiTransformation transformation = new MultiTransformation<>(topLeftCorners, new RoundedCornersTransformation(SizeUtils.dp2px(4.0F), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT));
            // Since a transformation is set explicitly, Glide adds no scale-type transformation
            // from the ImageView when loading into it.
            Glide.with(context).load(data).apply(RequestOptions.bitmapTransform(transformation)).into(imageView);
            // Uses the same top-activity guard as the fl_more_app branch, so a second WebActivity
            // is not stacked on the first.
            imageView.setOnClickListener(view1 -> {
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                BFYMethod.openUrl(activity, Enum.UrlType.UrlTypeMoreApp);
            });
            return view;
        }
    }

}
