/*
 * Shows a simulated incoming voice call: it loads or builds a call task, rings from a bundled
 * asset, may vibrate in a background loop, and waits 30 seconds for the user to answer or hang up.
 * A launch from a shortcut reads the task from Realm by its creation time and may spend one stored
 * chance first; otherwise the task arrives as a Parcelable extra. Answering, hanging up and the
 * timeout each run queryCallTask, which updates a matching stored task's repeated flag and may ask
 * the bound TimerService to ring again. The click handler, the lifecycle methods and the vibration
 * thread share the answered, hungUp and paused flags.
 */
package com.ixbeza.acr.i93;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.shehuan.niv.NiceImageView;
import com.ixbeza.acr.i93.bean.CallPhoneTask;
import com.ixbeza.acr.i93.service.TimerService;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import io.realm.Realm;
import io.realm.RealmQuery;
import app.permission.dialog.AdStateChecker;

import java.io.IOException;

public class WeChatActivity extends BaseActivity implements ServiceConnection {


    @BindView(R.id.iv_avatar)
    public NiceImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_voice_state)
    public TextView tvVoiceState;
    @BindView(R.id.ln_hung_up)
    public LinearLayout lnHungUp;
    @BindView(R.id.ln_answer)
    public LinearLayout lnAnswer;
    @BindView(R.id.ln_mute)
    public LinearLayout lnMute;
    @BindView(R.id.ln_speaker)
    public LinearLayout lnSpeaker;
    @BindView(R.id.chronometer)
    public Chronometer chronometer;
    public MediaPlayer mediaPlayer;
    /**
     * Set on answer; it ends the vibration loop, makes queryCallTask clear the repeat flag, and
     * makes the hang-up path stop the chronometer.
     */
    public boolean answered;
    /**
     * Set by the hang-up button or by the timeout; it ends the vibration loop.
     */
    public boolean hungUp;
    /**
     * Time of the last accepted click in milliseconds, used by the one-second guard in onClick.
     */
    public long lastClickTime;

    /**
     * True between onPause and onResume; it also ends the vibration loop, and onResume restarts
     * neither the loop nor the ringtone.
     */
    public boolean paused;
    /**
     * Counts down 30000 ms with ticks every 1000 ms that do nothing; if answering has not
     * cancelled it by then, the call counts as missed, the repeat logic runs and MainActivity
     * opens 800 ms later.
     */
    public CountDownTimer timeoutTimer = new CountDownTimer(30000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {}
        @Override
        public void onFinish() {
            hungUp = true;
            ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(100.0F));
            ToastUtils.showLong(R.string.wc_no_answer);
            queryCallTask();
            new Handler().postDelayed(WeChatActivity.this::openMainActivity,800);
        }
    };
    public TimerService timerService;
    public CallPhoneTask callTask;
    /**
     * Managed Realm object for the stored task that matches callTask, so writes to it must run
     * inside a transaction.
     */
    public CallPhoneTask matchedTask;
    public Realm realm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_chat;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSwipeBackLayout().setEnableGesture(false);

        SPUtils instance = SPUtils.getInstance();
        realm = Realm.getDefaultInstance();
        // Without the extra this is 0, which finds no task unless one was stored with that
        // creation time.
        long createTime = getIntent().getLongExtra("callTask_createTime", 0L);
        boolean isShortcut = getIntent().getBooleanExtra("shortcut", false);
        if (isShortcut) {
            RealmQuery query = realm.where(CallPhoneTask.class);
            query.equalTo("createTime", Long.valueOf(createTime));
            CallPhoneTask phoneTask = (CallPhoneTask) query.findFirst();
            if (phoneTask == null) {
                callTask = new CallPhoneTask();
                callTask.setName(AdStateChecker.names[(int) (AdStateChecker.names.length -
                        Math.random() * AdStateChecker.names.length)]);
                callTask.setNumber(AdStateChecker.randomNumber());
            } else {
                // copyFromRealm gives a detached copy, so later edits such as a random name need
                // no write transaction and are not saved.
                callTask = realm.copyFromRealm(phoneTask);
            }
            // Only non-VIP users, while ads are shown and review state is off, spend a chance:
            // with chance_count 3 the call goes ahead and leaves 2, and with 0 the user goes to
            // MainActivity with isShowRecharge before the service, player or timer are set up.
            if (!instance.getBoolean("isVip", false) && BFYMethod.isShowAdState()
                    && !BFYMethod.isReviewState()) {
                int chanceCount = instance.getInt("chance_count", 0);
                if (chanceCount < 1) {
                    Intent i = new Intent(this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("isShowRecharge", true);
                    startActivity(i);
                    finish();
                    return;
                }
                instance.put("chance_count",
                        instance.getInt("chance_count", 0) - 1);
            }

            onPayResult("shortcut_wechat_call");
        } else
            callTask = getIntent().getParcelableExtra("callTask");
        // Binding here lets the connection arrive before queryCallTask may need timerService for a
        // repeat; repeatCall does nothing while it is still null.
        bindService(new Intent(this, TimerService.class), this, BIND_AUTO_CREATE);
        // A random task gets a fresh name and number each time it is shown, and these also drive
        // the Realm lookup in queryCallTask.
        if (callTask.isRandom()) {
            callTask.setName(AdStateChecker.names[(int) (AdStateChecker.names.length -
                    Math.random() * AdStateChecker.names.length)]);
            callTask.setNumber(AdStateChecker.randomNumber());
        }
        tvUserName.setText(callTask.getName());
        // A value of 0 or more indexes AdStateChecker.avatarResIds. A negative value means avatarPath
        // is loaded instead.
        if (callTask.getCustomAvatar() >= 0) {
            ivAvatar.setImageResource(AdStateChecker.avatarResIds[callTask.getCustomAvatar()]);
        } else {
            Glide.with(this)
                    .load(callTask.getAvatarPath())
                    .into(ivAvatar);
        }
        mediaPlayer = new MediaPlayer();
        playRingtone();
        startVibration();
        // The timeout starts after ringing begins, so the 30 seconds count from the first ring.
        timeoutTimer.start();
    }

    public final void playRingtone() {
        try {
            AssetFileDescriptor afd = getAssets().openFd("wechat_ring.mp3");
            // The asset is read through its offset and length because openFd returns a descriptor
            // into the package file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Looping keeps the ring going until answering or onPause pauses it or hanging up
            // resets it.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void startVibration() {
        // The setting is checked here and again on each pass, so turning it off mid-call ends the
        // loop.
        if (!SPUtils.getInstance().getBoolean("isVibrator", false))
            return;
        // The loop runs off the main thread because it sleeps between pulses.
        new Thread(() -> {
            while (true) {
                if (!shouldVibrate()) break;
                // vibrate for one second, then wait before the next pulse
                VibrateUtils.vibrate(1000L);
                try {
                    // VibrateUtils returns without waiting for the pulse, so a one-second pulse
                    // and a two-second sleep give one second of buzzing and one second of rest.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The setting being off, or any of answered, hungUp or paused, stops the next pulse; a pulse
     * already started still finishes.
     */
    public final boolean shouldVibrate() {
        return SPUtils.getInstance().getBoolean("isVibrator", false) &&
                !answered && !hungUp && !paused;
    }

    @OnClick({R.id.ln_hung_up, R.id.ln_answer})
    public void onClick(View view) {
        // ignore clicks less than a second apart
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        // Only accepted clicks move the mark, so clicks at 0, 600 and 1100 ms run the first and
        // the third.
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.ln_hung_up:
                hungUp = true;
                tvVoiceState.setText(R.string.wc_hung_up);
                ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(100.0F));
                ToastUtils.showLong(answered ? R.string.wc_call_ended : R.string.wc_call_declined);
                // reset returns the player to idle, which setDataSource needs before it can load
                // the hang-up tone.
                mediaPlayer.reset();
                try {
                    AssetFileDescriptor afd = getAssets().openFd("hung_up_ring.mp3");
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                queryCallTask();
                // The 800 ms delay lets the toast and tone play before the screen closes; an
                // answered call's chronometer is stopped first.
                new Handler().postDelayed(() -> {
                    if (answered) {
                        chronometer.stop();
                        openMainActivity();
                    } else {
                        openMainActivity();
                    }
                }, 800);
                break;
            case R.id.ln_answer:
                answered = true;
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                // Cancelling here keeps the 30-second timeout from ending a call the user took.
                timeoutTimer.cancel();
                tvVoiceState.setText(R.string.wc_connecting);
                ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(100.0F));
                ToastUtils.showLong(R.string.wc_answered);
                // During the one-second connecting phase all three controls are hidden; mute and
                // speaker come back afterwards, but answer stays hidden.
                lnAnswer.setVisibility(View.GONE);
                lnMute.setVisibility(View.GONE);
                lnSpeaker.setVisibility(View.GONE);
                queryCallTask();
                new Handler().postDelayed(() -> {
                    lnMute.setVisibility(View.VISIBLE);
                    lnSpeaker.setVisibility(View.VISIBLE);
                    tvVoiceState.setVisibility(View.GONE);
                    chronometer.setVisibility(View.VISIBLE);
                    // Basing the chronometer on the moment the delay ends makes the call time
                    // start from zero once connected.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                }, 1000);

                break;
        }
    }

    /**
     * The hang-up button and the timeout both leave through here, starting MainActivity with
     * isBack set.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBack", true);
        startActivity(intent);
        finish();
        finish();
    }

    public final void queryCallTask() {
        // Matches a stored task with callType 2 and the same name, customAvatar and avatarPath; if
        // none exists nothing changes.
        RealmQuery query = realm.where(CallPhoneTask.class);
        query.equalTo("callType", Integer.valueOf(2));
        query.equalTo("name", callTask.getName());
        query.equalTo("customAvatar", Integer.valueOf(callTask.getCustomAvatar()));
        query.equalTo("avatarPath", callTask.getAvatarPath());
        matchedTask = (CallPhoneTask) query.findFirst();
        if (matchedTask == null) return;
        // An answered call clears the flag. A missed call with isRepeat on toggles it and rings
        // again only when it was clear, so a first miss schedules one redial and missing that
        // redial clears the flag and stops. With isRepeat off the flag is cleared.
        if (answered) {
            realm.executeTransaction(n -> matchedTask.setRepeated(false));
        } else {
            if (SPUtils.getInstance().getBoolean("isRepeat", false)) {
                if (matchedTask.isRepeated()) {
                    realm.executeTransaction(n -> matchedTask.setRepeated(false));
                } else {
                    realm.executeTransaction(n -> matchedTask.setRepeated(true));
                    repeatCall(callTask);
                }
            } else {
                realm.executeTransaction(n -> matchedTask.setRepeated(false));
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is set to null after release so later code never touches a released player.
        // It is made right after the service is bound, so a screen that closed at the chance check
        // has no service to unbind.
        if (mediaPlayer != null) {
            unbindService(this);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cancelling stops a pending timeout from running queryCallTask and opening MainActivity
        // after the screen is gone.
        if (timeoutTimer != null)
            timeoutTimer.cancel();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag ends the vibration loop on its next pass.
        paused = true;
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This cast works only with the binder of TimerService running in the same process.
        TimerService.TimerBinder binder = (TimerService.TimerBinder) service;
        timerService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public void repeatCall(CallPhoneTask callTask) {
        // If the service is not yet connected or there is no task, no redial is scheduled.
        if (timerService != null && callTask != null) {
            // Any running countdown is dropped, so only this redial stays pending.
            timerService.cancelCountdown();
            // The tip shows once; the stored flag hides it afterwards.
            if (!SPUtils.getInstance().getBoolean("isShowRepeatCallTip", false)) {
                Toast.makeText(this, R.string.wc_repeat_call_tip, Toast.LENGTH_LONG).show();
                SPUtils.getInstance().put("isShowRepeatCallTip", true);
            }
            timerService.startCountdown(callTask, 5L);
        }
    }
}
