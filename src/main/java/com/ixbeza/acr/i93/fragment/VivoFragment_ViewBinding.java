/*
 * Wires the views of the given root into VivoFragment's fields and routes clicks on the three call
 * icons to its onClick; unbind undoes both. The constructor looks up each required id and fails if
 * one is absent or has the wrong type. It keeps the clickable views so unbind can detach their
 * listeners. unbind nulls the target first, so a second call throws.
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
import com.ixbeza.acr.i93.view.VerticalSeekBar;

public class VivoFragment_ViewBinding implements Unbinder {
  private VivoFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment's own field is nulled
   * separately.
   */
  private View answerHungUpView;

  private View hungUpView;

  private View answerView;

  @UiThread
  public VivoFragment_ViewBinding(final VivoFragment target, View source) {
    this.target = target;

    target.tvVivoName = Utils.findRequiredViewAsType(source, R.id.tvVivoName, "field 'tvVivoName'", TextView.class);
    target.clVivoRingState = Utils.findRequiredViewAsType(source, R.id.clVivoRingState, "field 'clVivoRingState'", ConstraintLayout.class);
    View view;
    // Looked up as a plain View first, because the same object is both stored and given a
    // listener. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivVivoAnswerHungUp, "field 'ivVivoAnswerHungUp' and method 'onClick'");
    target.ivVivoAnswerHungUp = Utils.castView(view, R.id.ivVivoAnswerHungUp, "field 'ivVivoAnswerHungUp'", ImageView.class);
    answerHungUpView = view;
    // The debounced listener forwards to the fragment's onClick, which tells the three icons apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVivoMenu = Utils.findRequiredViewAsType(source, R.id.ivVivoMenu, "field 'ivVivoMenu'", ImageView.class);
    target.clVivo = Utils.findRequiredViewAsType(source, R.id.clVivo, "field 'clVivo'", ConstraintLayout.class);
    target.tvVivoChronometer = Utils.findRequiredViewAsType(source, R.id.tvVivoChronometer, "field 'tvVivoChronometer'", Chronometer.class);
    target.ivVivoIndicator = Utils.findRequiredViewAsType(source, R.id.ivVivoIndicator, "field 'ivVivoIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivVivoHungUp, "field 'ivVivoHungUp' and method 'onClick'");
    target.ivVivoHungUp = Utils.castView(view, R.id.ivVivoHungUp, "field 'ivVivoHungUp'", ImageView.class);
    hungUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVivoAnswer, "field 'ivVivoAnswer' and method 'onClick'");
    target.ivVivoAnswer = Utils.castView(view, R.id.ivVivoAnswer, "field 'ivVivoAnswer'", ImageView.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.verticalSeekBar = Utils.findRequiredViewAsType(source, R.id.verticalSeekBar, "field 'verticalSeekBar'", VerticalSeekBar.class);
    target.tvVivoNumber = Utils.findRequiredViewAsType(source, R.id.tvVivoNumber, "field 'tvVivoNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VivoFragment target = this.target;
    // Detects a repeat unbind. The target is read into a local before the field is cleared, so the
    // nulling below can still reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVivoName = null;
    target.clVivoRingState = null;
    target.ivVivoAnswerHungUp = null;
    target.ivVivoMenu = null;
    target.clVivo = null;
    target.tvVivoChronometer = null;
    target.ivVivoIndicator = null;
    target.ivVivoHungUp = null;
    target.ivVivoAnswer = null;
    target.verticalSeekBar = null;
    target.tvVivoNumber = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, even if the views
    // stay alive.
    answerHungUpView.setOnClickListener(null);
    answerHungUpView = null;
    hungUpView.setOnClickListener(null);
    hungUpView = null;
    answerView.setOnClickListener(null);
    answerView = null;
  }
}
