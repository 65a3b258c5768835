/*
 * Robolectric tests for the two incoming-call screens, PhoneActivity and WeChatActivity. Each test
 * stores a task, launches the screen with it as the callTask extra, and drives it with clicks and
 * simulated time. It then checks the ringing, vibration, shown text, toasts, the repeat flag and
 * the intent that sends the user back to MainActivity. next() takes intents off the Application's
 * started-activity queue one at a time, so checks on it must follow start order.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import app.permission.dialog.AdStateChecker;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** Jobs 7 and 8 of issue 13: the phone and WeChat call screens. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * This is a media URI saved as callRing in the ring tests; CallSettingScreenTest's provider
     * does not serve it here.
     */
    static final String RING = "content://media/internal/audio/media/7";
    Application app;
    SPUtils sp;

    @Before
    public void setUp() throws Exception {
        app = freshStartFramesPaused(false);
        sp = SPUtils.getInstance();
    }

    static CallPhoneTask stored(String name) {
        // Reads a task back by name to see the repeat flag the screens write; findFirst gives null
        // when no task has that name.
        return (CallPhoneTask) Realm.getDefaultInstance().where(CallPhoneTask.class).equalTo("name", name).findFirst();
    }

    String toasts() {
        // Calls toast() first, then joins the view text of every toast shown so far; toasts
        // without a view add nothing.
        toast();
        StringBuilder sb = new StringBuilder();
        for (Toast t : shadowOf(app).getShownToasts()) sb.append(t.getView() == null ? "" : texts(t.getView()));
        return sb.toString();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    void assertBackHome(Activity a) {
        // Consumes the next started intent, so call this only after the screen has asked to go
        // home; isBack marks that return.
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isBack", false));
        assertTrue(a.isFinishing());
    }

    PhoneActivity phoneCall(CallPhoneTask t) throws InterruptedException {
        PhoneActivity a = Robolectric.buildActivity(PhoneActivity.class, new Intent(app, PhoneActivity.class).putExtra("callTask", t)).setup().get();
        // Polls up to 150 times at 20 ms, about 3 s of real time, and runs the main looper each
        // round so the reply posted back gets delivered.
        for (int i = 0; i < 150 && a.getLocation() == null; i++) { // the location service answers on OkHttp's thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(0.02); // first frame: the screen is laid out
        return a;
    }

    WeChatActivity weChatCall(CallPhoneTask t) {
        return Robolectric.buildActivity(WeChatActivity.class, new Intent(app, WeChatActivity.class).putExtra("callTask", t)).setup().get();
    }

    boolean vibrating() throws InterruptedException {
        Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 0; i < 50 && !shadowOf(v).isVibrating(); i++) Thread.sleep(20); // the vibration loop runs on its own thread
        return shadowOf(v).isVibrating();
    }

    @Test
    public void phoneCallInEveryStyleShowsCallerRingsAnswersAndHangsUp() throws Exception {
        sp.put("callRing", RING);
        sp.put("isVibrator", true);
        CallPhoneTask t = store(1, "张三", "18612345678", -1, false);
        // The three arrays are parallel: index s gives a style name, its answer button and its
        // hang-up button.
        String[] styles = {"华为", "小米(推荐)", "vivo", "OPPO", "三星"};
        int[] answer = {R.id.imgAnswer, R.id.ivMiAnswer, R.id.ivVivoAnswer, R.id.imgOppoAnswer, R.id.imgSamsungAnswer};
        int[] hangUp = {R.id.imgHangup, R.id.ivMiHungUp, R.id.ivVivoAnswerHungUp, R.id.imgOppoHangup, R.id.imgAnswerHungUp};
        for (int s = 0; s < styles.length; s++) {
            sp.put("phone_module", styles[s]);
            // Counts the running animations before the screen starts, so the Mi check can see that
            // the bouncing ones stopped.
            int animations = AnimationHandler.getAnimationCount();
            PhoneActivity a = phoneCall(t);
            idle(0.3); // the screens read the location 300 ms after they are laid out
            String shown = screen(a);
            assertTrue(styles[s] + ": " + shown, shown.contains("张三") && shown.contains("中国联通"));
            // vivo shows no number, and Samsung's location line takes the number's place
            assertEquals(styles[s] + ": " + shown, s != 2 && s != 4, shown.contains("18612345678"));
            assertTrue(a.ringPlayer.isPlaying());
            assertTrue(styles[s], vibrating());

            a.findViewById(answer[s]).performClick();
            if (answer[s] == R.id.ivMiAnswer) assertEquals(animations, AnimationHandler.getAnimationCount()); // the icons stop bouncing
            assertTrue(a.isAnswered);
            assertFalse(a.ringPlayer.isPlaying());
            assertTrue(screen(a).contains("00:00"));
            // 31 s goes past the 30 s missed-call timeout, yet an answered call starts nothing.
            idle(31);
            assertNull(next()); // an answered call doesn't time out

            a.findViewById(hangUp[s]).performClick();
            idle(0.5);
            assertBackHome(a);
        }
    }

    @Test
    public void hangingUpSendsTheRunningHomeScreenToTheLauncher() throws Exception {
        MainActivity home = DelayedCallTest.home(app);
        // a single task: the call screen's intent reaches the running home screen
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(home.getComponentName(), 0).launchMode);
        PhoneActivity a = phoneCall(store(1, "周八", "13612345678", -1, false));
        a.findViewById(R.id.imgHangup).performClick();
        idle(0.5);
        // The hang-up intent is handed by hand to the running home screen as onNewIntent, and in
        // reply it starts the launcher intent.
        home.onNewIntent(next());
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void phoneCallWithoutRingVibrationOrKnownLocation() throws Exception {
        sp.put("callRing", "");
        sp.put("isVibrator", false);
        PhoneActivity a = phoneCall(store(1, "李四", "10012345678", -1, false));
        idle(0.3);
        // With no known location the line shows the number followed by the unknown-location text.
        assertTrue(screen(a), screen(a).contains("10012345678 | 归属地未知"));
        assertFalse(a.ringPlayer.isPlaying());
        assertFalse(vibrating());
    }

    @Test
    public void missedPhoneCallEndsAfter30sAndWithRepeatOnRingsOnceMore() throws Exception {
        sp.put("isRepeat", true);
        PhoneActivity a = phoneCall(store(1, "王五", "13912345678", -1, false));
        // At 29 s the screen is still ringing and has started nothing.
        idle(29);
        assertNull(next());
        // 1.1 s more passes the 30 s timeout, so the call ends as missed.
        idle(1.1);
        assertBackHome(a);
        assertTrue(stored("王五").isRepeated());
        assertEquals("未接听的来电将在5秒后再次呼入", toast());
        // 5 s after the miss, the repeat starts the same task again.
        idle(5);
        Intent again = next();
        assertEquals(PhoneActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("王五", ((CallPhoneTask) again.getParcelableExtra("callTask")).getName());

        PhoneActivity b = Robolectric.buildActivity(PhoneActivity.class, again).setup().get();
        idle(30.1);
        assertBackHome(b);
        // The repeated call's miss clears the flag, and no third call follows.
        assertFalse(stored("王五").isRepeated());
        idle(6);
        assertNull(next()); // each miss repeats at most once
    }

    @Test
    public void phoneCallIsNotRepeatedWithRepeatOffAndARealCallEndsItAsMissed() throws Exception {
        sp.put("isRepeat", false);
        PhoneActivity a = phoneCall(store(1, "赵六", "13712345678", -1, false));
        idle(30.1);
        assertBackHome(a);
        idle(6);
        assertNull(next());
        // Destroying a first leaves only b reacting to the phone state changes below.
        destroy(a);

        sp.put("isRepeat", true);
        PhoneActivity b = phoneCall(store(1, "钱七", "13712345679", -1, false));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A real incoming call while the fake one rings ends it as a miss and sets the repeat
        // flag.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertBackHome(b);
        assertTrue(stored("钱七").isRepeated());
        // Once the screen is gone, the next real call finds nothing of it listening.
        destroy(b);
        // Idle and then ringing again play a second real call after b is gone.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertNull(next());
        assertTrue(stored("钱七").isRepeated());
    }

    @Test
    public void weChatCallShowsCallerAnswersWithTimerAfterOneSecondAndHangsUp() throws Exception {
        sp.put("isVibrator", true);
        WeChatActivity a = weChatCall(store(2, "小明", null, 2, false));
        assertEquals("小明", a.tvUserName.getText().toString());
        assertEquals(R.drawable.avatar_3, shadowOf(a.ivAvatar.getDrawable()).getCreatedFromResId());
        assertTrue(vibrating());
        ShadowMediaPlayer player = shadowOf(a.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState()); // the ring asset plays
        DataSource ring = player.getDataSource();

        // Answering pauses the ring and shows the connecting state first.
        a.lnAnswer.performClick();
        idle(0.05);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        a.lnHungUp.performClick(); // a tap within 1 s of the last one is ignored
        // The answer's toast, not a hang-up's, shows that the quick hang-up tap was ignored.
        assertEquals("已接通", toast());
        assertEquals("连接中…", a.tvVoiceState.getText().toString());
        assertEquals(View.GONE, a.chronometer.getVisibility());
        // After 1 s the connecting text gives way to the chronometer and the mute button.
        idle(1);
        assertEquals(View.VISIBLE, a.chronometer.getVisibility());
        assertEquals(View.GONE, a.tvVoiceState.getVisibility());
        assertEquals(View.VISIBLE, a.lnMute.getVisibility());
        idle(31);
        assertNull(next());

        Thread.sleep(1000); // the screen times taps by the wall clock
        a.lnHungUp.performClick();
        assertEquals("通话已结束", toast());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState()); // the hang-up tone instead of the ring
        // The player now has a new data source, the hang-up tone, so it is not the same ring.
        assertNotEquals(ring, player.getDataSource());
        idle(0.8);
        assertBackHome(a);
    }

    @Test
    public void defaultWeChatCardCallsWithRandomNameAndDeclineSaysSo() {
        WeChatActivity a = weChatCall(store(2, "陌生来电", null, -1, true));
        // The random default card shows a name from AdStateChecker.names instead of its stored
        // name.
        assertTrue(Arrays.asList(AdStateChecker.names).contains(a.tvUserName.getText().toString()));
        a.lnHungUp.performClick();
        // Hanging up before answering counts as a decline.
        assertEquals("已拒绝", toast());
        assertEquals("已挂断", a.tvVoiceState.getText().toString());
        idle(0.8);
        assertBackHome(a);
    }

    @Test
    public void missedWeChatCallToastsAndWithRepeatOnRingsOnceMore() {
        sp.put("isRepeat", true);
        WeChatActivity a = weChatCall(store(2, "小红", null, 1, false));
        // After 30 s unanswered the call is cancelled; toasts() gathers both toasts shown.
        idle(30);
        assertTrue(toasts().contains("对方已取消"));
        assertTrue(ShadowToast.showedToast("未接听的来电将在5秒后再次呼入"));
        // The screen goes home 0.8 s after the cancel.
        idle(0.8);
        assertBackHome(a);
        idle(5);
        Intent again = next();
        assertEquals(WeChatActivity.class.getName(), again.getComponent().getClassName());

        WeChatActivity b = Robolectric.buildActivity(WeChatActivity.class, again).setup().get();
        assertEquals("小红", b.tvUserName.getText().toString());
        // 30.8 s covers the 30 s timeout plus the 0.8 s close of the repeated call.
        idle(30.8);
        assertBackHome(b);
        idle(6);
        assertNull(next());
    }
}
