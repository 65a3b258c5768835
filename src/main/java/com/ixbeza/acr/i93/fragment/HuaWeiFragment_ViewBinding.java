/*
 * Connects HuaWeiFragment's annotated fields to views found in the inflated layout and routes taps
 * on the answer and hang-up images to its onClick; unbind clears the same fields and listeners.
 * ButterKnife.bind creates this object on the UI thread from the fragment and its root view.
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

public class HuaWeiFragment_ViewBinding implements Unbinder {

    public HuaWeiFragment target;

    @UiThread
    public HuaWeiFragment_ViewBinding(HuaWeiFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has the wrong type, and the quoted
        // description names the field in that error.
        target.clHuaWei = Utils.findRequiredViewAsType(source, R.id.clHuaWeiBg, "field 'clHuaWei'",ConstraintLayout.class);
        target.tvHuaName = Utils.findRequiredViewAsType(source, R.id.tvHuaName, "field 'tvHuaName'",TextView.class);
        target.tvHuaNumber = Utils.findRequiredViewAsType(source, R.id.tvHuaNumber, "field 'tvHuaNumber'",TextView.class);
        target.tvHuaChinaMobile = Utils.findRequiredViewAsType(source, R.id.tvHuaChinaMobile, "field 'tvHuaChinaMobile'",TextView.class);
        target.tvHuaChronometer = Utils.findRequiredViewAsType(source, R.id.tvHuaChronometer, "field 'tvHuaChronometer'",Chronometer.class);
        target.ivPhoneMenu = Utils.findRequiredViewAsType(source, R.id.imgPhoneMenu, "field 'ivPhoneMenu'",ImageView.class);
        // The answer view is fetched once as a plain View and kept in ivHuaAnswerView so unbind
        // can remove its listener. It is then cast for the field, since the same view serves both
        // the field and the click handler.
        ivHuaAnswerView = Utils.findRequiredView(source, R.id.imgAnswer, "field 'ivHuaAnswer' and method 'onClick'");
        target.ivHuaAnswer = Utils.castView(ivHuaAnswerView, R.id.imgAnswer, "field 'ivHuaAnswer'",ImageView.class);
        // The debouncing listener ignores further taps until it re-enables itself on the main
        // thread, so a rapid double tap calls onClick once.
        ivHuaAnswerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivHuaSpeaker = Utils.findRequiredViewAsType(source, R.id.imgSpeaker, "field 'ivHuaSpeaker'",ImageView.class);
        target.lnMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'lnMessage'",LinearLayout.class);
        target.ivHuaMenu = Utils.findRequiredViewAsType(source, R.id.imgHuaWeiMenu, "field 'ivHuaMenu'",ImageView.class);
        // The hang-up image has no field; only its View is kept so unbind can detach the listener.
        hangUpViewView = Utils.findRequiredView(source, R.id.imgHangup, "method 'onClick'");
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
        HuaWeiFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.clHuaWei = null;
        target.tvHuaName = null;
        target.tvHuaNumber = null;
        target.tvHuaChinaMobile = null;
        target.tvHuaChronometer = null;
        target.ivPhoneMenu = null;
        target.ivHuaAnswer = null;
        target.ivHuaSpeaker = null;
        target.lnMessage = null;
        target.ivHuaMenu = null;
        ivHuaAnswerView.setOnClickListener(null);
        ivHuaAnswerView = null;
        hangUpViewView.setOnClickListener(null);
        hangUpViewView = null;
    }

    public View ivHuaAnswerView;

    public View hangUpViewView;
}
