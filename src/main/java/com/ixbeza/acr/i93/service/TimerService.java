/*
 * Bound service that counts down for a CallPhoneTask and then opens the matching call screen. A
 * client binds, gets the instance through TimerBinder and calls startCountdown. callInProgress
 * stays true from then until 1.5 seconds after the countdown finishes, or until cancelCountdown is
 * called. Near the end the screen is woken and the keyguard disabled; on finish PhoneActivity or
 * WeChatActivity is started with the task. On creation the service also starts the app's launch
 * activity when no process with the package name is listed as running.
 */
package com.ixbeza.acr.i93.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import app.permission.dialog.AdStateChecker;

import com.ixbeza.acr.i93.PhoneActivity;
import com.ixbeza.acr.i93.WeChatActivity;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import java.util.List;

public class TimerService extends Service {
    public CustomCountTimer timer;
    public boolean callInProgress;

    /**
     * Returned from every onBind. Clients call getService to reach this instance and its countdown
     * methods.
     */
    public class TimerBinder extends Binder {
        public TimerService getService() {
            return TimerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TimerBinder();
    }

    public boolean isCallInProgress() {
        return callInProgress;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 保活
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the relaunch check is skipped.
        if (am == null) {
            return;
        }
        String packageName = getPackageName();
        boolean isRunning = isProcessRunning(am, packageName);
        if (isRunning) {
            return;
        }
        // If the package has no launchable activity, nothing is started.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launchIntent);
        }
    }

    public final boolean isProcessRunning(ActivityManager am,
                                          String processName) {
        // A null process list counts as not running. Names are compared null-safely against the
        // package name, which is Android's default process name.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            Log.i("KeepLifeService", "进程名称: " + processInfo.processName);
            if (TextUtils.equals(processInfo.processName, processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts seconds to milliseconds with a one-second tick, so startCountdown(task, 10) runs a
     * 10000 ms timer. The flag is set before the timer starts, so checks made right away already
     * see it.
     */
    public void startCountdown(CallPhoneTask task, long seconds) {
        this.callInProgress = true;
        this.timer = new CustomCountTimer(seconds * 1000, 1000, task);
        this.timer.start();
    }

    /**
     * Stops the timer held in the field, if any, so its onFinish will not fire, and clears the
     * flag at once.
     */
    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        callInProgress = false;
    }

    public class CustomCountTimer extends CountDownTimer {

        public CallPhoneTask task;

        public CustomCountTimer(long millisInFuture, long countDownInterval, CallPhoneTask task) {
            super(millisInFuture, countDownInterval);
            this.task = task;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            callInProgress = true;
            // Integer division truncates, so any remaining time under 2000 ms counts as 1 or 0 and
            // wakes the screen. This can happen on more than one tick.
            long seconds = millisUntilFinished / 1000;
            Log.i("CustomCountTimer", "onTick: " + seconds);
            // 倒计时剩余1秒及以下时点亮屏幕
            if (seconds <= 1) {
                wakeScreen(getApplicationContext());
            }
        }

        @Override
        public void onFinish() {
            Log.i("CustomCountTimer", "onFinish: " + task.getCallType());
            // The checker is deactivated only when it reports active.
            if (AdStateChecker.isActive(getApplicationContext())) {
                AdStateChecker.deactivate(getApplicationContext());
            }
            // callInProgress stays true for 1.5 seconds after finish. It is cleared by a Handler
            // bound to the current thread's looper, so it remains set while the call screen
            // starts.
            new Handler().postDelayed(() -> callInProgress = false, 1500);
            Intent intent = new Intent();
            // Call type 1 selects PhoneActivity; every other value selects WeChatActivity.
            if (task.getCallType() == 1) {
                intent.setClass(getApplicationContext(), PhoneActivity.class);
            } else {
                intent.setClass(getApplicationContext(), WeChatActivity.class);
            }
            intent.putExtra("callTask", task);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with this task on each finish. A cancelled intent is only logged.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disables the keyguard, then acquires and at once releases a dim wake lock with
     * ACQUIRE_CAUSES_WAKEUP. The acquire turns the screen on; the lock is not held afterwards.
     */
    public final void wakeScreen(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakeLock = mPowerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        //点亮屏幕
        mWakeLock.acquire();
        //释放
        mWakeLock.release();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, in which case the
     * intent may be null. The intent is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
