/*
 * Robolectric tests for the home-screen shortcut of a stored call task. They check that the
 * shortcut is pinned under the typed name, with a picked photo as its icon when one is chosen.
 * They also check that launching it opens the call screen for that task and spends one
 * "chance_count" credit, that with no credit left it leads to the purchase dialog, and that a
 * shortcut whose task is gone still opens a call screen. shortcutDialog and pin drive the first
 * home card through the name dialog. launch rebuilds the intent a pinned shortcut carries, so
 * screens can be started directly. setUp resets all preferences, so a value put in one test holds
 * only for that test.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import app.permission.dialog.AdStateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Job 9 of issue 13: a card's home-screen shortcut. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    Application app;
    SPUtils sp;
    /**
     * Set as a side effect of shortcutDialog; tests that read the activities it starts for a
     * result must call shortcutDialog first.
     */
    MainActivity home;

    @Before
    public void setUp() {
        // Frames are paused because the call screens animate endlessly; true marks the guide as
        // already seen.
        app = freshStartFramesPaused(true);
        sp = SPUtils.getInstance();
        // With this flag true the first-shortcut tip stays hidden; the tip test puts false to see
        // it.
        sp.put("isShowShortcutTip", true);
    }

    /** Taps the first card's shortcut button on the home screen and returns the name dialog. */
    Dialog shortcutDialog() {
        // Builds the home screen through DelayedCallTest, so a task must be stored before this is
        // called or there is no card to tap.
        DelayedCallTest.card(home = DelayedCallTest.home(app)).lnCreateShortcuts.performClick();
        idle(0.1);
        // Searches every shown dialog, not just the latest, because the tip dialog can sit on top
        // of the name dialog; returns null when no dialog has the name field.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.etInput) != null) return d;
        return null;
    }

    /**
     * Types the name and confirms, then returns what ShortcutManager reports as pinned, so the
     * list holds every shortcut pinned so far.
     */
    List<ShortcutInfo> pin(String name) {
        Dialog d = shortcutDialog();
        ((EditText) d.findViewById(R.id.etInput)).setText(name);
        d.findViewById(R.id.dialogYes).performClick();
        idle(0.1);
        return ((ShortcutManager) app.getSystemService(Context.SHORTCUT_SERVICE)).getPinnedShortcuts();
    }

    /**
     * Carries the same two extras as a pinned shortcut's intent, so a test can start a screen as
     * an older shortcut would, whatever the current credit.
     */
    static Intent launch(Class<?> screen, long createTime) {
        return new Intent(Intent.ACTION_VIEW).setClassName("com.ixbeza.acr.i93", screen.getName())
                .putExtra("callTask_createTime", createTime).putExtra("shortcut", true);
    }

    @Test
    public void shortcutIsPinnedAndItsLaunchCallsThatTask() {
        CallPhoneTask t = store(1, "张三", "13812345678", -1, false);
        // Two credits so both spends can be seen: the pin brings 2 to 1, and the launch brings 1
        // to 0.
        sp.put("chance_count", 2);
        List<ShortcutInfo> pinned = pin("老板");
        assertEquals(1, pinned.size());
        assertEquals("老板", pinned.get(0).getShortLabel().toString());
        Intent i = pinned.get(0).getIntent();
        assertEquals(PhoneActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(t.getCreateTime(), i.getLongExtra("callTask_createTime", 0));
        assertEquals(1, sp.getInt("chance_count")); // the pin spends one chance

        // Built from the pinned intent itself, so the extras the shortcut stored are what the call
        // screen resolves.
        PhoneActivity call = Robolectric.buildActivity(PhoneActivity.class, i).setup().get();
        assertFalse(call.isFinishing());
        assertEquals("张三", call.callTask.getName());
        assertEquals("13812345678", call.callTask.getNumber());
        assertEquals(0, sp.getInt("chance_count")); // and the launch another
    }

    @Test
    public void aPickedPhotoBecomesTheShortcutIcon() throws Exception {
        store(1, "张三", "13812345678", -1, false);
        // With storage already granted, the photo button goes straight to the source chooser.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog d = shortcutDialog();
        d.findViewById(R.id.picBtn).performClick();
        idle(0.1);
        // The latest dialog is the source chooser; its gallery entry starts a picker for a result
        // on the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The picked image's content URI makes the app start a crop for a result next.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in EXTRA_OUTPUT; the test writes a 30×30 JPEG
        // under that name in the app's pictures folder before answering.
        File photo = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out); // the crop app's photo
        }
        // The crop answers with an empty intent, so the app must read the photo from the file it
        // named.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle(0.1);
        ((EditText) d.findViewById(R.id.etInput)).setText("老板");
        d.findViewById(R.id.dialogYes).performClick();
        Icon icon = ((ShortcutManager) app.getSystemService(Context.SHORTCUT_SERVICE)).getPinnedShortcuts().get(0).getIcon();
        // A width of 30 shows the icon was made from the written photo.
        assertEquals(30, icon.getBitmap().getWidth());
    }

    @Test
    public void shortcutNeedsANameAndTheFirstOneShowsTheTip() {
        sp.put("isShowShortcutTip", false);
        store(1, "小明", "13812345678", -1, false);
        Dialog d = shortcutDialog();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("创建快捷方式提示"));
        ((EditText) d.findViewById(R.id.etInput)).setText("  ");
        d.findViewById(R.id.dialogYes).performClick();
        assertEquals("请输入快捷方式名称", toast());
        assertTrue(d.isShowing());
        assertTrue(((ShortcutManager) app.getSystemService(Context.SHORTCUT_SERVICE)).getPinnedShortcuts().isEmpty());
    }

    @Test
    public void withNoChanceLeftTheShortcutOpensTheBuyDialog() {
        CallPhoneTask t = store(1, "张三", "13812345678", -1, false);
        // No credit is put in this test, so the pinned intent targets MainActivity instead of the
        // call screen.
        Intent i = pin("老板").get(0).getIntent(); // pinned with no chance: it leads to the purchase
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        idle(1);
        // After a second the home screen opened by that intent shows the purchase dialog, which
        // has the ivAdOnly view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivAdOnly));
        ShadowDialog.getLatestDialog().dismiss();

        // A shortcut pinned while credit remained still targets PhoneActivity; with none left, the
        // screen finishes and asks the home screen to show recharge.
        PhoneActivity call = Robolectric.buildActivity(PhoneActivity.class, launch(PhoneActivity.class, t.getCreateTime())).setup().get();
        assertTrue(call.isFinishing()); // an older shortcut, launched with no chance left
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isShowRecharge", false));
        main.onNewIntent(home); // the running home screen is one per task
        idle(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivAdOnly));
    }

    @Test
    public void shortcutOfADeletedTaskCallsAStrangerAndCostsAVipNothing() {
        // A VIP with zero credit still gets the call.
        sp.put("isVip", true);
        sp.put("chance_count", 0);
        // No task is stored in this test, so create time 42 matches none.
        PhoneActivity call = Robolectric.buildActivity(PhoneActivity.class, launch(PhoneActivity.class, 42)).setup().get();
        assertFalse(call.isFinishing());
        assertEquals("陌生号码", call.callTask.getName());
        // The number falls back to one that matches 1 followed by ten digits.
        assertTrue(call.callTask.getNumber().matches("1\\d{10}"));
        WeChatActivity weChat = Robolectric.buildActivity(WeChatActivity.class, launch(WeChatActivity.class, 42)).setup().get();
        // The WeChat screen's caller name comes from AdStateChecker.names.
        assertTrue(Arrays.asList(AdStateChecker.names).contains(weChat.tvUserName.getText().toString()));
        assertEquals(0, sp.getInt("chance_count"));
    }
}
