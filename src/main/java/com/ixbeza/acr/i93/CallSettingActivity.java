package com.ixbeza.acr.i93;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import app.call.common.core.event.CallTaskEvent;

/**
 * Call settings: the delay before a fake call rings, whether a missed call rings once more, the
 * ringtone and vibration (CallRingActivity) and the phone style (ModuleActivity). Each change is
 * saved at once to the keys the call screens read.
 */
public class CallSettingActivity extends BaseActivity {
    private static final int REQUEST_RING = 1;
    private static final int REQUEST_MODULE = 2;
    /**
     * The delays in seconds that CallPhoneAdapter has labels for; 1 rings at once.
     */
    private static final int[] CALL_TIMES = {1, 3, 5, 10, 30, 60};

    public SPUtils preferences = SPUtils.getInstance();
    public TextView tvCallTime;
    public TextView tvRing;
    public TextView tvModule;
    public Switch repeatSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_setting;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        tvCallTime = findViewById(R.id.tv_call_time);
        tvRing = findViewById(R.id.tv_ring);
        tvModule = findViewById(R.id.tv_module);
        repeatSwitch = findViewById(R.id.repeat_switch);

        tvCallTime.setText(callTimeLabel(preferences.getInt("call_time", 1)));
        tvRing.setText(preferences.getString("ringTitle", "系统默认"));
        tvModule.setText(preferences.getString("phone_module", ""));
        repeatSwitch.setChecked(preferences.getBoolean("isRepeat", false));
        repeatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> preferences.put("isRepeat", isChecked));

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_call_time).setOnClickListener(v -> chooseCallTime());
        findViewById(R.id.rl_ring).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CallRingActivity.class), REQUEST_RING));
        findViewById(R.id.rl_module).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ModuleActivity.class).putExtra("isChange", true), REQUEST_MODULE));
    }

    /**
     * Same wording as VirtualCallFragment's tip for the delay.
     */
    public static String callTimeLabel(int callTime) {
        return callTime == 1 ? "立即来电" : callTime + "秒后来电";
    }

    /**
     * A new delay also arms VirtualCallFragment's one-shot tip, and its list reloads so the cards
     * show the new delay.
     */
    public final void chooseCallTime() {
        String[] labels = new String[CALL_TIMES.length];
        for (int i = 0; i < CALL_TIMES.length; i++) {
            labels[i] = callTimeLabel(CALL_TIMES[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle("来电时间")
                .setItems(labels, (dialog, which) -> {
                    preferences.put("call_time", CALL_TIMES[which]);
                    preferences.put("isShowCallTimeTip", true);
                    tvCallTime.setText(labels[which]);
                    EventBus.getDefault().post(new CallTaskEvent(true, -1));
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens save their choice themselves; only the shown text is refreshed here.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_RING) {
            tvRing.setText(data.getStringExtra("ringTitle"));
        } else if (requestCode == REQUEST_MODULE) {
            tvModule.setText(data.getStringExtra("module"));
        }
    }
}
