/*
 * Connects AboutActivity to its layout. The constructor looks up three display views into the
 * activity's fields and attaches a click listener to six views, each forwarding to the activity's
 * single onClick, which switches on the view id. The six clickable views are kept in fields so
 * that unbind can detach their listeners and drop the activity's references, and unbind may run
 * only once per binding.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind, so a second unbind call finds null and
     * throws.
     */
    public AboutActivity target;

    public View viewClose;
    public View viewUpdate;
    public View viewCallUs;
    public View viewUserAgreement;
    public View viewPrecautions;
    public View viewPrivacy;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the quoted field if the id is missing
        // from the layout or the view has another type. A layout change therefore shows up at bind
        // time rather than at first use.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        // DebouncingOnClickListener suppresses clicks that follow each other too quickly, so a
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_update, "method 'onClick'");
        viewUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_call_us, "method 'onClick'");
        viewCallUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onClick'");
        viewUserAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_precautions, "method 'onClick'");
        viewPrecautions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onClick'");
        viewPrivacy = view;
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
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.tvAppName = null;
        target.iv_point = null;

        // Removing each listener breaks the link from the view to the anonymous listener, which
        // holds the activity as target.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewUpdate.setOnClickListener(null);
        viewUpdate = null;
        viewCallUs.setOnClickListener(null);
        viewCallUs = null;
        viewUserAgreement.setOnClickListener(null);
        viewUserAgreement = null;
        viewPrecautions.setOnClickListener(null);
        viewPrecautions = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
    }
}
