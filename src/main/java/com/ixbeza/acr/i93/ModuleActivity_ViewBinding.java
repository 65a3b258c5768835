/*
 * Connects ModuleActivity's layout to its fields and click handler. The constructor looks up each
 * required view, stores it in the activity's fields, and routes the back icon and the confirm
 * button to onClick through debouncing listeners. unbind clears those fields and listeners and may
 * run only once.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class ModuleActivity_ViewBinding implements Unbinder {
    public ModuleActivity target;

    /**
     * Both views are kept so unbind can detach their listeners; the confirm button has no activity
     * field, so this is its only reference.
     */
    public View ivPageBackView;
    public View confirmView;

    @UiThread
    public ModuleActivity_ViewBinding(ModuleActivity target, View source) {
        this.target = target;

        View view;
        target.picker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'picker'", DiscreteScrollView.class);
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'pageIndicatorView'", PageIndicatorView.class);
        view = Utils.findRequiredView(source, R.id.iv_page_back, "field 'ivPageBack' and method 'onClick'");
        target.ivPageBack = Utils.castView(view, R.id.iv_page_back, "field 'ivPageBack'", ImageView.class);
        ivPageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The confirm button is looked up only to attach the click handler; onClick tells the two
        // buttons apart by view id.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModuleActivity target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picker = null;
        target.pageIndicatorView = null;
        target.ivPageBack = null;

        ivPageBackView.setOnClickListener(null);
        ivPageBackView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}
