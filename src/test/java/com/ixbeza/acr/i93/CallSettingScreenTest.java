/*
 * Robolectric tests for CallSettingActivity, CallRingActivity and ModuleActivity. Settings are
 * changed through their views, saved to SPUtils and passed back as activity results, which the
 * tests deliver by hand with receiveResult. A fake provider under the media authority answers
 * ringtone queries with three fixed titles, and NoRingtones stands in for a phone without any.
 * ShadowMediaPlayer gives every source a 3000 ms length so previews can end.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.ScreensTest.click;
import static com.ixbeza.acr.i93.ScreensTest.next;
import static com.ixbeza.acr.i93.ScreensTest.open;
import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import shared.app.core.data.model.RingtoneItem;

/** Jobs 5 and 6: call settings and the ringtone list. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingScreenTest {
    /**
     * This is the base of the internal audio URIs; the row with id n has the URI MEDIA + n.
     */
    static final String MEDIA = "content://media/internal/audio/media/";

    /** The system's ringtones, as the media provider answers RingtoneManager and Ringtone. */
    public static class Ringtones extends QueryProvider {
        static final String[] TITLES = {"Alpha", "Beta", "Gamma"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns follow the projection asked for, so any caller gets exactly the columns
            // it named.
            MatrixCursor c = new MatrixCursor(projection);
            // The trailing slash is dropped so the collection URI itself also matches the prefix.
            if (!uri.toString().startsWith(MEDIA.substring(0, MEDIA.length() - 1))) return c; // none outside
            for (int id = 1; id <= TITLES.length; id++) {
                // A URI ending in media asks for every row, and one ending in an id asks for that
                // row only; for example …/media/2 gives just Beta.
                if (!uri.getLastPathSegment().equals("media") && !uri.getLastPathSegment().equals("" + id)) continue;
                Object[] row = new Object[projection.length];
                // _id columns get the id and every other column gets the title.
                for (int i = 0; i < row.length; i++) row[i] = projection[i].equals("_id") ? id : TITLES[id - 1];
                c.addRow(row);
            }
            return c;
        }
    }

    /** A phone with no ringtones. */
    public static class NoRingtones extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return new MatrixCursor(projection);
        }
    }

    @Before
    public void setUp() {
        freshStart(true);
        Robolectric.setupContentProvider(Ringtones.class, "media");
        // MediaInfo(3000, 0) makes each source play for 3000 ms, so idle(3.5) in the preview test
        // runs past the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Opens the ringtone list from the given intent and waits for its worker thread. */
    static CallRingActivity ringtones(Intent intent) throws InterruptedException {
        CallRingActivity r = open(CallRingActivity.class, intent);
        // Waits up to 100 rounds of 20 ms until three ringtones are loaded and the loading dialog
        // has closed. With NoRingtones the list stays empty, so all rounds run and only the dialog
        // check follows.
        for (int i = 0; i < 100 && (r.ringtones.size() < 3 || r.loadingDialog.isShowing()); i++) {
            Thread.sleep(20);
            idle(0.01);
        }
        assertFalse(r.loadingDialog.isShowing());
        return r;
    }

    static String titles(CallRingActivity r) {
        StringBuilder sb = new StringBuilder();
        // Selected items get a star; with Beta selected the result is "Alpha *Beta Gamma".
        for (RingtoneItem item : r.ringtones) sb.append(item.selected ? "*" : "").append(item.title).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void callSettingsShownChangedSavedAndUsed() throws InterruptedException {
        SPUtils sp = SPUtils.getInstance();
        sp.put("phone_module", "华为(推荐)");
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        CallSettingActivity s = open(CallSettingActivity.class);
        assertEquals("立即来电", s.tvCallTime.getText().toString());
        assertEquals("系统默认", s.tvRing.getText().toString());
        assertEquals("华为(推荐)", s.tvModule.getText().toString());
        assertFalse(s.repeatSwitch.isChecked());

        click(s, R.id.rl_call_time);
        AlertDialog delays = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the delay list is the 3 s choice, saved as call_time 3.
        shadowOf(delays).clickOnItem(1);
        assertEquals("3秒后来电", s.tvCallTime.getText().toString());
        assertEquals(3, sp.getInt("call_time"));
        idle(0.5);
        assertTrue(texts(main.callFragment.rvContent), texts(main.callFragment.rvContent).contains("3秒后来电")); // the home cards reload
        assertTrue(sp.getBoolean("isShowCallTimeTip"));
        s.repeatSwitch.performClick();
        assertTrue(sp.getBoolean("isRepeat"));

        click(s, R.id.rl_ring);
        // The settings screen starts the list for a result; the test runs that list and hands its
        // result back.
        Intent toRing = shadowOf(s).getNextStartedActivityForResult().intent;
        // No ringTitle is saved, so the first row, Alpha, is selected and complete saves MEDIA +
        // 1.
        CallRingActivity r = ringtones(toRing);
        click(r, R.id.tv_complete);
        shadowOf(s).receiveResult(toRing, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals("Alpha", s.tvRing.getText().toString());
        assertEquals(MEDIA + "1", sp.getString("callRing"));

        click(s, R.id.rl_module);
        Intent toModule = shadowOf(s).getNextStartedActivityForResult().intent;
        ModuleActivity m = open(ModuleActivity.class, toModule);
        // Position 3 of the picker is OPPO, as the assertions below check; idle lets the scroll
        // settle.
        m.picker.smoothScrollToPosition(3);
        idle(2);
        click(m, R.id.tv_confirm);
        shadowOf(s).receiveResult(toModule, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("OPPO", s.tvModule.getText().toString());
        assertEquals("OPPO", sp.getString("phone_module"));

        // Back home, the next call waits the chosen delay behind the black screen.
        main.startCall(main.callFragment.taskList.get(0), false);
        next(main, BlackEmptyActivity.class);
        // The delay chosen above keeps the call waiting on a running timer, and the repeat setting
        // is still on.
        assertTrue(main.isTimerRunning());
        assertTrue(sp.getBoolean("isRepeat"));
    }

    @Test
    public void ringtonesListSavedSelectedTapPreviewsCompleteSaves() throws InterruptedException {
        SPUtils sp = SPUtils.getInstance();
        sp.put("ringTitle", "Beta");
        sp.put("isVibrator", true);
        CallRingActivity r = ringtones(new Intent(RuntimeEnvironment.getApplication(), CallRingActivity.class));
        assertEquals("Alpha *Beta Gamma", titles(r));
        assertTrue(texts(r.rvContent).contains("Gamma"));
        assertTrue(r.vibratorSwitch.isChecked());

        // Position 2 is the third row, Gamma, and tapping it selects it and plays a preview.
        r.rvContent.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_root_view).performClick();
        assertEquals("Alpha Beta *Gamma", titles(r));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(r.player).getState());
        assertEquals(MEDIA + "3", shadowOf(r.player).getSourceUri().toString());
        // A preview that played to its end is released when the next one starts.
        MediaPlayer ended = r.player;
        // 3.5 s goes past the 3000 ms length set in setUp, so the preview has ended.
        idle(3.5);
        r.rvContent.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_root_view).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());

        // Turning vibration off here is saved as false when complete is tapped.
        r.vibratorSwitch.performClick();
        click(r, R.id.tv_complete);
        assertEquals(MEDIA + "3", sp.getString("callRing"));
        assertEquals("Gamma", sp.getString("ringTitle"));
        assertFalse(sp.getBoolean("isVibrator"));
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertEquals("Gamma", shadowOf(r).getResultIntent().getStringExtra("ringTitle"));
        assertTrue(r.isFinishing());
    }

    @Test
    public void withNoRowSelectedCompleteKeepsTheSavedRingtone() throws InterruptedException {
        SPUtils sp = SPUtils.getInstance();
        // The saved title is not in the list, so no row starts out selected.
        sp.put("ringTitle", "Delta");
        sp.put("callRing", MEDIA + "9");
        CallRingActivity r = ringtones(new Intent(RuntimeEnvironment.getApplication(), CallRingActivity.class));
        assertEquals("Alpha Beta Gamma", titles(r));
        click(r, R.id.tv_complete);
        assertTrue(r.isFinishing());
        assertEquals("Delta", sp.getString("ringTitle"));
        assertEquals(MEDIA + "9", sp.getString("callRing"));

        // A phone with no ringtones: complete closes the list the same way.
        Robolectric.setupContentProvider(NoRingtones.class, "media");
        r = ringtones(new Intent(RuntimeEnvironment.getApplication(), CallRingActivity.class));
        assertEquals("", titles(r));
        click(r, R.id.tv_complete);
        assertTrue(r.isFinishing());
        assertEquals("Delta", sp.getString("ringTitle"));
    }

    @Test
    public void noSavedRingtoneSelectsFirstAndCloseSavesNothing() throws InterruptedException {
        CallRingActivity r = ringtones(new Intent(RuntimeEnvironment.getApplication(), CallRingActivity.class));
        // With no saved title, the first row is selected.
        assertEquals("*Alpha Beta Gamma", titles(r));
        assertFalse(r.vibratorSwitch.isChecked());
        click(r, R.id.iv_close);
        assertTrue(r.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
        // Closing returns RESULT_CANCELED and writes no ringTitle.
        assertFalse(SPUtils.getInstance().contains("ringTitle"));
    }
}
