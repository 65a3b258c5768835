/*
 * Connects SettingActivity's layout to its fields and click handler. The constructor puts seven
 * views into the activity's fields and gives each of the nine clickable views a debounced
 * listener. Every listener passes the clicked view to onClick, which switches on its id.
 * References to the clickable views are kept so unbind can detach their listeners after clearing
 * the fields. unbind can be called only once.
 */
package com.ixbeza.acr.i93;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the binding as already released.
   */
  public SettingActivity target;

  /**
   * Each view* field holds one clickable view so unbind can remove its listener. Back, feedback,
   * score, share, about and callSetting have no field on the activity, so these fields are the
   * only references to them.
   */
  public View viewFlMoreApp;

  public View viewLnProVip;

  public View viewIvClose;

  public View viewBack;

  public View viewFeedback;

  public View viewScore;

  public View viewShare;

  public View viewAbout;

  public View viewCallSetting;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once and then cast. A wrong type
    // throws with the field name in the message.
    view = Utils.findRequiredView(source, R.id.fl_more_app, "field 'flMoreApp' and method 'onClick'");
    target.flMoreApp = Utils.castView(view, R.id.fl_more_app, "field 'flMoreApp'", FrameLayout.class);
    viewFlMoreApp = view;
    // While one click's re-enable is still waiting on the main thread, further clicks on any
    // debounced view are ignored, so a double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view is passed on so onClick can switch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_pro_vip, "field 'lnProVip' and method 'onClick'");
    target.lnProVip = Utils.castView(view, R.id.ln_pro_vip, "field 'lnProVip'", LinearLayout.class);
    viewLnProVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // lnMoreApp, bannerMore, iv_point and iv_ad get no listener here. Binding fails at once if the
    // layout lacks one of them or it has another type.
    target.lnMoreApp = Utils.findRequiredViewAsType(source, R.id.ln_more_app, "field 'lnMoreApp'", LinearLayout.class);
    target.bannerMore = Utils.findRequiredViewAsType(source, R.id.banner_more, "field 'bannerMore'", Banner.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.score, "method 'onClick'");
    viewScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.callSetting, "method 'onClick'");
    viewCallSetting = view;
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
    SettingActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the listeners are removed. Each listener still holds the
    // target captured at bind time, and removing the listeners drops that reference from the
    // views.
    target.flMoreApp = null;
    target.lnProVip = null;
    target.lnMoreApp = null;
    target.bannerMore = null;
    target.iv_point = null;
    target.iv_close = null;
    target.iv_ad = null;

    viewFlMoreApp.setOnClickListener(null);
    viewFlMoreApp = null;
    viewLnProVip.setOnClickListener(null);
    viewLnProVip = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewScore.setOnClickListener(null);
    viewScore = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewCallSetting.setOnClickListener(null);
    viewCallSetting = null;
  }
}
