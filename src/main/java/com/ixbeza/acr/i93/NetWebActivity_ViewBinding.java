/*
 * Connects NetWebActivity's title, progress bar and web container to its fields and routes the
 * back icon's debounced click to onClick. unbind clears these once and throws if it is called
 * again.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetWebActivity_ViewBinding implements Unbinder {
    public NetWebActivity target;

    /**
     * Held only so unbind can remove the back icon's click listener.
     */
    public View backView;

    @UiThread
    public NetWebActivity_ViewBinding(NetWebActivity target, View source) {
        this.target = target;

        View view;
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.lnWeb = Utils.findRequiredViewAsType(source, R.id.ln_web, "field 'lnWeb'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_page_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The no-argument onClick is used, so the clicked view is not passed on.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NetWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPageTitle = null;
        target.progressBar = null;
        target.lnWeb = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
