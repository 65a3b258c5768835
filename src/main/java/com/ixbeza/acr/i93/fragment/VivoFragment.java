/*
 * Shows an incoming-call screen for the call passed in the "callTask" argument, and turns input
 * into answer or end-call requests on the hosting PhoneActivity. onCreateView inflates and binds
 * the layout once, then runs initView. initView fills the name, wires the vertical slider and
 * schedules a location lookup. A call is answered by sliding to 0 or tapping the answer icon; both
 * swap the ringing controls for a running chronometer and in-call icons.
 */
package com.ixbeza.acr.i93.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbeza.acr.i93.PhoneActivity;
import com.ixbeza.acr.i93.R;
import com.ixbeza.acr.i93.bean.CallPhoneTask;
import com.ixbeza.acr.i93.view.VerticalSeekBar;

public class VivoFragment extends Fragment {
    private View rootView;
    @BindView(R.id.tvVivoName)
    TextView tvVivoName;
    @BindView(R.id.clVivoRingState)
    ConstraintLayout clVivoRingState;
    @BindView(R.id.ivVivoAnswerHungUp)
    ImageView ivVivoAnswerHungUp;
    @BindView(R.id.ivVivoMenu)
    ImageView ivVivoMenu;
    @BindView(R.id.clVivo)
    ConstraintLayout clVivo;
    @BindView(R.id.tvVivoChronometer)
    Chronometer tvVivoChronometer;
    @BindView(R.id.ivVivoIndicator)
    ImageView ivVivoIndicator;
    @BindView(R.id.ivVivoHungUp)
    ImageView ivVivoHungUp;
    @BindView(R.id.ivVivoAnswer)
    ImageView ivVivoAnswer;
    @BindView(R.id.verticalSeekBar)
    VerticalSeekBar verticalSeekBar;
    @BindView(R.id.tvVivoNumber)
    TextView tvVivoNumber;
    /**
     * Read from the arguments in onCreate. initView dereferences it, so the fragment must be
     * created with a "callTask" parcelable.
     */
    private CallPhoneTask callTask;
    /**
     * Latches for the slider, so a hang-up or an answer fires once while the thumb stays at an
     * end. onStop clears each latch only when the thumb is released between the middle and that
     * end.
     */
    private boolean hungUp;
    private boolean answered;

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
        // Returning the cached view keeps binding and initView to one run per fragment instance.
        // This way the slider listener and the delayed lookup are not added again.
        if (null != rootView) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_vivo, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        clVivo.setVisibility(View.VISIBLE);
        // An empty name or the hide_number text puts the number in the name slot instead.
        if (TextUtils.isEmpty(callTask.getName())) {
            tvVivoName.setText(callTask.getNumber());
        } else {
            if (callTask.getName().equals(getString(R.string.hide_number))) {
                tvVivoName.setText(callTask.getNumber());
            } else {
                tvVivoName.setText(callTask.getName());
            }
        }

        verticalSeekBar.setOnSlideChangeListener(new VerticalSeekBar.OnSlideChangeListener() {
            @Override
            public void onStart(VerticalSeekBar slideView, int progress) {
                Log.i("verticalSeekBar", "onStart: " + progress);
            }

            @Override
            public void onProgress(VerticalSeekBar slideView, int progress) {
                Log.i("verticalSeekBar", "onProgress: " + progress);
                // Dragging to 100 ends the call once, and later events at 100 are ignored until
                // hungUp is cleared. Dragging to 0 answers once and hides the slider.
                if (progress >= 100 && !hungUp) {
                    hungUp = true;
                    ((PhoneActivity) requireActivity()).endCall();
                } else if (progress <= 0 && !answered) {
                    answered = true;
                    verticalSeekBar.setVisibility(View.GONE);
                    tvVivoChronometer.setVisibility(View.VISIBLE);
                    tvVivoChronometer.setBase(SystemClock.elapsedRealtime());
                    tvVivoChronometer.start();
                    clVivoRingState.setVisibility(View.GONE);
                    ivVivoAnswerHungUp.setVisibility(View.VISIBLE);
                    ivVivoMenu.setVisibility(View.VISIBLE);
                    ((PhoneActivity) (requireActivity())).answer();
                }
            }

            @Override
            public void onStop(VerticalSeekBar slideView, int progress) {
                Log.i("verticalSeekBar", "onStop: " + progress);
                // Released at 70: hungUp is cleared and the thumb snaps back to 50. Released at
                // 30: answered is cleared and the thumb also snaps to 50. At exactly 0, 50 or 100
                // the thumb is left where it is.
                if (progress < 100 && progress > 50) {
                    hungUp = false;
                    verticalSeekBar.setProgress(50);
                } else if (progress > 0 && progress < 50) {
                    answered = false;
                    verticalSeekBar.setProgress(50);
                }
            }
        });

        // The location is read 300 ms after setup. The isAdded check skips the update if the
        // fragment was detached in the meantime, where requireActivity would throw.
        tvVivoNumber.postDelayed(() -> {
            if (!isAdded()) {
                return;
            }
            String location = ((PhoneActivity) requireActivity()).getLocation();
            if (!TextUtils.isEmpty(location)) {
                tvVivoNumber.setText(location);
            } else {
                tvVivoNumber.setText(R.string.no_location);
            }
        }, 300);
    }

    @OnClick({R.id.ivVivoAnswerHungUp, R.id.ivVivoHungUp, R.id.ivVivoAnswer})
    public void onClick(View view) {
        // Both hang-up icons end the call. The answer icon does the same view swap as a slide to 0
        // and starts the chronometer from zero.
        switch (view.getId()) {
            case R.id.ivVivoHungUp:
            case R.id.ivVivoAnswerHungUp:
                ((PhoneActivity) requireActivity()).endCall();
                break;
            case R.id.ivVivoAnswer:
                verticalSeekBar.setVisibility(View.GONE);
                tvVivoChronometer.setVisibility(View.VISIBLE);
                tvVivoChronometer.setBase(SystemClock.elapsedRealtime());
                tvVivoChronometer.start();
                clVivoRingState.setVisibility(View.GONE);
                ivVivoAnswerHungUp.setVisibility(View.VISIBLE);
                ivVivoMenu.setVisibility(View.VISIBLE);
                ((PhoneActivity) requireActivity()).answer();
                break;
            default:
                break;
        }
    }
}
