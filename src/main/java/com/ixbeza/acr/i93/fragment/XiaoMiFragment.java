/*
 * Shows an alternative incoming-call screen for the call in the "callTask" argument and drives
 * answer and hang-up on the hosting PhoneActivity. initView runs once, from onCreateView. It fills
 * the name and number, starts endless bounces on three icons and a blink on the top indicator, and
 * schedules a location lookup that rewrites the number line through setNumberText. Each repeat of
 * the answer icon's bounce restarts the blink. cancelBounces, called on either icon click and in
 * onDestroy, stops every bounce.
 */
package com.ixbeza.acr.i93.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbeza.acr.i93.PhoneActivity;
import com.ixbeza.acr.i93.R;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import java.util.ArrayList;
import java.util.List;

public class XiaoMiFragment extends Fragment {
    private View rootView;
    @BindView(R.id.tvMiName)
    TextView tvMiName;
    @BindView(R.id.tvMiNumber)
    TextView tvMiNumber;
    @BindView(R.id.tvMiChronometer)
    Chronometer tvMiChronometer;
    @BindView(R.id.ivMiMenu)
    ImageView ivMiMenu;
    @BindView(R.id.tvMiSpeaker)
    TextView tvMiSpeaker;
    @BindView(R.id.ivMiHungUp)
    ImageView ivMiHungUp;
    @BindView(R.id.ivMiAnswer)
    ImageView ivMiAnswer;
    @BindView(R.id.ivMiMessage)
    ImageView ivMiMessage;
    @BindView(R.id.tvMiKeyboard)
    TextView tvMiKeyboard;
    @BindView(R.id.clXiaoMi)
    ConstraintLayout clXiaoMi;
    @BindView(R.id.ivTopIndicator)
    ImageView ivTopIndicator;
    /**
     * Must arrive through the arguments; initView reads it without a null check.
     */
    private CallPhoneTask callTask;
    /**
     * The hang-up bounce. The message and answer sets from animateIconBounce are kept in
     * iconBounces, and cancelBounces stops all three.
     */
    private AnimatorSet animatorSet;
    /**
     * Filled by initView with the message set first, then the answer set.
     */
    private final List<AnimatorSet> iconBounces = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            callTask = getArguments().getParcelable("callTask");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view keeps initView, and so every endless animation, from being
        // started a second time.
        if (null != rootView) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_xiao_mi, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // 设置姓名和号码
        if (TextUtils.isEmpty(callTask.getName())) {
            tvMiName.setText(callTask.getNumber());
        } else {
            if (callTask.getName().equals(getString(R.string.hide_number))) {
                tvMiName.setText(callTask.getName());
            } else {
                tvMiName.setText(callTask.getName());
                tvMiNumber.setText(callTask.getNumber());
            }
        }
        // 设置动画效果
        animateIconBounce(false, ivMiMessage, -25);
        // Offsets are translationY in pixels: -90 lifts the answer icon higher than the -25 of the
        // message icon. Only the answer bounce is tied to the blink.
        animateIconBounce(true, ivMiAnswer, -90);
        startHungUpAnimation();
        blinkIndicator();
        // 主动查询更新的地点
        tvMiNumber.postDelayed(() -> {
            if (!isAdded()) {
                return;
            }
            String location = ((PhoneActivity) requireActivity()).getLocation();
            if (!TextUtils.isEmpty(location)) {
                // Both the fetched location and the no_location text go through setNumberText,
                // which decides whether the number is kept beside it.
                setNumberText(callTask, location);
            } else {
                setNumberText(callTask, getString(R.string.no_location));
            }
        }, 300);
    }

    /**
     * For a real name the number line becomes "number | location", e.g. "5550100 | Springfield".
     * With no name, or a hidden number, the location stands alone, because the number is then in
     * the name line or not shown at all.
     */
    private void setNumberText(@NonNull CallPhoneTask callTask, String location) {
        if (TextUtils.isEmpty(callTask.getName())) {
            tvMiNumber.setText(location);
        } else {
            if (callTask.getName().equals(getString(R.string.hide_number))) {
                tvMiNumber.setText(location);
            } else {
                tvMiNumber.setText(String.format("%s | %s", callTask.getNumber(), location));
            }
        }

    }

    @OnClick({R.id.ivMiHungUp, R.id.ivMiAnswer})
    public void onClick(View view) {
        // Stopped first for either icon, so no bounce, and no blink restart driven by it, keeps
        // running after answer or hang-up.
        cancelBounces();
        switch (view.getId()) {
            case R.id.ivMiHungUp:
                ((PhoneActivity) requireActivity()).endCall();
                break;
            case R.id.ivMiAnswer:
                // Swaps the ringing look for the in-call one, and the chronometer counts from
                // 00:00.
                ivTopIndicator.setVisibility(View.GONE);
                clXiaoMi.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.mi_answered_bg));
                ivMiMenu.setVisibility(View.VISIBLE);
                ivMiAnswer.setVisibility(View.GONE);
                ivMiMessage.setVisibility(View.GONE);
                tvMiSpeaker.setVisibility(View.VISIBLE);
                tvMiKeyboard.setVisibility(View.VISIBLE);
                tvMiChronometer.setVisibility(View.VISIBLE);
                tvMiChronometer.setBase(SystemClock.elapsedRealtime());
                tvMiChronometer.start();
                ((PhoneActivity) requireActivity()).answer();
                break;
        }
    }

    /**
     * 动画效果
     */
    private void animateIconBounce(boolean looping, ImageView imageView, float fromY) {
        // 创建摇晃的动画效果
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, 0f);
        // translationX runs from 0 to 0, so only the vertical part moves the icon.
        shakeX.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
        shakeX.setRepeatMode(ObjectAnimator.REVERSE);
        // 创建弹跳的动画效果
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(imageView, "translationY", fromY, 0f);
        bounceY.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
        // With REVERSE and the set's 800 ms duration, each leg runs the other way: lifted to rest,
        // then rest to lifted, one repeat every 800 ms.
        bounceY.setRepeatMode(ObjectAnimator.REVERSE);
        // 将两个动画效果添加到AnimatorSet中
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(shakeX, bounceY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(800); // 动画持续时间，单位为毫秒
        animatorSet.start(); // 开始播放动画
        iconBounces.add(animatorSet);
        // The listener is added only for the answer icon, on its bounce, since a set reports no
        // repeats; its repeat callback resets the indicator to transparent and restarts the blink.
        if (looping) {
            // Repeats come every 800 ms, but a full blink lasts 1600 ms, so each restart replaces
            // the running blink after about its first pass.
            bounceY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ivTopIndicator.setAlpha(0f);
                    restartBlink(XiaoMiFragment.this);
                }
            });
        }
    }

    /**
     * The bounces repeat endlessly and hold their views until cancelled: on answer, hang-up and
     * when the screen goes.
     */
    private void cancelBounces() {
        // animatorSet is null if no view was ever created, for example when onDestroy comes first.
        if (animatorSet != null) animatorSet.cancel();
        for (AnimatorSet set : iconBounces) set.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelBounces();
    }

    /**
     * Entry point the answer bounce's listener uses to rerun blinkIndicator on the given fragment.
     */
    public static void restartBlink(XiaoMiFragment xiaoMiFragment) {
        xiaoMiFragment.blinkIndicator();
    }

    private void blinkIndicator() {
        // Fades the indicator in from transparent over 800 ms. repeatCount 1 plays it twice, 1600
        // ms in all.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(800);
        alphaAnimation.setRepeatCount(1);
        ivTopIndicator.startAnimation(alphaAnimation);
    }

    /**
     * Same bounce as animateIconBounce with a 30 px lift, stored in animatorSet.
     */
    private void startHungUpAnimation() {
        // 创建摇晃的动画效果
        ObjectAnimator shakeX = ObjectAnimator.ofFloat(ivMiHungUp, "translationX", 0f, 0f);
        shakeX.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
        shakeX.setRepeatMode(ObjectAnimator.REVERSE);
        // 创建弹跳的动画效果
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(ivMiHungUp, "translationY", -30f, 0f);
        bounceY.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
        bounceY.setRepeatMode(ObjectAnimator.REVERSE);
        // 将两个动画效果添加到AnimatorSet中
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(shakeX, bounceY);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(800); // 动画持续时间，单位为毫秒
        animatorSet.start(); // 开始播放动画
    }
}
