/*
 * Lets the user pick which phone-maker style the simulated incoming-call screen imitates, shown as
 * a scrolling carousel with a page indicator. initData builds five entries from the parallel
 * itemIDs and itemTexts arrays and adds the "(推荐)" suffix to the entry for the detected ROM. It
 * then orders the list: the last saved choice moves to the front, and on a first selection the
 * detected ROM's entry is also swapped in. Confirm saves the centred label under "phone_module".
 * In change mode it returns that label as the result; otherwise it seeds first-run preferences and
 * opens MainActivity.
 */
package com.ixbeza.acr.i93;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.rd.PageIndicatorView;
import com.ixbeza.acr.i93.adapter.ModuleAdapter;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import app.fakecall.core.common.model.ModuleItem;
import app.permission.dialog.PrivacyDialogs;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleActivity extends BaseActivity {

    @BindView(R.id.picker)
    public DiscreteScrollView picker;
    @BindView(R.id.page_indicator_view)
    public PageIndicatorView pageIndicatorView;
    @BindView(R.id.iv_page_back)
    public ImageView ivPageBack;

    /**
     * 数据
     */
    public List<ModuleItem> items = new ArrayList<>();
    /**
     * Runs parallel to itemTexts, so index i of both arrays describes one entry and the two must
     * keep the same length and order.
     */
    public int[] itemIDs = new int[]{R.mipmap.icon_huwei, R.mipmap.icon_xiaomi, R.mipmap.icon_vivo, R.mipmap.icon_oppo, R.mipmap.icon_sanxing};
    /**
     * These labels are also the values saved under "phone_module", and PhoneActivity matches them
     * exactly after removing the suffix, so renaming one here breaks that match.
     */
    public String[] itemTexts = new String[]{"华为", "小米", "vivo", "OPPO", "三星"};

    /**
     * True when the caller passed isChange; the back icon is then shown and confirm returns a
     * result instead of starting MainActivity.
     */
    public boolean isChange;

    @Override
    public int getLayoutId() {
        return R.layout.activity_module;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        isChange = getIntent().getBooleanExtra("isChange", false);

        // On a first selection the swipe-back gesture is disabled and the notification reminder
        // runs; only change mode reveals the back icon.
        if (!isChange) {
            getSwipeBackLayout().setEnableGesture(false);
            PrivacyDialogs.remindNotificationIfDisabled(this);
        } else {
            ivPageBack.setVisibility(View.VISIBLE);
        }
        // Exactly one label gets the suffix: the one for the detected ROM, or index 0 when none of
        // the four checks match. itemTexts is an instance field, so the suffix is added once per
        // screen.
        if (RomUtils.isOppo()) {
            itemTexts[3] += "(推荐)";
        } else if (RomUtils.isVivo()) {
            itemTexts[2] += "(推荐)";
        } else if (RomUtils.isXiaomi()) {
            itemTexts[1] += "(推荐)";
        } else if (RomUtils.isSamsung()) {
            itemTexts[4] += "(推荐)";
        } else {
            itemTexts[0] += "(推荐)";
        }
        // The saved value keeps any suffix it had when stored, so it matches a label only if the
        // ROM tagging gives the same text now; an empty value matches nothing.
        String lastSelectedModule = SPUtils.getInstance().getString("phone_module", "");
        // 根据用户选择加入模型
        for (int i = 0; i < itemTexts.length; i++) {
            // A match is inserted at the front and the others keep array order; for example, a
            // saved label at index 2 gives the order 2, 0, 1, 3, 4.
            if (!TextUtils.isEmpty(lastSelectedModule) && lastSelectedModule.equals(itemTexts[i])) {
                items.add(0, new ModuleItem(itemTexts[i], itemIDs[i]));
            } else {
                items.add(new ModuleItem(itemTexts[i], itemIDs[i]));
            }
        }
        // 根据当前手机类型显示置顶
        if (!isChange) {
            // Swaps position 0 with the ROM's array index in the list as built above; with no
            // saved label this brings the detected ROM's entry to the front. The fallback ROM's
            // entry is already first, so it needs no swap.
            if (RomUtils.isOppo()) {
                Collections.swap(items, 0, 3);
            } else if (RomUtils.isVivo()) {
                Collections.swap(items, 0, 2);
            } else if (RomUtils.isXiaomi()) {
                Collections.swap(items, 0, 1);
            } else if (RomUtils.isSamsung()) {
                Collections.swap(items, 0, 4);
            }
        }
        // The indicator count and the adapter both come from items, so carousel positions and
        // indicator dots line up one to one.
        pageIndicatorView.setCount(items.size());
        picker.setAdapter(new ModuleAdapter(items));
        picker.setOverScrollEnabled(false);
        // The centred item is drawn at 1.05 scale and the neighbouring items at down to 0.8,
        // scaled about their centres.
        ScaleTransformer.Builder builder = new ScaleTransformer.Builder();
        builder.setMaxScale(1.05f);
        builder.setMinScale(0.8f);
        builder.setPivotX(Pivot.X.CENTER);
        builder.setPivotY(Pivot.Y.CENTER);
        picker.setItemTransformer(builder.build());
        picker.addOnItemChangedListener((current, position) -> pageIndicatorView.setSelection(position));
    }

    @OnClick({R.id.tv_confirm, R.id.iv_page_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.tv_confirm:
                // getCurrentItem indexes the same reordered list the adapter shows, so the saved
                // name is the label currently centred, suffix included.
                SPUtils.getInstance().put("phone_module", items.get(picker.getCurrentItem()).name);
                if (isChange) {
                    Intent intent = new Intent();
                    intent.putExtra("module", items.get(picker.getCurrentItem()).name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // 获取默认系统的铃声
                    try {
                        // Saves the device's current default ringtone URI as callRing, which
                        // PhoneActivity plays; a null URI leaves any earlier value. An exception
                        // returns early, so the defaults below are not written and the screen
                        // stays open.
                        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri
                                (this, RingtoneManager.TYPE_RINGTONE);
                        String ringUriStr = actualDefaultRingtoneUri != null ? actualDefaultRingtoneUri.toString() : null;

                        if (ringUriStr != null) {
                            SPUtils.getInstance().put("callRing", ringUriStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // First-run defaults: no chances, call_time 1, vibration on and repeat off;
                    // PhoneActivity reads chance_count, isVibrator and isRepeat.
                    SPUtils.getInstance().put("chance_count", 0);
                    SPUtils.getInstance().put("call_time", 1);
                    SPUtils.getInstance().put("isVibrator", true);
                    SPUtils.getInstance().put("isRepeat", false);

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("module", items.get(picker.getCurrentItem()).name);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
