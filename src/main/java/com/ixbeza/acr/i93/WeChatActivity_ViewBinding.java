/*
 * Connects the activity to its layout: each annotated field is filled from the source view by id,
 * and the hang-up and answer views get debounced listeners that forward to onClick. unbind
 * reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shehuan.niv.NiceImageView;

public class WeChatActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the bindings as already released.
     */
    public WeChatActivity target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    public View hungUpView;
    public View answerView;

    @UiThread
    public WeChatActivity_ViewBinding(WeChatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", NiceImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvVoiceState = Utils.findRequiredViewAsType(source, R.id.tv_voice_state, "field 'tvVoiceState'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ln_hung_up, "field 'lnHungUp' and method 'onClick'");
        target.lnHungUp = Utils.castView(view, R.id.ln_hung_up, "field 'lnHungUp'", LinearLayout.class);
        hungUpView = view;
        // ButterKnife's debouncing listener adds a short guard of its own before the one-second
        // check in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick( v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ln_answer, "field 'lnAnswer' and method 'onClick'");
        target.lnAnswer = Utils.castView(view2, R.id.ln_answer, "field 'lnAnswer'", LinearLayout.class);
        answerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick( v);
            }
        });
        target.lnMute = Utils.findRequiredViewAsType(source, R.id.ln_mute, "field 'lnMute'", LinearLayout.class);
        target.lnSpeaker = Utils.findRequiredViewAsType(source, R.id.ln_speaker, "field 'lnSpeaker'", LinearLayout.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeChatActivity target = this.target;
        // A second unbind fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvUserName = null;
        target.tvVoiceState = null;
        target.lnHungUp = null;
        target.lnAnswer = null;
        target.lnMute = null;
        target.lnSpeaker = null;
        target.chronometer = null;

        // Removing the listeners drops their references to the activity.
        hungUpView.setOnClickListener(null);
        hungUpView = null;
        answerView.setOnClickListener(null);
        answerView = null;
    }

}
