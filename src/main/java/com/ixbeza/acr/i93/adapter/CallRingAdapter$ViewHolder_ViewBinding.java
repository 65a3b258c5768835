/*
 * Binds CallRingAdapter.ViewHolder's three fields to each ringtone row's selection icon, title
 * text and root frame, and nulls them on unbind. Each lookup throws, naming the quoted field, if
 * the id is missing or the view has another class.
 */
package com.ixbeza.acr.i93.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class CallRingAdapter$ViewHolder_ViewBinding implements Unbinder {
    public CallRingAdapter.ViewHolder target;

    @UiThread
    public CallRingAdapter$ViewHolder_ViewBinding(CallRingAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivSelectState = Utils.findRequiredViewAsType(source, R.id.iv_select_state, "field 'ivSelectState'", ImageView.class);
        target.tvCallRing = Utils.findRequiredViewAsType(source, R.id.tv_call_ring, "field 'tvCallRing'", TextView.class);
        target.flRootView = Utils.findRequiredViewAsType(source, R.id.fl_root_view, "field 'flRootView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CallRingAdapter.ViewHolder target = this.target;
        // A null target means the bindings were already released, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSelectState = null;
        target.tvCallRing = null;
        target.flRootView = null;
    }
}
