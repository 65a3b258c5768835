/*
 * Renders an incoming-call screen from the CallPhoneTask passed in the arguments under callTask
 * and forwards answer and hang-up taps to the hosting PhoneActivity. onCreateView picks the
 * background and the name and number lines. After a 300 ms delay it asks the activity for a
 * location and rewrites the number line through setNumberText. Answering switches the layout to
 * its in-call state and starts a chronometer from zero; the host must be a PhoneActivity because
 * every path casts requireActivity() to it.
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

public class HuaWeiFragment extends Fragment {

    @BindView(R.id.imgAnswer)
    public ImageView ivHuaAnswer;
    @BindView(R.id.imgSpeaker)
    public ImageView ivHuaSpeaker;
    @BindView(R.id.imgHuaWeiMenu)
    public ImageView ivHuaMenu;
    @BindView(R.id.imgPhoneMenu)
    public ImageView ivPhoneMenu;

    @BindView(R.id.tvHuaName)
    public TextView tvHuaName;
    @BindView(R.id.tvHuaChinaMobile)
    public TextView tvHuaChinaMobile;
    @BindView(R.id.tvHuaNumber)
    public TextView tvHuaNumber;
    @BindView(R.id.tvHuaChronometer)
    public Chronometer tvHuaChronometer;
    @BindView(R.id.clHuaWeiBg)
    public ConstraintLayout clHuaWei;
    @BindView(R.id.llMessage)
    public LinearLayout lnMessage;

    /**
     * Stays null when the fragment has no arguments. onCreateView uses it without a check, so the
     * fragment must be created with a callTask Parcelable.
     */
    public CallPhoneTask task;
    /**
     * Kept across view recreations so the same inflated layout and its bindings are handed back.
     */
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
        rootView = inflater.inflate(R.layout.fragment_huawei, container, false);
        ButterKnife.bind(this, rootView);
        clHuaWei.setVisibility(View.VISIBLE);

        // An empty name and a name equal to the unknown_caller string are handled alike: the
        // number takes the name line and the other background is used. For example, name "A" with
        // number "123" shows A above 123 on the default background.
        if (TextUtils.isEmpty(task.getName())) {
            tvHuaName.setText(task.getNumber());
            clHuaWei.setBackgroundResource(R.mipmap.img_huawei_other);
        } else {
            if (task.getName().equals(getString(R.string.unknown_caller))) {
                clHuaWei.setBackgroundResource(R.mipmap.img_huawei_other);
                tvHuaName.setText(task.getNumber());
            } else {
                clHuaWei.setBackgroundResource(R.mipmap.img_huawei_bg);
                tvHuaName.setText(task.getName());
                tvHuaNumber.setText(task.getNumber());
            }
        }
        // Posted on the view's handler to run 300 ms later. The isAdded check avoids
        // requireActivity throwing if the fragment was detached in the meantime. An empty location
        // falls back to the unknown_location string.
        tvHuaChinaMobile.postDelayed(() -> {
            if (!isAdded()) return;
            String location = ((PhoneActivity) requireActivity()).getLocation();
            if (!TextUtils.isEmpty(location)) {
                setNumberText(task, location);
            } else {
                setNumberText(task, getString(R.string.unknown_location));
            }
        }, 300);
        return rootView;
    }

    /**
     * For a named caller the number is kept in front of the location, so number 123 and location X
     * give "123 | X". For unnamed or unknown callers the number is already in the name line, so
     * only the location is shown.
     */
    public final void setNumberText(CallPhoneTask task, String location) {
        if(TextUtils.isEmpty(task.getName())) {
            tvHuaNumber.setText(location);
        } else if (task.getName().equals(getString(R.string.unknown_caller))) {
            tvHuaNumber.setText(location);
        } else {
            tvHuaNumber.setText(String.format("%s | %s", task.getNumber(), location));
        }
    }

    @OnClick({R.id.imgHangup, R.id.imgAnswer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgHangup:
                ((PhoneActivity) requireActivity()).endCall();
                break;
            case R.id.imgAnswer:
                ivHuaMenu.setVisibility(View.VISIBLE);
                lnMessage.setVisibility(View.GONE);
                tvHuaChinaMobile.setVisibility(View.GONE);
                tvHuaChronometer.setVisibility(View.VISIBLE);
                ivPhoneMenu.setVisibility(View.VISIBLE);
                ivHuaAnswer.setVisibility(View.GONE);
                ivHuaSpeaker.setVisibility(View.VISIBLE);
                // Setting the base to the current elapsed realtime makes the chronometer start at
                // 00:00.
                tvHuaChronometer.setBase(SystemClock.elapsedRealtime());
                tvHuaChronometer.start();
                ((PhoneActivity) requireActivity()).answer();
                break;
        }
    }
}
