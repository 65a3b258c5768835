/*
 * Connects MainActivity's layout to its fields and its click handler. The constructor looks up
 * each view, casts it into the target's field and routes clicks through a debounced listener to
 * MainActivity.onClick; unbind undoes both. unbind must run only once, because a second call
 * throws.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as cleared.
   */
  public MainActivity target;

  /**
   * These view fields are kept only so unbind can remove their click listeners.
   */
  public View phoneCallView;

  public View weChatCallView;

  public View openProView;

  public View settingView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the lookup fails with the quoted description of what needed it.
    view = Utils.findRequiredView(source, R.id.tvPhoneCall, "field 'tvPhoneCall' and method 'onClick'");
    target.tvPhoneCall = Utils.castView(view, R.id.tvPhoneCall, "field 'tvPhoneCall'", TextView.class);
    phoneCallView = view;
    // The debouncing listener filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeChatCall, "field 'tvWeChatCall' and method 'onClick'");
    target.tvWeChatCall = Utils.castView(view, R.id.tvWeChatCall, "field 'tvWeChatCall'", TextView.class);
    weChatCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenPro, "field 'ivOpenPro' and method 'onClick'");
    target.ivOpenPro = Utils.castView(view, R.id.ivOpenPro, "field 'ivOpenPro'", ImageView.class);
    openProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views have no click handler, so only the field is assigned.
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    // ivSetting has no field in MainActivity; the view is kept only for its listener.
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onClick'");
    settingView = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneCall = null;
    target.tvWeChatCall = null;
    target.ivOpenPro = null;
    target.clRootView = null;
    target.iv_point = null;

    phoneCallView.setOnClickListener(null);
    phoneCallView = null;
    weChatCallView.setOnClickListener(null);
    weChatCallView = null;
    openProView.setOnClickListener(null);
    openProView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
