/*
 * Common base for the app's screens on top of BFYBaseActivity. initBaseView inflates the subclass
 * layout, locks portrait, binds views and then hands off to the subclass's initData. The class
 * also builds a bottom-anchored purchase dialog, fills its banner and price from BFYConfig
 * parameters and sends its buttons to hooks that subclasses override. It offers a process-wide
 * check for taps less than 500 ms apart.
 */
package com.ixbeza.acr.i93;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.ms.banner.Banner;
import com.rd.PageIndicatorView;

import com.ms.banner.holder.BannerViewHolder;
import pay.flow.PayManager;
import com.blankj.utilcode.util.ActivityUtils;
import shared.app.core.data.model.BannerItem;

import java.util.ArrayList;
import java.util.List;

import layer.core.dialog.DialogAnimators;
import layer.core.dialog.DialogBuilder;
import layer.core.dialog.DialogHelper;

public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * Holds the last dialog built by showVipDialog and is replaced on each call.
     */
    public DialogBuilder dialog;

    @Override

    public void initAnylayerShow() {

    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override

    public void onPrepareCreate() {

    }

    @Override

    public int getBaseLayout() {
        // Returns the same id that initBaseView passes to setContentView, so the base library and
        // this class agree on the layout.
        return getLayoutId();
    }

    @Override

    public void initBaseView(@Nullable Bundle savedInstanceState) {
        // The content view must exist before ButterKnife.bind can find views in it, and binding
        // must finish before initData, which in subclasses reads the bound fields.
        setContentView(getLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSwipeBackLayout();
        ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showVipDialog(String from) {
        PayManager.setPayParams(proLabel, proLabel);
        DialogBuilder dialogBuilder = DialogBuilder.create(this);
        dialogBuilder.setContentView(R.layout.layout_dialog_bfy_vip);
        dialogBuilder.setBackgroundColor(ContextCompat.getColor(this, R.color.color_black50));
        dialogBuilder.setGravity(Gravity.BOTTOM);
        dialogBuilder.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(@NonNull View surface) {
                return DialogAnimators.enter(surface);
            }

            @Override
            public Animator dismissAnimator(@NonNull View surface) {
                return DialogAnimators.exit(surface);
            }
        });
        dialogBuilder.setOnInit(this::bindBannerAndPrice);
        // The trial button leaves the dialog open, while the buy button dismisses it after
        // onBuyClicked. Both pass the caller's from string through unchanged.
        dialogBuilder.setOnClick(R.id.tv_trial_watch, (helper, v) -> {
            onTrialClicked(from);
        });
        // Tapping iv_close dismisses the dialog without calling any hook.
        dialogBuilder.setDismissIds(R.id.iv_close);
        dialogBuilder.setOnClick(R.id.tv_open_vip, (helper, v) -> {
            onBuyClicked(from);
            helper.dismiss();
        });
        dialogBuilder.setOnClick(R.id.tv_user_pay_agreement, (helper, v) -> {
            if (ActivityUtils.getTopActivity() instanceof NetWebActivity)
                return;
            // The two agreement links differ only in the pageValue extra, 1 or 2, passed to
            // NetWebActivity. A NetWebActivity already on top blocks a second launch.
            startActivity(new Intent(this, NetWebActivity.class).putExtra("pageValue", 1));
        });
        dialogBuilder.setOnClick(R.id.tv_auto_pay_agreement, (helper, v) -> {
            if (ActivityUtils.getTopActivity() instanceof NetWebActivity)
                return;
            startActivity(new Intent(this, NetWebActivity.class).putExtra("pageValue", 2));
        });
        dialog = dialogBuilder;
        dialogBuilder.show();
    }

    /**
     * Empty hooks for subclasses to override. The dialog's trial and buy buttons call the first
     * and third with the from string given to showVipDialog.
     */
    public void onTrialClicked(String from) {
    }

    public void onPayResult(String from) {

    }

    public void onBuyClicked(String from) {

    }

    /**
     * Called from the dialog's init callback, so the banner and price views already exist when it
     * runs.
     */
    public final void bindBannerAndPrice(DialogBuilder dialogBuilder) {
        List<BannerItem> bannerItems = new ArrayList<>();
        bannerItems.add(new BannerItem(R.mipmap.pic_ringtone,
                getString(R.string.ring_on_call),
                getString(R.string.ring_on_call_desc)));
        bannerItems.add(new BannerItem(R.mipmap.pic_ringtone2,
                getString(R.string.battery_alarm_clock),
                getString(R.string.battery_alarm_clock_desc)));
        bannerItems.add(new BannerItem(R.mipmap.pic_ringtone3,
                getString(R.string.double_boot_tips),
                getString(R.string.double_boot_tips_desc)));
        bannerItems.add(new BannerItem(R.mipmap.pic_ringtone4,
                getString(R.string.more_accurate),
                getString(R.string.more_accurate_desc)));
        Banner banner = dialogBuilder.findViewById(R.id.banner);
        banner.setPages(bannerItems, new BannerHolderCreator());
        // An offscreen limit equal to the item count, here 4, keeps every page alive instead of
        // recreating pages while swiping.
        banner.setOffscreenPageLimit(bannerItems.size());
        banner.setCurrentPage(0);
        banner.start();
        PageIndicatorView pageIndicatorView = dialogBuilder.findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setCount(bannerItems.size());  // specify total count of indicators
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator, sized to the same 4 items, on the page the banner settles
                // on.
                pageIndicatorView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TextView textPriceOriginal = dialogBuilder.findViewById(R.id.text_price_original);
        TextView textPriceDiscount = dialogBuilder.findViewById(R.id.text_price_discount);
        // The remote parameters arrive as strings and are compared as text, so "9.9" and "9.90"
        // count as different prices.
        String money = BFYConfig.getOtherParamsForKey("money", "9.9");

        String originalPrice = BFYConfig.getOtherParamsForKey("original_price", "40");

        // Equal prices show one plain price ending in 元. Otherwise, with the defaults, the
        // discount reads ¥9.9 plus the month string and the original ¥40元 is struck through.
        if (money.equals(originalPrice)) {
            textPriceOriginal.setVisibility(View.GONE);
            textPriceDiscount.setText(String.format("¥%s元", money));
        } else {
            textPriceDiscount.setText(String.format("¥%s%s", money, getString(R.string.month)));
            textPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textPriceOriginal.setText(String.format("¥%s元", originalPrice));
        }
    }


    public static class BannerHolderCreator implements BannerViewHolder<BannerItem> {
        @Override
        public View createView(Context context, int position, BannerItem data) {
            // Inflating with a null parent gives a detached view for the banner to add. Each
            // page's image, title and subtitle come from its BannerItem.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null);
            TextView textTitle = view.findViewById(R.id.text_title);
            TextView textSubtitle = view.findViewById(R.id.text_subtitle);
            ImageView imageIcon = view.findViewById(R.id.iv_icon);
            imageIcon.setImageResource(data.imageRes);
            textSubtitle.setText(data.subtitle);
            textTitle.setText(data.title);
            return view;
        }
    }


    public String proLabel = "获取PRO高级版";
    /**
     * Static, so the 500 ms window is shared by every screen that calls isFastClick.
     */
    public static long lastClickTime;

    /**
     * synchronized makes the read and the update atomic across threads. A tap counts as fast only
     * within 500 ms of the last accepted one, and fast taps do not move that mark: after an
     * accepted tap at 1000, taps at 1300 and 1450 are fast and one at 1600 is accepted.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
