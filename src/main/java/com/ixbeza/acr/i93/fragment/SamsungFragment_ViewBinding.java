/*
 * Binds a fragment's views from an inflated root view into the fragment's fields, and sends clicks
 * on three image views to the fragment's onClick; unbind undoes all of it. The constructor looks
 * up each view by resource ID through Utils. A missing view, or one of the wrong type, makes that
 * lookup throw, so the layout must contain every listed ID. The three clickable views are also
 * held here so unbind can detach their listeners. A binding can be unbound only once.
 */
package com.ixbeza.acr.i93.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class SamsungFragment_ViewBinding implements Unbinder {
  public SamsungFragment target;

  /**
   * Kept alongside target.ivSamsungAnswer so unbind can still reach this view and clear its
   * listener after the fragment's field has been nulled.
   */
  public View answerView;

  public View answerHungUpView;

  public View hungUpView;

  @UiThread
  public SamsungFragment_ViewBinding(final SamsungFragment target, View source) {
    this.target = target;

    View view;
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tvCardType, "field 'tvCardType'", TextView.class);
    target.tvChronometer = Utils.findRequiredViewAsType(source, R.id.tvChronometer, "field 'tvChronometer'", Chronometer.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivSamsungMenu = Utils.findRequiredViewAsType(source, R.id.imgSamsungMenu, "field 'ivSamsungMenu'", ImageView.class);
    // The view is fetched as a plain View first so the same instance gets both the typed field and
    // the click listener; the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.imgSamsungAnswer, "field 'ivSamsungAnswer' and method 'onClick'");
    target.ivSamsungAnswer = Utils.castView(view, R.id.imgSamsungAnswer, "field 'ivSamsungAnswer'", ImageView.class);
    answerView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap reaches
    // target.onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAnswerHungUp, "field 'ivSamsungAnswerHungUp' and method 'onClick'");
    target.ivSamsungAnswerHungUp = Utils.castView(view, R.id.imgAnswerHungUp, "field 'ivSamsungAnswerHungUp'", ImageView.class);
    answerHungUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSamsungHangup, "field 'ivSamsungHungUp' and method 'onClick'");
    target.ivSamsungHungUp = Utils.castView(view, R.id.imgSamsungHangup, "field 'ivSamsungHungUp'", ImageView.class);
    hungUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lnSamsungSendMessage = Utils.findRequiredViewAsType(source, R.id.llSendMessage, "field 'lnSamsungSendMessage'", LinearLayout.class);
    target.clSamsung = Utils.findRequiredViewAsType(source, R.id.clSamsungBg, "field 'clSamsung'", ConstraintLayout.class);
    // These two are bound without a type cast, so any View subclass satisfies the view_hung_up and
    // view_answer IDs.
    target.viewHungUp = Utils.findRequiredView(source, R.id.view_hung_up, "field 'viewHungUp'");
    target.viewAnswer = Utils.findRequiredView(source, R.id.view_answer, "field 'viewAnswer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SamsungFragment target = this.target;
    // On a second call, target is already null, so this throws before the listener removal below
    // can dereference the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardType = null;
    target.tvChronometer = null;
    target.tvName = null;
    target.tvNumber = null;
    target.ivAvatar = null;
    target.ivSamsungMenu = null;
    target.ivSamsungAnswer = null;
    target.ivSamsungAnswerHungUp = null;
    target.ivSamsungHungUp = null;
    target.lnSamsungSendMessage = null;
    target.clSamsung = null;
    target.viewHungUp = null;
    target.viewAnswer = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // anonymous listener that captures the fragment.
    answerView.setOnClickListener(null);
    answerView = null;
    answerHungUpView.setOnClickListener(null);
    answerHungUpView = null;
    hungUpView.setOnClickListener(null);
    hungUpView = null;
  }
}
