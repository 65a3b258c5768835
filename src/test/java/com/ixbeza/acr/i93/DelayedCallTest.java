/*
 * Checks the delayed call and the black screen behind it. Tapping call-now on the first card opens
 * the black screen, spends one chance and starts a timer in MainActivity; once call_time seconds
 * pass the phone call screen opens, or the WeChat screen on the WeChat tab. setUp stores two
 * chances, so both calls in the first test can be paid for. The black screen ignores back and taps
 * spaced by 600 ms of real time, and closes on two quick taps.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.ixbeza.acr.i93.adapter.CallPhoneAdapter;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6 of issue 13: a call after a delay, behind the black screen. */
@RunWith(RobolectricTestRunner.class)
public class DelayedCallTest {
    Application app;
    SPUtils sp;

    @Before
    public void setUp() {
        app = freshStartFramesPaused(true);
        sp = SPUtils.getInstance();
        sp.put("chance_count", 2);
    }

    /** The home screen as the user sees it once its start-up dialogs and screens are past. */
    static MainActivity home(Application app) {
        MainActivity m = startMain(new Intent());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return m;
    }

    static CallPhoneAdapter.ViewHolder card(MainActivity m) {
        // A short idle lets the list lay out so the holder at position 0 exists.
        idle(0.1);
        return (CallPhoneAdapter.ViewHolder) m.callFragment.rvContent.findViewHolderForAdapterPosition(0);
    }

    String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which lets a test assert that the call has not
        // fired yet.
        return i == null ? null : i.getComponent().getShortClassName();
    }

    @Test
    public void delayedCallRingsBehindTheBlackScreenAfterItsDelay() {
        sp.put("call_time", 3);
        MainActivity m = home(app);
        card(m).lnCallNow.performClick();
        assertEquals(".BlackEmptyActivity", next());
        assertEquals(1, sp.getInt("chance_count"));
        assertTrue(m.isTimerRunning());
        // At 2.9 s nothing has started; the call screen only opens at 3.0 s, matching call_time 3.
        idle(2.9);
        assertNull(next());
        idle(0.1);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneActivity.class.getName(), call.getComponent().getClassName());
        // The first card on the phone tab carries the caller name the call screen receives.
        assertEquals("陌生来电", ((CallPhoneTask) call.getParcelableExtra("callTask")).getName());
        idle(1.5);
        assertFalse(m.isTimerRunning()); // free for the next call

        m.tvWeChatCall.performClick(); // a WeChat caller's delayed call opens the WeChat screen
        card(m).lnCallNow.performClick();
        assertEquals(".BlackEmptyActivity", next());
        idle(3);
        assertEquals(".WeChatActivity", next());
        // The second call spends the last chance, leaving 0.
        assertEquals(0, sp.getInt("chance_count"));
    }

    @Test
    public void blackScreenIgnoresBackAndSlowTapsAndClosesOnADoubleTap() throws InterruptedException {
        BlackEmptyActivity b = Robolectric.buildActivity(BlackEmptyActivity.class).setup().get();
        b.onBackPressed();
        tap(b);
        Thread.sleep(600); // the screen times taps by the wall clock
        tap(b);
        assertFalse(b.isFinishing());
        tap(b);
        assertTrue(b.isFinishing());
    }

    static void tap(BlackEmptyActivity b) {
        b.findViewById(R.id.iv_back).performClick();
        idle(0.05);
    }
}
