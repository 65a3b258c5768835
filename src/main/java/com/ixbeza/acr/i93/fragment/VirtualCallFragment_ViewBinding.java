/*
 * Copies the RecyclerView with id rv_content from the given root view into the fragment's
 * rvContent field. unbind clears that field and the stored target. A second unbind throws, because
 * the target is already null by then.
 */
package com.ixbeza.acr.i93.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class VirtualCallFragment_ViewBinding implements Unbinder {
  private VirtualCallFragment target;

  @UiThread
  public VirtualCallFragment_ViewBinding(VirtualCallFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VirtualCallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
