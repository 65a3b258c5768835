/*
 * Connects CreateCallActivity to its layout: the constructor looks up each view by id, assigns it
 * to the activity's public fields, and sends clicks on five views to the activity's onClick. The
 * clickable views are also kept here so unbind can detach their listeners and drop every
 * reference, after which the binding cannot be used again.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateCallActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the binding as already cleared.
     */
    public CreateCallActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    public View saveView;
    public View avatarView;
    public View contactRandomView;
    public View contactSelectView;
    public View backView;

    @UiThread
    public CreateCallActivity_ViewBinding(final CreateCallActivity target, View source) {
        this.target = target;

        View view;
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
        // Clickable views are fetched once, then cast for the field and given the listener, so the
        // field and the listener refer to the same object.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has
        // moved past the first, so a double tap on save doesn't run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fl_avatar, "field 'flAvatar' and method 'onClick'");
        target.flAvatar = Utils.castView(view, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_contact_random, "field 'tvContactRandom' and method 'onClick'");
        target.tvContactRandom = Utils.castView(view, R.id.tv_contact_random, "field 'tvContactRandom'", TextView.class);
        contactRandomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact_select, "field 'tvContactSelect' and method 'onClick'");
        target.tvContactSelect = Utils.castView(view, R.id.tv_contact_select, "field 'tvContactSelect'", TextView.class);
        contactSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back arrow gets a listener but no activity field, so only backView refers to it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateCallActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds the views after unbinding.
        target.tvPageTitle = null;
        target.tvSave = null;
        target.ivAvatar = null;
        target.flAvatar = null;
        target.etName = null;
        target.etPhoneNumber = null;
        target.etNickName = null;
        target.tvContactRandom = null;
        target.tvContactSelect = null;

        // Listeners are detached before the references are dropped, so the views stop calling into
        // the activity.
        saveView.setOnClickListener(null);
        saveView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        contactRandomView.setOnClickListener(null);
        contactRandomView = null;
        contactSelectView.setOnClickListener(null);
        contactSelectView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
