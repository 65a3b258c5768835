/*
 * Connects CallRingActivity to its layout. The switch and the list are looked up into the
 * activity's fields, and the close and complete views get debounced listeners that both call
 * onClick, which tells them apart by id.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallRingActivity_ViewBinding implements Unbinder {
    public CallRingActivity target;

    public View viewClose;
    public View viewComplete;

    @UiThread
    public CallRingActivity_ViewBinding(final CallRingActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at bind time, naming the quoted field, if the id is missing or the
        // view has another type.
        target.vibratorSwitch = Utils.findRequiredViewAsType(source, R.id.vibrator_switch, "field 'vibratorSwitch'", Switch.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper

    public void unbind() {
        CallRingActivity target = this.target;
        // unbind works once: it clears target first, so a repeat call throws, then nulls the
        // activity's bound fields and detaches both listeners.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vibratorSwitch = null;
        target.rvContent = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
        viewComplete.setOnClickListener(null);
        viewComplete = null;
    }
}
