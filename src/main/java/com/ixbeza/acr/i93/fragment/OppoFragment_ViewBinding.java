/*
 * Binds OppoFragment's annotated fields to views in its inflated layout and sends taps on the
 * answer and hang-up images to its onClick; unbind nulls those fields and detaches both listeners.
 * ButterKnife.bind creates this object on the UI thread.
 */
package com.ixbeza.acr.i93.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class OppoFragment_ViewBinding implements Unbinder {

    public OppoFragment target;

    @UiThread
    public OppoFragment_ViewBinding(OppoFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view type differs, and the description
        // string names the field in that error.
        target.tvOppoName = Utils.findRequiredViewAsType(source, R.id.tvOppoName, "field 'tvOppoName'", TextView.class);
        target.tvOppoNumber = Utils.findRequiredViewAsType(source, R.id.tvOppoNumber, "field 'tvOppoNumber'", TextView.class);
        target.tvOppoChronometer = Utils.findRequiredViewAsType(source, R.id.tvOppoChronometer, "field 'tvOppoChronometer'", Chronometer.class);
        // Kept as a plain View in ivOppoAnswerView so unbind can remove its listener, then cast
        // for the field.
        ivOppoAnswerView = Utils.findRequiredView(source, R.id.imgOppoAnswer, "field 'ivOppoAnswer' and method 'onClick'");
        target.ivOppoAnswer = Utils.castView(ivOppoAnswerView, R.id.imgOppoAnswer, "field 'ivOppoAnswer'", ImageView.class);
        // The debouncing listener ignores repeat taps until it re-enables itself on the main
        // thread, so a double tap does not reach onClick twice.
        ivOppoAnswerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivOppoMenu = Utils.findRequiredViewAsType(source, R.id.imgOppoMenu, "field 'ivOppoMenu'", ImageView.class);
        target.lnOppoVoice = Utils.findRequiredViewAsType(source, R.id.llOppoVoice, "field 'lnOppoVoice'", LinearLayout.class);
        target.clOppo = Utils.findRequiredViewAsType(source, R.id.clOppoBg, "field 'clOppo'", ConstraintLayout.class);
        // The hang-up image is bound only for its click, with no field on the fragment.
        hangUpViewView = Utils.findRequiredView(source, R.id.imgOppoHangup, "method 'onClick'");
        hangUpViewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OppoFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvOppoName = null;
        target.tvOppoNumber = null;
        target.tvOppoChronometer = null;
        target.ivOppoAnswer = null;
        target.ivOppoMenu = null;
        target.lnOppoVoice = null;
        target.clOppo = null;
        ivOppoAnswerView.setOnClickListener(null);
        ivOppoAnswerView = null;
        hangUpViewView.setOnClickListener(null);
        hangUpViewView = null;
    }

    public View ivOppoAnswerView;

    public View hangUpViewView;
}
