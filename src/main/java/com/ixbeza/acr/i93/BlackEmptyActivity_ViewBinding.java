/*
 * Attaches a debounced click listener to iv_back that calls the activity's onClick, and detaches
 * it in unbind.
 */
package com.ixbeza.acr.i93;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BlackEmptyActivity_ViewBinding implements Unbinder {
    public BlackEmptyActivity target;

    public View viewBack;

    @UiThread
    public BlackEmptyActivity_ViewBinding(final BlackEmptyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper

    public void unbind() {
        BlackEmptyActivity target = this.target;
        // A cleared target means unbind already ran, so a second call throws. The activity has no
        // bound fields, so only the listener is removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
