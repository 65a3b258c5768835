/*
 * Binds the footer holder's seven view fields to views found by id under the given root, and
 * clears them again on unbind. ButterKnife.bind in FootViewHolder's constructor creates this
 * binder, so every field is set before CallPhoneAdapter.onBindViewHolder reads it. The target
 * field serves as the bound flag: it is non-null while bound and null after unbind.
 */
package com.ixbeza.acr.i93.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class CallPhoneAdapter$FootViewHolder_ViewBinding implements Unbinder {
    public CallPhoneAdapter.FootViewHolder target;

    @UiThread
    public CallPhoneAdapter$FootViewHolder_ViewBinding(CallPhoneAdapter.FootViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or the view has another
        // class, and the message names the quoted field. viewBg is kept as a plain View; the
        // others are cast to their declared types.
        target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvCustomCall = Utils.findRequiredViewAsType(source, R.id.tv_custom_call, "field 'tvCustomCall'", TextView.class);
        target.flAddCall = Utils.findRequiredViewAsType(source, R.id.fl_add_call, "field 'flAddCall'", LinearLayout.class);
        target.clRootView = Utils.findRequiredViewAsType(source, R.id.cl_root_view, "field 'clRootView'", ConstraintLayout.class);
        target.ivAddCall = Utils.findRequiredViewAsType(source, R.id.iv_add_call, "field 'ivAddCall'", ImageView.class);
        target.tvAddCall = Utils.findRequiredViewAsType(source, R.id.tv_add_call, "field 'tvAddCall'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallPhoneAdapter.FootViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewBg = null;
        target.ivAvatar = null;
        target.tvCustomCall = null;
        target.flAddCall = null;
        target.clRootView = null;
        target.ivAddCall = null;
        target.tvAddCall = null;
    }
}
