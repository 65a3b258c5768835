/*
 * Shows a list of ringtones, each row with its title and a selected or normal icon taken from the
 * item's selected flag, and reports row taps to a Listener by position. The adapter never changes
 * a selection itself. The listener has to update the items and notify the adapter before the icons
 * change.
 */
package com.ixbeza.acr.i93.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbeza.acr.i93.R;

import shared.app.core.data.model.RingtoneItem;

import java.util.List;

/**
 * Description: 来电铃声Adapter
 */

public class CallRingAdapter extends RecyclerView.Adapter<CallRingAdapter.ViewHolder> {
    /**
     * Held by reference, so callers must notify the adapter after changing titles or selected
     * flags.
     */
    public List<RingtoneItem> ringtones;
    /**
     * May be null, in which case taps are ignored.
     */
    public Listener listener;

    public CallRingAdapter(List<RingtoneItem> ringtones, Listener listener) {
        this.ringtones = ringtones;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RingtoneItem ringtone = ringtones.get(position);
        holder.tvCallRing.setText(ringtone.title);
        // Both branches set the icon, so a recycled row never keeps the previous item's state.
        if (ringtone.selected) {
            holder.ivSelectState.setImageResource(R.mipmap.icon_ring_selected);
        } else {
            holder.ivSelectState.setImageResource(R.mipmap.icon_ring_normal);
        }
        holder.flRootView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it can be RecyclerView.NO_POSITION (-1) if
                // the row was removed after binding.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_call_ring, parent, false));
    }

    public interface Listener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_select_state)
        public ImageView ivSelectState;
        @BindView(R.id.tv_call_ring)
        public TextView tvCallRing;
        @BindView(R.id.fl_root_view)
        public FrameLayout flRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
