/*
 * Binds ModuleAdapter.ViewHolder's icon and name views by id when ButterKnife.bind runs in the
 * holder's constructor. Binding fails with the quoted field name if either view is missing or has
 * another class. unbind releases both, and a second call throws.
 */
package com.ixbeza.acr.i93.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbeza.acr.i93.R;

public class ModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ModuleAdapter.ViewHolder target;

    @UiThread
    public ModuleAdapter$ViewHolder_ViewBinding(ModuleAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivModule = Utils.findRequiredViewAsType(source, R.id.iv_module, "field 'ivModule'", ImageView.class);
        target.tvModuleName = Utils.findRequiredViewAsType(source, R.id.tv_module_name, "field 'tvModuleName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModuleAdapter.ViewHolder target = this.target;
        // Clearing target marks this binder as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivModule = null;
        target.tvModuleName = null;
    }
}
