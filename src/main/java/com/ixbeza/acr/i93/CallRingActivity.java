/*
 * Lets the user pick the call ringtone from the system ringtone list, preview it and toggle
 * vibration, then saves the choice to SPUtils on Done and returns its title. initData sets up the
 * adapter and starts loadRingtones, which reads ringtones off the UI thread and marks the saved
 * one. onItemClick moves the single selection and plays a preview through the shared MediaPlayer.
 * selectedPosition and the selected flags in ringtones are kept in step, and the complete button
 * reads selectedPosition.
 */
package com.ixbeza.acr.i93;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbeza.acr.i93.adapter.CallRingAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import shared.app.core.data.model.RingtoneItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CallRingActivity extends BaseActivity implements CallRingAdapter.Listener {
    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    @BindView(R.id.vibrator_switch)
    public Switch vibratorSwitch;

    /**
     * The same list is given to the adapter, and it is changed only on the UI thread, each time
     * followed by notifyDataSetChanged.
     */
    public List<RingtoneItem> ringtones = new ArrayList<>();
    public SPUtils preferences = SPUtils.getInstance();
    public CallRingAdapter adapter;
    public Dialog loadingDialog;//正在加载对话框
    public int selectedPosition = -1;//选中的铃声位置，-1表示没有选中
    public MediaPlayer player;//播放铃声，试听铃声

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        adapter = new CallRingAdapter(ringtones, this);
        rvContent.setAdapter(adapter);

        // Loading starts before the saved vibration flag is read. The flag defaults to false, so
        // on a first run the switch shows off.
        loadRingtones();

        boolean isVibrator = preferences.getBoolean("isVibrator", false);
        vibratorSwitch.setChecked(isVibrator);
    }

    public final void loadRingtones() {
        showLoading();
        // The manager is built on the UI thread; the cursor is read on the worker thread into a
        // list of its own, which joins the adapter's list on the UI thread.
        RingtoneManager rm = new RingtoneManager(CallRingActivity.this);
        new Thread(() -> {
            List<RingtoneItem> loaded = new ArrayList<>();
            Cursor cursor = rm.getCursor();
            // With no cursor from the system, the loading dialog is closed and the list stays
            // empty.
            if (cursor == null) {
                runOnUiThread(this::dismissLoading);
                return;
            }
            try {
                if (cursor.isClosed()) {
                    runOnUiThread(this::dismissLoading);
                    return;
                }
                while (cursor.moveToNext()) {
                    if (cursor.isClosed()) {
                        return;
                    }
                    // Title and URI are both taken from the row the cursor currently points at.
                    String title = rm.getRingtone(cursor.getPosition()).getTitle(CallRingActivity.this);
                    String uri = rm.getRingtoneUri(cursor.getPosition()).toString();
                    if (!(TextUtils.isEmpty(preferences.getString("ringTitle", "")))) {//之前设置过铃声

                        // A row matches the saved ringtone by title or by URI, so several rows
                        // sharing a title can all be marked. The loop below keeps the first marked
                        // row.
                        if (title.equals(preferences.getString("ringTitle", "")) || uri.equals(preferences.getString("callRing", ""))) {
                            loaded.add(new RingtoneItem(true, title, uri));
                        } else {
                            loaded.add(new RingtoneItem(false, title, uri));
                        }
                    } else {
                        loaded.add(new RingtoneItem(false, title, uri));
                    }
                }
                // This update and the dismissal posted in finally run on the UI thread in the
                // order posted, so the rows are in place before the loading dialog closes.
                runOnUiThread(() -> {
                    ringtones.addAll(loaded);
                    if (TextUtils.isEmpty(preferences.getString("ringTitle", ""))) {//之前未设置过铃声
                        // With no saved title the first row becomes the default: of 12 loaded
                        // rows, row 0 is marked and selectedPosition becomes 0.
                        if (ringtones.size() > 0)
                            ringtones.get(0).selected = true;
                    }
                    // 完成时保存的位置与已选中的铃声保持一致
                    for (int index = 0; index < ringtones.size(); index++) {
                        if (ringtones.get(index).selected) {
                            selectedPosition = index;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
            } catch (Exception e) {
                // A failure while reading rows skips the list update but still reaches finally,
                // which closes the dialog and the cursor.
                e.printStackTrace();
            } finally {
                runOnUiThread(this::dismissLoading);
                cursor.close();
            }
        }).start();
    }

    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void releasePlayer() {
        // The null check lets this run even when no preview was ever played, and clearing player
        // afterwards makes a second call do nothing.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public final void showLoading() {
        loadingDialog = new Dialog(CallRingActivity.this, R.style.CustomDialog);
        loadingDialog.setContentView(R.layout.dialog_progress_logo);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }

    @OnClick({R.id.iv_close, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:  //关闭
                finish();
                break;
            case R.id.tv_complete:  //完成
                // Saves the row at selectedPosition, which the load step and onItemClick keep
                // on the selected row. With no row selected the saved ringtone stays.
                preferences.put("isVibrator", vibratorSwitch.isChecked()); //振动状态
                // Vibration was saved just above, so it persists even when this early exit closes
                // without a result.
                if (selectedPosition < 0) {
                    finish();
                    break;
                }
                preferences.put("callRing", ringtones.get(selectedPosition).uri);//铃声路径
                preferences.put("ringTitle", ringtones.get(selectedPosition).title);//铃声标题
                // The caller gets the chosen title under the same ringTitle key used for storage,
                // together with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("ringTitle",ringtones.get(selectedPosition).title);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing after the super call frees the player whether or not onStop already paused it.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This only pauses, so the player stays allocated until onDestroy or the next preview.
        if (player != null && player.isPlaying())
            player.pause();
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_call_ring;
    }

    @Override

    public void initAnylayerShow() {

    }


    @Override
    public void onItemClick(int position) {
        // Clearing every flag before setting one keeps exactly one row selected, matching
        // selectedPosition.
        selectedPosition = position;
        for (RingtoneItem item : ringtones)
            item.selected = false;
        ringtones.get(position).selected = true;
        adapter.notifyDataSetChanged();
        playRingtone(ringtones.get(position).uri);
    }

    public final void playRingtone(String path) {
        // The previous preview, playing or not, is stopped and released before a new player is
        // created.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(this, Uri.parse(path));
            // prepare() is synchronous and runs on the UI thread. If the source cannot be opened,
            // the error is printed and nothing plays.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
