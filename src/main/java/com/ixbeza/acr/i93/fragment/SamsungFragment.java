/*
 * Renders an incoming-call screen from the CallPhoneTask stored under callTask in the arguments,
 * with two pulsing views behind the answer and hang-up buttons. Taps are forwarded to the hosting
 * PhoneActivity. onCreateView sets the name, the number line and the background, and starts one
 * endless animation set per pulsing view. 300 ms later it replaces the number line with the
 * activity's location when that location is non-empty. Every set is stored in pulses so onDestroy
 * can cancel it.
 */
package com.ixbeza.acr.i93.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SamsungFragment extends Fragment {

    @BindView(R.id.clSamsungBg)
    public ConstraintLayout clSamsung;
    @BindView(R.id.imgSamsungAnswer)
    public ImageView ivSamsungAnswer;
    @BindView(R.id.imgAnswerHungUp)
    public ImageView ivSamsungAnswerHungUp;
    @BindView(R.id.imgSamsungHangup)
    public ImageView ivSamsungHungUp;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvNumber)
    public TextView tvNumber;
    @BindView(R.id.imgAvatar)
    public ImageView ivAvatar;
    @BindView(R.id.llSendMessage)
    public LinearLayout lnSamsungSendMessage;
    @BindView(R.id.tvCardType)
    public TextView tvCardType;
    @BindView(R.id.tvChronometer)
    public Chronometer tvChronometer;
    @BindView(R.id.imgSamsungMenu)
    public ImageView ivSamsungMenu;
    @BindView(R.id.view_answer)
    public View viewAnswer;
    @BindView(R.id.view_hung_up)
    public View viewHungUp;

    /**
     * Null without arguments, and onCreateView reads it unchecked.
     */
    public CallPhoneTask task;
    public View rootView;
    // 无限循环的脉冲动画，页面销毁时取消
    public final List<AnimatorSet> pulses = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            task = getArguments().getParcelable("callTask");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse the view inflated earlier
        if (rootView != null) {
            // Returning early here also keeps startPulseAnimation from running again, so pulses
            // holds only one set per view for the fragment's life.
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_samsung, container, false);
        ButterKnife.bind(this, rootView);
        // An empty name and the unknown_caller string share one outcome: the number moves to the
        // name line, the number line shows unknown_location and the other background is used.
        // Every branch hides the avatar.
        if (TextUtils.isEmpty(task.getName())) {
            tvName.setText(task.getNumber());
            tvNumber.setText(R.string.unknown_location);
            clSamsung.setBackgroundResource(R.mipmap.img_samsung_other_bg);
            ivAvatar.setVisibility(View.GONE);
        } else {
            if (task.getName().equals(getString(R.string.unknown_caller))) {
                clSamsung.setBackgroundResource(R.mipmap.img_samsung_other_bg);
                tvName.setText(task.getNumber());
                tvNumber.setText(R.string.unknown_location);
                ivAvatar.setVisibility(View.GONE);
            } else {
                clSamsung.setBackgroundResource(R.mipmap.img_samsung_bg);
                tvName.setText(task.getName());
                // The number follows a fixed label and a space, so number 123 gives that label
                // followed by " 123".
                tvNumber.setText(String.format("%s %s", "\u624b\u673a", task.getNumber()));
                ivAvatar.setVisibility(View.GONE);
            }
        }
        startPulseAnimation(viewAnswer);
        startPulseAnimation(viewHungUp);
        // Runs 300 ms later and only while the fragment is attached, since requireActivity throws
        // otherwise. A non-empty location replaces the whole number line, including the number for
        // named callers.
        tvNumber.postDelayed(() -> {
            if (!isAdded()) return;
            String location = ((PhoneActivity) requireActivity()).getLocation();
            if (!TextUtils.isEmpty(location)) {
                tvNumber.setText(location);
            }
        }, 300);
        return rootView;
    }

    /**
     * Scales the view from 1 to 1.4 on both axes while the animator played with scaleX fades alpha
     * from 0.7 to 0, each restarting without end. Halfway through a 2000 ms cycle the view is at
     * scale 1.2 and alpha 0.35.
     */
    public final void startPulseAnimation(View viewAnswer) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewAnswer, "scaleX", 1f, 1.4f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewAnswer, "scaleY", 1f, 1.4f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewAnswer, "alpha", .7f, 0f);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator animator = ObjectAnimator.ofFloat(viewAnswer, "alpha", .7f, 0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet set = new AnimatorSet();
        // with() and before() both refer to scaleX from play(): scaleY and animator start with it,
        // and alphaAnimator is ordered after it.
        set.play(scaleX).with(scaleY).before(alphaAnimator).with(animator);
        // The 2000 ms duration is applied to every child animator, so each repeat cycle lasts 2000
        // ms.
        set.setDuration(2000);
        set.start();
        pulses.add(set);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animators repeat forever, so they are cancelled here to stop them running after the
        // fragment is gone.
        for (AnimatorSet set : pulses) set.cancel();
    }

    @OnClick({R.id.imgSamsungHangup, R.id.imgAnswerHungUp, R.id.imgSamsungAnswer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSamsungAnswer:
                clSamsung.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.samsung_answer_bg));
                tvCardType.setVisibility(View.GONE);
                tvChronometer.setVisibility(View.VISIBLE);
                tvChronometer.setBase(SystemClock.elapsedRealtime());
                tvChronometer.start();
                ivSamsungAnswer.setVisibility(View.GONE);
                ivSamsungHungUp.setVisibility(View.GONE);
                ivSamsungAnswerHungUp.setVisibility(View.VISIBLE);
                ivSamsungMenu.setVisibility(View.VISIBLE);
                lnSamsungSendMessage.setVisibility(View.GONE);
                tvNumber.setVisibility(View.GONE);
                // Hiding the pulsing views leaves their animators running until onDestroy cancels
                // them.
                viewAnswer.setVisibility(View.GONE);
                viewHungUp.setVisibility(View.GONE);
                ((PhoneActivity) requireActivity()).answer();
                break;
            // The incoming hang-up button and the in-call hang-up button end the call the same
            // way.
            case R.id.imgSamsungHangup:
            case R.id.imgAnswerHungUp:
                ((PhoneActivity) requireActivity()).endCall();
                break;
        }
    }
}
