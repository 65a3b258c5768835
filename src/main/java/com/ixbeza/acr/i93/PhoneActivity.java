/*
 * Plays a simulated incoming call. The CallPhoneTask comes from the intent or, for a shortcut
 * launch, from Realm or a new random stranger. The call UI fragment is chosen by the saved
 * phone_module label. While ringing it plays the saved ringtone, vibrates on a background thread
 * and runs a 30-second timeout. answer() and endCall() set the isAnswered and isEnded flags.
 * Timeout, hang-up and a real incoming call each run refreshTaskStatus, which updates the stored
 * task's repeat flag and may ask the bound TimerService to call again after five seconds. After
 * answering, the proximity sensor drives a wake lock that turns the screen off.
 */
package com.ixbeza.acr.i93;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.ixbeza.acr.i93.bean.CallPhoneTask;
import com.ixbeza.acr.i93.fragment.HuaWeiFragment;
import com.ixbeza.acr.i93.fragment.OppoFragment;
import com.ixbeza.acr.i93.fragment.SamsungFragment;
import com.ixbeza.acr.i93.fragment.VivoFragment;
import com.ixbeza.acr.i93.fragment.XiaoMiFragment;
import com.ixbeza.acr.i93.service.TimerService;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.VibrateUtils;

import app.permission.dialog.AdStateChecker;

import io.realm.Realm;

import java.io.IOException;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电页面
 */
public class PhoneActivity extends BaseActivity implements SensorEventListener, ServiceConnection {

    /**
     * 任务信息
     */
    public CallPhoneTask callTask;

    /**
     * Opened in initData and used to find the stored task and update its repeat flag.
     */
    public Realm realm;
    /**
     * 接收过电话
     */
    public boolean isAnswered;

    /**
     * 挂断了电话
     */
    public boolean isEnded;

