/*
 * Wires the sixteen view fields of a regular task card holder to views under the item_call_task
 * layout, and releases them on unbind. ButterKnife.bind in ViewHolder's constructor builds this
 * binder, so CallPhoneAdapter.onBindViewHolder can use any field without null checks. unbind drops
 * the holder reference and each view reference, so the binder keeps nothing alive afterward.
 */
package com.ixbeza.acr.i93.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class CallPhoneAdapter$ViewHolder_ViewBinding implements Unbinder {
    public CallPhoneAdapter.ViewHolder target;

    /**
     * Runs while the holder is constructed, on the main thread. Every field is therefore assigned
     * before the adapter first binds data to this holder.
     */
    @UiThread
    public CallPhoneAdapter$ViewHolder_ViewBinding(CallPhoneAdapter.ViewHolder target, View source) {
        this.target = target;

        // Lookups fail fast. A missing id or a view of another class raises an exception whose
        // message names the quoted field, so the layout and the field types must stay in step.
        target.ivEditor = Utils.findRequiredViewAsType(source, R.id.iv_editor, "field 'ivEditor'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvFromCall = Utils.findRequiredViewAsType(source, R.id.tv_from_call, "field 'tvFromCall'", TextView.class);
        target.ivShortcuts = Utils.findRequiredViewAsType(source, R.id.iv_shortcuts, "field 'ivShortcuts'", ImageView.class);
        target.tvShortcuts = Utils.findRequiredViewAsType(source, R.id.tv_shortcuts, "field 'tvShortcuts'", TextView.class);
        target.lnCreateShortcuts = Utils.findRequiredViewAsType(source, R.id.ln_create_shortcuts, "field 'lnCreateShortcuts'", LinearLayout.class);
        target.ivCallNow = Utils.findRequiredViewAsType(source, R.id.iv_call_now, "field 'ivCallNow'", ImageView.class);
        target.tvCallNow = Utils.findRequiredViewAsType(source, R.id.tv_call_now, "field 'tvCallNow'", TextView.class);
        target.lnCallNow = Utils.findRequiredViewAsType(source, R.id.ln_call_now, "field 'lnCallNow'", LinearLayout.class);
        target.clRootView = Utils.findRequiredViewAsType(source, R.id.cl_root_view, "field 'clRootView'", ConstraintLayout.class);
        // viewBg accepts any View, so its layout element can change class without touching this
        // line. The adapter's only use of it is setBackgroundResource.
        target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
        target.tvWordAvatar = Utils.findRequiredViewAsType(source, R.id.tv_word_avatar, "field 'tvWordAvatar'", TextView.class);
        target.ivNewPhone = Utils.findRequiredViewAsType(source, R.id.iv_new_phone, "field 'ivNewPhone'", ImageView.class);
        target.ivNewWeChat = Utils.findRequiredViewAsType(source, R.id.iv_new_we_chat, "field 'ivNewWeChat'", ImageView.class);
        target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
        target.flWordAvatar = Utils.findRequiredViewAsType(source, R.id.fl_word_avatar, "field 'flWordAvatar'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local first so the field can be cleared before the views are
        // released. A null target marks this binder as spent, and a repeated call throws.
        CallPhoneAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEditor = null;
        target.ivAvatar = null;
        target.tvFromCall = null;
        target.ivShortcuts = null;
        target.tvShortcuts = null;
        target.lnCreateShortcuts = null;
        target.ivCallNow = null;
        target.tvCallNow = null;
        target.lnCallNow = null;
        target.clRootView = null;
        target.viewBg = null;
        target.tvWordAvatar = null;
        target.ivNewPhone = null;
        target.ivNewWeChat = null;
        target.flAvatar = null;
        target.flWordAvatar = null;
    }
}
