/*
 * Lists module items as icon-and-name rows with no click handling. Each bind copies
 * ModuleItem.iconRes and name from the list entry at that position.
 */
package com.ixbeza.acr.i93.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbeza.acr.i93.R;

import app.fakecall.core.common.model.ModuleItem;

import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ViewHolder> {
    /**
     * Kept by reference, and the row count follows its size, so changes to it need a notify call.
     */
    public List<ModuleItem> modules;

    public ModuleAdapter(List<ModuleItem> modules) {
        this.modules = modules;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // iconRes goes to setImageResource, so it must be a drawable resource id.
        holder.ivModule.setImageResource(modules.get(position).iconRes);
        holder.tvModuleName.setText(modules.get(position).name);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_module, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_module)
        public ImageView ivModule;
        @BindView(R.id.tv_module_name)
        public TextView tvModuleName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
