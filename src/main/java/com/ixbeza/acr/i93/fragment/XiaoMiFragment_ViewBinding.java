/*
 * Fills XiaoMiFragment's view fields from the given root view and sends clicks on the hang-up and
 * answer icons to its onClick; unbind reverses both. Each lookup fails if the id is missing or the
 * view has the wrong type. The two clickable views are kept here so unbind can detach their
 * listeners after the fragment's fields are nulled. A second unbind throws.
 */
package com.ixbeza.acr.i93.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class XiaoMiFragment_ViewBinding implements Unbinder {
  private XiaoMiFragment target;

  private View hungUpView;

  private View answerView;

  @UiThread
  public XiaoMiFragment_ViewBinding(final XiaoMiFragment target, View source) {
    this.target = target;

    target.tvMiName = Utils.findRequiredViewAsType(source, R.id.tvMiName, "field 'tvMiName'", TextView.class);
    target.tvMiNumber = Utils.findRequiredViewAsType(source, R.id.tvMiNumber, "field 'tvMiNumber'", TextView.class);
    target.tvMiChronometer = Utils.findRequiredViewAsType(source, R.id.tvMiChronometer, "field 'tvMiChronometer'", Chronometer.class);
    target.ivMiMenu = Utils.findRequiredViewAsType(source, R.id.ivMiMenu, "field 'ivMiMenu'", ImageView.class);
    target.tvMiSpeaker = Utils.findRequiredViewAsType(source, R.id.tvMiSpeaker, "field 'tvMiSpeaker'", TextView.class);
    View view;
    // Fetched as a plain View so the same object can be stored, cast for the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ivMiHungUp, "field 'ivMiHungUp' and method 'onClick'");
    target.ivMiHungUp = Utils.castView(view, R.id.ivMiHungUp, "field 'ivMiHungUp'", ImageView.class);
    hungUpView = view;
    // Suppresses rapid repeat taps; onClick tells the two icons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMiAnswer, "field 'ivMiAnswer' and method 'onClick'");
    target.ivMiAnswer = Utils.castView(view, R.id.ivMiAnswer, "field 'ivMiAnswer'", ImageView.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivMiMessage = Utils.findRequiredViewAsType(source, R.id.ivMiMessage, "field 'ivMiMessage'", ImageView.class);
    target.tvMiKeyboard = Utils.findRequiredViewAsType(source, R.id.tvMiKeyboard, "field 'tvMiKeyboard'", TextView.class);
    target.clXiaoMi = Utils.findRequiredViewAsType(source, R.id.clXiaoMi, "field 'clXiaoMi'", ConstraintLayout.class);
    target.ivTopIndicator = Utils.findRequiredViewAsType(source, R.id.ivTopIndicator, "field 'ivTopIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoMiFragment target = this.target;
    // The target is copied to a local and the field cleared before the nulling, so a repeat call
    // fails here instead of reaching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMiName = null;
    target.tvMiNumber = null;
    target.tvMiChronometer = null;
    target.ivMiMenu = null;
    target.tvMiSpeaker = null;
    target.ivMiHungUp = null;
    target.ivMiAnswer = null;
    target.ivMiMessage = null;
    target.tvMiKeyboard = null;
    target.clXiaoMi = null;
    target.ivTopIndicator = null;

    // Detaching the listeners releases the fragment from the views' listener references.
    hungUpView.setOnClickListener(null);
    hungUpView = null;
    answerView.setOnClickListener(null);
    answerView = null;
  }
}
