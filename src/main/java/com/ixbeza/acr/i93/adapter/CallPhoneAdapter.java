/*
 * Feeds a RecyclerView with one card per call task, followed by a single "add" footer card, for
 * one of two call types chosen at construction. getItemCount and getItemViewType reserve the last
 * position for the footer, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * styles each card from its task, the type and the shared "call_time" preference. Card actions go
 * to the Listener with the task and its current adapter position, and the footer's add action is
 * blocked while maxReached is set.
 */
package com.ixbeza.acr.i93.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbeza.acr.i93.R;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import app.permission.dialog.AdStateChecker;

import java.util.List;

public class CallPhoneAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. Positions 0 to size-1 map straight onto this list, so any
     * change to it needs a notify call before the next layout.
     */
    public List<CallPhoneTask> tasks;
    /**
     * May be null; every click handler checks it before calling.
     */
    public Listener listener;
    /**
     * 1 selects the phone styling branch and 2 the other card branch. In the footer, any value
     * other than 1 gets the second background.
     */
    public int type;
    public boolean maxReached;

    public CallPhoneAdapter(int type, List<CallPhoneTask> tasks, Listener listener) {
        this.type = type;
        this.tasks = tasks;
        this.listener = listener;
    }

    /**
     * Only stores the flag. The footer's dimming, label and click guard change the next time it is
     * bound, so callers refresh the footer position afterward.
     */
    public void setMaxReached(boolean maxReached) {
        this.maxReached = maxReached;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer. With 3 tasks there are 4 items and the footer sits at
        // position 3; an empty list still shows the footer alone.
        return tasks.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the item after the last task is the footer
        if (position == tasks.size()) {
            // 18 tags the footer, and onCreateViewHolder tests the same value, so both places must
            // change together. Every other position gets the base default view type.
            return 18;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewGroup.LayoutParams params;
        ViewGroup.MarginLayoutParams layoutParams;
        // Every card, footer included, is sized to 82% of screen width. On a 1080px screen, 1080 ×
        // 0.82 = 885.6, which the cast truncates to 885.
        int itemWidth = (int) (ScreenUtils.getScreenWidth() * 0.82F);
        if (viewHolder instanceof FootViewHolder) {
            FootViewHolder holder = (FootViewHolder) viewHolder;
            params = holder.clRootView.getLayoutParams();
            params.width = itemWidth;
            holder.clRootView.setLayoutParams(params);
            if (type == 2) {
                // The cast assumes ivAvatar sits in a ConstraintLayout in the footer layout. The
                // regular card casts to FrameLayout.LayoutParams instead.
                layoutParams = (ConstraintLayout.LayoutParams) holder.ivAvatar.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(112.0F);
                layoutParams.height = SizeUtils.dp2px(112.0F);
                holder.ivAvatar.setLayoutParams(layoutParams);
            }
            holder.viewBg.setBackgroundResource(type == 1 ? R.mipmap.bg_phone_card_add : R.mipmap.bg_wc_card_add);
            // While the limit is reached, the add area is dimmed to 40% and its label switches. It
            // stays clickable, and the listener below shows a toast instead of calling onAddCall.
            holder.flAddCall.setAlpha(maxReached ? 0.4f : 1.0f);
            holder.tvCustomCall.setText(maxReached ? R.string.call_max_reached : R.string.custom_call);
            holder.flAddCall.setOnClickListener(v -> {
                if (maxReached) {
                    ToastUtils.showShort(R.string.call_max_reached);
                    return;
                }
                if (listener != null) {
                    listener.onAddCall();
                }
            });
        } else if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            params = holder.clRootView.getLayoutParams();
            params.width = itemWidth;
            holder.clRootView.setLayoutParams(params);
            // position is below tasks.size() here, because only the footer position returns view
            // type 18. Random tasks hide the edit button.
            final CallPhoneTask task = tasks.get(position);
            //编辑来电
            holder.ivEditor.setVisibility(task.isRandom() ? View.GONE : View.VISIBLE);
            holder.tvFromCall.setText(task.getName());
            // Types other than 1 and 2 skip the background, avatar and badge settings.
            switch (type) {
                case 1://电话来电
                    holder.viewBg.setBackgroundResource(task.isRandom() ? R.mipmap.bg_phone_card_default : R.mipmap.bg_phone_card);
                    holder.ivShortcuts.setImageResource(R.mipmap.icon_shortcut);
                    holder.ivCallNow.setImageResource(R.mipmap.icon_call_now);
                    holder.tvWordAvatar.setText(task.getName());
                    // The badge shows only when task.recorded is set. The same rule drives
                    // ivNewWeChat for type 2.
                    holder.ivNewPhone.setVisibility(task.recorded ? View.VISIBLE : View.GONE);
                    // Random tasks show the stock avatar at 112dp, while other tasks show their
                    // name in the word avatar at 102dp. INVISIBLE keeps the hidden frame's space
                    // in the layout.
                    if (task.isRandom()) {
                        holder.flWordAvatar.setVisibility(View.INVISIBLE);
                        holder.ivAvatar.setImageResource(R.mipmap.icon_default_avatar);
                        holder.flAvatar.setVisibility(View.VISIBLE);
                        layoutParams = (FrameLayout.LayoutParams) holder.ivAvatar.getLayoutParams();
                        layoutParams.width = SizeUtils.dp2px(112.0F);
                        layoutParams.height = SizeUtils.dp2px(112.0F);
                        holder.ivAvatar.setLayoutParams(layoutParams);
                    } else {
                        holder.flWordAvatar.setVisibility(View.VISIBLE);
                        holder.flAvatar.setVisibility(View.INVISIBLE);
                        layoutParams = (FrameLayout.LayoutParams) holder.tvWordAvatar.getLayoutParams();
                        layoutParams.width = SizeUtils.dp2px(102.0F);
                        layoutParams.height = SizeUtils.dp2px(102.0F);
                        holder.tvWordAvatar.setLayoutParams(layoutParams);
                    }
                    break;
                case 2://微信来电
                    // Type 2 always uses the image avatar. Non-random tasks get 100dp: Glide loads
                    // avatarPath when it is non-empty, and otherwise a non-negative customAvatar
                    // picks a resource from AdStateChecker.avatarResIds. Random tasks get 112dp
                    // and the stock avatar.
                    holder.viewBg.setBackgroundResource(task.isRandom() ? R.mipmap.bg_wc_card_default : R.mipmap.bg_wc_card);
                    holder.flWordAvatar.setVisibility(View.INVISIBLE);
                    holder.flAvatar.setVisibility(View.VISIBLE);
                    holder.ivNewWeChat.setVisibility(task.recorded ? View.VISIBLE : View.GONE);
                    if (!task.isRandom()) {
                        layoutParams = (FrameLayout.LayoutParams) holder.ivAvatar.getLayoutParams();
                        layoutParams.width = SizeUtils.dp2px(100.0F);
                        layoutParams.height = SizeUtils.dp2px(100.0F);
                        holder.ivAvatar.setLayoutParams(layoutParams);
                        if (!TextUtils.isEmpty(task.getAvatarPath())) {
                            Glide.with(viewHolder.itemView.getContext())
                                    .load(task.getAvatarPath())
                                    .into(holder.ivAvatar);
                        } else if (task.getCustomAvatar() >= 0) {
                            // customAvatar must be within the array's bounds, or the lookup throws
                            // ArrayIndexOutOfBoundsException.
                            holder.ivAvatar.setImageResource(AdStateChecker.avatarResIds[task.getCustomAvatar()]);
                        }
                    } else {
                        layoutParams = (FrameLayout.LayoutParams) holder.ivAvatar.getLayoutParams();
                        layoutParams.width = SizeUtils.dp2px(112.0F);
                        layoutParams.height = SizeUtils.dp2px(112.0F);
                        holder.ivAvatar.setLayoutParams(layoutParams);
                        holder.ivAvatar.setImageResource(R.mipmap.icon_default_avatar);
                    }
                    break;
            }
            // The delay setting is read from shared preferences on each bind, defaulting to 1. The
            // values 1, 3, 5, 10, 30 and 60 pick a label; any other value leaves the label as the
            // layout or an earlier bind set it.
            int callTime = SPUtils.getInstance().getInt("call_time", 1);
            switch (callTime) {
                case 1:
                    holder.tvCallNow.setText(R.string.call_now);
                    break;
                case 3:
                    holder.tvCallNow.setText(R.string.three_seconds_later);
                    break;
                case 5:
                    holder.tvCallNow.setText(R.string.five_seconds_later);
                    break;
                case 10:
                    holder.tvCallNow.setText(R.string.ten_seconds_later);
                    break;
                case 30:
                    holder.tvCallNow.setText(R.string.thirty_seconds_later);
                    break;
                case 60:
                    holder.tvCallNow.setText(R.string.sixty_seconds_later);
                    break;
            }

            // Handlers capture the task at bind time but read getAdapterPosition at click time.
            // That position tracks moves since binding and is RecyclerView.NO_POSITION (-1) if the
            // item was removed.
            holder.ivEditor.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEdit(task, viewHolder.getAdapterPosition());
                }
            });

            holder.lnCallNow.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCallNow(task, viewHolder.getAdapterPosition(), false);
                }
            });
            // Same callback as a tap, with longClick set to true so the listener can tell the two
            // apart.
            holder.lnCallNow.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onCallNow(task, viewHolder.getAdapterPosition(), true);
                }
                // Consumed, so the tap listener doesn't also fire when the finger lifts.
                return true;
            });
            holder.lnCreateShortcuts.setOnClickListener(v -> {
                if (listener != null) {
                    // The word-avatar view is passed as the shortcutLabel argument.
                    listener.onCreateShortcut(task, viewHolder.getAdapterPosition(), holder.tvWordAvatar);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 18) {
            // attachToRoot is false because RecyclerView adds the item view itself. The parent is
            // still passed so the layout's root layout params are applied.
            return new FootViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_call_task_foot, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_call_task, parent, false));
        }
    }

    /**
     * Footer card with the add button. Its fields are filled by ButterKnife.bind through
     * CallPhoneAdapter$FootViewHolder_ViewBinding.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_bg)
        public View viewBg;
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_custom_call)
        public TextView tvCustomCall;
        @BindView(R.id.fl_add_call)
        public LinearLayout flAddCall;
        @BindView(R.id.cl_root_view)
        public ConstraintLayout clRootView;
        @BindView(R.id.iv_add_call)
        public ImageView ivAddCall;
        @BindView(R.id.tv_add_call)
        public TextView tvAddCall;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Task card holder. Its fields are set by ButterKnife.bind in the constructor, before any call
     * to onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_editor)
        public ImageView ivEditor;
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_from_call)
        public TextView tvFromCall;
        @BindView(R.id.iv_shortcuts)
        public ImageView ivShortcuts;
        @BindView(R.id.tv_shortcuts)
        public TextView tvShortcuts;
        @BindView(R.id.ln_create_shortcuts)
        public LinearLayout lnCreateShortcuts;
        @BindView(R.id.iv_call_now)
        public ImageView ivCallNow;
        @BindView(R.id.tv_call_now)
        public TextView tvCallNow;
        @BindView(R.id.ln_call_now)
        public LinearLayout lnCallNow;
        @BindView(R.id.cl_root_view)
        public ConstraintLayout clRootView;
        @BindView(R.id.view_bg)
        public View viewBg;
        @BindView(R.id.tv_word_avatar)
        public TextView tvWordAvatar;
        @BindView(R.id.iv_new_phone)
        public ImageView ivNewPhone;
        @BindView(R.id.iv_new_we_chat)
        public ImageView ivNewWeChat;
        @BindView(R.id.fl_avatar)
        public FrameLayout flAvatar;
        @BindView(R.id.fl_word_avatar)
        public FrameLayout flWordAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for card actions. Position arguments come from getAdapterPosition at click time,
     * and onAddCall is called only while maxReached is false.
     */
    public interface Listener {
        void onEdit(CallPhoneTask task, int position);

        void onCallNow(CallPhoneTask task, int position, boolean longClick);

        void onCreateShortcut(CallPhoneTask task, int position, View shortcutLabel);

        void onAddCall();
    }
}
