/*
 * Renders an incoming-call screen from the CallPhoneTask in the arguments under callTask and
 * forwards taps to the hosting PhoneActivity, which every click path and the delayed lookup cast
 * requireActivity() to. The number line starts with a default location. It is replaced 300 ms
 * later only if the activity reports a non-empty location. Answering shows a chronometer counting
 * from zero and hides the voice row and the answer button.
 */
package com.ixbeza.acr.i93.fragment;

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
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbeza.acr.i93.PhoneActivity;
import com.ixbeza.acr.i93.R;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

public class OppoFragment extends Fragment {

    @BindView(R.id.tvOppoName)
    public TextView tvOppoName;
    @BindView(R.id.tvOppoNumber)
    public TextView tvOppoNumber;
    @BindView(R.id.tvOppoChronometer)
    public Chronometer tvOppoChronometer;
    @BindView(R.id.imgOppoAnswer)
    public ImageView ivOppoAnswer;
    @BindView(R.id.imgOppoMenu)
    public ImageView ivOppoMenu;
    @BindView(R.id.llOppoVoice)
    public LinearLayout lnOppoVoice;
    @BindView(R.id.clOppoBg)
    public ConstraintLayout clOppo;

    /**
     * Null if there are no arguments; onCreateView uses it unchecked, so the fragment needs a
     * callTask argument.
     */
    public CallPhoneTask task;
    public View rootView;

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
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_oppo, container, false);
        ButterKnife.bind(this, rootView);

        // Starts with a fixed +86 prefix, then the number, then the default_location string; for
        // example, number 123 gives "+86 123 " followed by that string.
        tvOppoNumber.setText(String.format("+86 %s %s", task.getNumber(), getString(R.string.default_location)));
        // Only an empty name falls back to the unknown_caller string, and no background is chosen
        // here.
        if (TextUtils.isEmpty(task.getName())) {
            tvOppoName.setText(R.string.unknown_caller);
        } else {
            tvOppoName.setText(task.getName());
        }
        tvOppoNumber.postDelayed(() -> {
            // Skips the update once the fragment is detached, where requireActivity would throw.
            // An empty location leaves the default text in place.
            if (!isAdded()) return;
            String location = ((PhoneActivity) requireActivity()).getLocation();
            if (!TextUtils.isEmpty(location)) {
                tvOppoNumber.setText(String.format("+86 %s %s", task.getNumber(), location));
            }
        }, 300);
        return rootView;
    }

    @OnClick({R.id.imgOppoHangup, R.id.imgOppoAnswer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgOppoHangup:
                ((PhoneActivity) requireActivity()).endCall();
                break;
            case R.id.imgOppoAnswer:
                tvOppoChronometer.setVisibility(View.VISIBLE);
                // The base is set to now so the display starts at 00:00.
                tvOppoChronometer.setBase(SystemClock.elapsedRealtime());
                tvOppoChronometer.start();
                lnOppoVoice.setVisibility(View.GONE);
                ivOppoMenu.setVisibility(View.VISIBLE);
                ivOppoAnswer.setVisibility(View.GONE);
                ((PhoneActivity) requireActivity()).answer();
                break;
        }
    }
}