    /**
     * Set in onPause and cleared in onResume; the vibration loop stops once it sees this set.
     */
    public boolean isPaused; // 表示Activity是否处于暂停状态
    public MediaPlayer ringPlayer;
    public TimerService timerService;
    public SPUtils prefs;
    /**
     * Filled by queryLocation on the UI thread; stays null until a lookup returns a non-empty
     * location.
     */
    public String location;

    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public PowerManager powerManager;
    @SuppressLint("InvalidWakeLockTag")
    public PowerManager.WakeLock wakeLock;
    /**
     * Set only after initData passes the chance check; onDestroy relies on this to know the
     * service was bound and the listener registered.
     */
    public PhoneStateListener callStateListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }

    /**
     * 获取归属地
     */
    public String getLocation() {
        return location;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        getSwipeBackLayout().setEnableGesture(false);

        realm = Realm.getDefaultInstance();
        prefs = SPUtils.getInstance();

        // 获取CallTask，判断来源
        long createTime = getIntent().getLongExtra("callTask_createTime", 0L);
        // createTime defaults to 0 when the extra is absent, and the query then finds a task only
        // if one has that time.
        if (getIntent().getBooleanExtra("shortcut", false)) { // 快捷方式
            CallPhoneTask oldTask = (CallPhoneTask) realm
                    .where(CallPhoneTask.class)
                    .equalTo("createTime", createTime)
                    .findFirst();
            // The number is a random entry from AdStateChecker.phonePrefixes followed by eight
            // random digits.
            if (oldTask == null) { // 创建新的临时任务
                callTask = new CallPhoneTask();
                callTask.setName(getString(R.string.this_stranger_isTao));
                String tempPhoneNumber = "";
                Random rand = new Random();
                tempPhoneNumber += AdStateChecker.phonePrefixes[rand.nextInt(AdStateChecker.phonePrefixes.length)];
                for (int i = 0; i < 8; i++) {
                    tempPhoneNumber += rand.nextInt(10);
                }
                callTask.setNumber(tempPhoneNumber);
            } else { // 复制旧任务
                callTask = realm.copyFromRealm(oldTask);
            }
            // Non-VIP users spend one chance per shortcut call, but only while ads are shown and
            // review mode is off. With none left, MainActivity opens with isShowRecharge and this
            // screen returns before binding the service or starting to ring. For example,
            // chance_count 2 becomes 1.
            if (!prefs.getBoolean("isVip", false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                int chanceCount = prefs.getInt("chance_count", 0);
                if (chanceCount < 1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isShowRecharge", true);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    prefs.put("chance_count", chanceCount - 1); // 次数减一
                }
            }
            onPayResult("shortcut_phone_call");
        } else {
            // A normal launch must carry a callTask parcelable, because callTask is dereferenced
            // just below.
            callTask = getIntent().getParcelableExtra("callTask");
        }
        // Binding starts here, but timerService stays null until onServiceConnected runs, and a
        // repeat scheduled before then is skipped.
        Intent i = new Intent(this, TimerService.class);
        bindService(i, this, BIND_AUTO_CREATE);
        // 陌生号码时使用临时名称和随机号码
        if (callTask.isRandom()) {
            callTask.setName(getString(R.string.this_stranger_isTao));
            String tempPhoneNumber = "";
            Random rand = new Random();
            tempPhoneNumber += AdStateChecker.phonePrefixes[rand.nextInt(AdStateChecker.phonePrefixes.length)];
            for (int j = 0; j < 8; j++) {
                tempPhoneNumber += rand.nextInt(10); // 生成随机数字
            }
            callTask.setNumber(tempPhoneNumber); // 设置为临时号码
        }
        // Runs after the random number is set, so the fragment's arguments and queryLocation both
        // see the final number.
        showModuleFragment();
        startRingtone(); // 自定义铃声
        startVibration(); // 震动
        timeoutTimer.start(); // 超时未接听自动挂断
        callStateListener = new CallStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); // 取得电话服务
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE); // 登记监听电话状态改变
        }
        queryLocation();
    }

    /**
     * Counts down 30000 ms with unused 1000 ms ticks. If it finishes before answer cancels it, the
     * call counts as unanswered and ended.
     */
    public CountDownTimer timeoutTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isEnded = true;
            refreshTaskStatus();
            backToMain();
        }
    };

    /**
     * 查询归属地
     */
    public final void queryLocation() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        // The i93.location.url system property can replace the default endpoint; the number is
        // appended as the tel parameter as is.
        requestBuilder.url(System.getProperty("i93.location.url", "http://mobsec-dianhua.baidu.com/dianhua_api/open/location") + "?tel=" + callTask.getNumber());
        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("locationNum", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body is ignored, and location stays as it was.
                if (response.body() == null) return;
                // Read here, off the UI thread, then parsed on the UI thread so location is written
                // there; the reply is keyed by the same number string that was sent.
                String body = response.body().string();
                runOnUiThread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        JSONObject responseObject = jsonObject.getJSONObject("response");
                        // Any missing key throws JSONException, which is caught below and leaves
                        // location unchanged.
                        JSONObject numberObject = responseObject.getJSONObject(callTask.getNumber());
                        String locationNum = numberObject.getString("location");
                        Log.i("locationNum", "onResponse: " + locationNum);
                        if (!TextUtils.isEmpty(locationNum)) {
                            // 使用提取的位置信息
                            location = locationNum;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * 返回主页面
     */
    public final void backToMain() {
        // Starts MainActivity in a new task with isBack set, then finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isBack", true);
        startActivity(intent);
        finish();
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 接听
     */
    public void answer() {
        // Cancelling the timeout first stops it from ending an answered call. If the call had
        // already ended, the status is refreshed again with isAnswered now true, which turns
        // repeating off.
        timeoutTimer.cancel();
        if (ringPlayer != null && ringPlayer.isPlaying()) { // 停止播放铃声
            ringPlayer.pause();
        }
        isAnswered = true;
        if (isEnded) {
            refreshTaskStatus();
        }
    }

    /**
     * 挂断
     */
    public void endCall() {
        // Status is saved at once; the return to the main screen waits 500 ms.
        isEnded = true;
        refreshTaskStatus();
        new Handler().postDelayed(this::backToMain, 500);
    }

    /**
     * 启动通话铃声
     */
    public final void startRingtone() {
        // The player is created even when no ringtone is saved; an empty callRing just means the
        // call rings silently.
        ringPlayer = new MediaPlayer();
        String callRing = prefs.getString("callRing", "");
        if (TextUtils.isEmpty(callRing)) return;
        try {
            // Loops until answer or onPause pauses it or onDestroy stops it; only IOException is
            // caught here.
            ringPlayer.setDataSource(this, Uri.parse(callRing));
            ringPlayer.setLooping(true);
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化传感器
     */
    public final void initSensors() {
        // If either service is unavailable, setup stops early, leaving the sensor or the wake lock
        // unset.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); // 获取传感器服务
        if (sensorManager == null) return;
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); // 获取距离传感器

        // 获取电源管理器和创建WakeLock
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) return;
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while held and something is near.
        // Called from onStart, so each start replaces the other fields; the lock is made once and
        // kept, so a held one is still released later.
        if (wakeLock == null) wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, PhoneActivity.class.getName());
    }

    /**
     * 依据所选机型切换不同模块
     */
    public final void showModuleFragment() {
        // 开启事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment receives callTask under "callTask" in its arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("callTask", callTask);
        Fragment fragment;
        // 根据所选机型判断显示哪一个模块
        int selectType = -1;
        // The "(推荐)" suffix ModuleActivity may save is dropped, then exact strings are matched;
        // anything else, including an empty value, falls through to HuaWeiFragment.
        switch (prefs.getString("phone_module", "").replace("(推荐)", "")) {
            case "小米":
                selectType = 0;
                break;
            case "vivo":
                selectType = 1;
                break;
            case "OPPO":
                selectType = 2;
                break;
            case "三星":
                selectType = 3;
                break;
        }
        // The mapping has two steps, label to index and index to fragment; -1 means no match and
        // selects the default fragment.
        switch (selectType) {
            case 0:
                fragment = new XiaoMiFragment();
                break;
            case 1:
                fragment = new VivoFragment();
                break;
            case 2:
                fragment = new OppoFragment();
                break;
            case 3:
                fragment = new SamsungFragment();
                break;
            default:
                fragment = new HuaWeiFragment();
                break;
        }
        fragment.setArguments(bundle);
        // replace puts the chosen fragment in R.id.frameLayout and removes any fragment already
        // there.
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();
    }

    /**
     * 监听通话状态，有真实来电时结束当前来电页面
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Only the RINGING state is handled: a real incoming call ends the simulated one
                // the same way a timeout does, as unanswered.
                case TelephonyManager.CALL_STATE_RINGING:
                    isEnded = true;
                    refreshTaskStatus();
                    backToMain();
                    break;
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
        }
    }

    /**
     * 震动
     */
    public final void startVibration() {
        // isVibrator is checked here once and again on every loop pass, so clearing it mid-ring
        // also stops the vibration.
        if (!prefs.getBoolean("isVibrator", false)) return;
        // 震动/停顿
        long[] patterns = {1000, 1000};
        // 启动一个新线程执行震动逻辑
        new Thread(() -> {
            // 循环直到条件不满足
            while (shouldVibrate()) {
                // 震动
                VibrateUtils.vibrate(patterns[0]);
                // 等待停顿时间
                try {
                    // Each cycle vibrates for 1000 ms and sleeps 2000 ms from its start, giving
                    // one second on and one second off. A change to the stop conditions is seen
                    // within one 2000 ms cycle.
                    Thread.sleep(patterns[1] + patterns[0]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 判断否震动
     *
     * @return true 是; false 否
     */
    public final boolean shouldVibrate() {
        // The loop continues only while vibration is enabled and the call is not answered, not
        // ended and the screen is not paused.
        return prefs.getBoolean("isVibrator", false) && !isAnswered && !isEnded && !isPaused;
    }

    /**
     * 刷新任务的循环状态
     */
    public final void refreshTaskStatus() {
        // Finds the first stored task with callType 1 and the same name and number; if there is
        // none, nothing is updated.
        CallPhoneTask task = (CallPhoneTask) realm
                .where(CallPhoneTask.class)
                .equalTo("callType", 1)
                .equalTo("name", callTask.getName())
                .equalTo("number", callTask.getNumber())
                .findFirst();
        if (task == null) return;
        // An answered call always clears the flag. A missed call with isRepeat on toggles it: a
        // first miss goes false to true and schedules a repeat, and missing that repeat goes true
        // to false, so at most one repeat follows.
        if (isAnswered) {
            realm.executeTransaction(r -> task.setRepeated(false)); // 用户接听，取消循环播放
        } else {
            boolean isRepeat = prefs.getBoolean("isRepeat", false);
            if (isRepeat) { // 启动循环
                if (task.isRepeated()) { // 判断是否在循环
                    realm.executeTransaction(r -> task.setRepeated(false)); // 取消循环播放
                } else {
                    realm.executeTransaction(r -> task.setRepeated(true)); // 未接听，循环播放
                    scheduleRepeatCall(callTask);
                }
            } else {
                realm.executeTransaction(r -> task.setRepeated(false));
            }
        }
    }

    /**
     * Does nothing until the service is bound. Cancelling first leaves at most one countdown
     * pending. The tip toast appears only until isShowRepeatCallTip is saved.
     */
    public void scheduleRepeatCall(CallPhoneTask task) {
        // 定时后五秒再次呼出
        if (timerService != null && task != null) {
            timerService.cancelCountdown(); // 取消旧的倒计时任务
            if (!prefs.getBoolean("isShowRepeatCallTip", false)) {
                Toast.makeText(this, R.string.repeat_call_tip_five_second, Toast.LENGTH_SHORT).show();
                prefs.put("isShowRepeatCallTip", true);
            }
            timerService.startCountdown(task, 5); // 启动新的倒计时任务
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to TimerService.TimerBinder, the type the bound service is expected
        // to return.
        TimerService.TimerBinder binder = (TimerService.TimerBinder) service;
        timerService = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /*******************传感器******************/

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the sensor and manager fields are fetched again each time.
        initSensors(); // 初始化传感器
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting isPaused stops the vibration loop, and the ring is paused; onResume restarts
        // neither.
        isPaused = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this); // 取消注册
        }
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (proximitySensor != null) {
            // Pairs with the unregister in onPause; readings are ignored until the call is
            // answered.
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player and cancels the timeout so neither outlives the screen.
        super.onDestroy();
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        // Only a screen that got past the chance check bound the service and listens for calls.
        if (callStateListener != null) {
            unbindService(this);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        // A lock that is still held is released so the screen is not left switched off.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        if (powerManager != null) {
            powerManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 只有在接听后才进行监听
        if (!isAnswered) return;
        // A reading of 0 counts as near and any other value as far; the acquire timeout is 10 × 60
        // × 1000 = 600000 ms.
        float distance = event.values[0];
        if (distance == 0) { // 检测是否有物体靠近
            // 靠近时持有距离锁，由系统熄屏
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(10 * 60 * 1000L /*10分钟超时*/);
            }
        } else {
            // 远离时释放距离锁
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
