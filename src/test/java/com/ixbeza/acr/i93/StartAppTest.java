/*
 * Robolectric tests of the launch path through SplashActivity. On a first run it shows the privacy
 * dialog, then a permission explanation, then requests PERMS. After a delay it starts
 * ModuleActivity to choose a call style. When version 4 and a phone module are stored, it shows no
 * dialogs and goes to MainActivity. The helpers share the splash field and must run in order:
 * launch, agreeToDialogs, answerRequest, nextAfterSplash.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 1, the start; also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * Order matters: answerRequest compares this list with the requested one element by element.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    SplashActivity splash;

    @Before
    public void setUp() {
        // Each test starts with cleared preferences and the guide marked unseen.
        freshStart(false);
    }

    /** Launches the splash as the launcher does and waits for its first step. */
    void launch() {
        splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // A quarter second lets the splash post its first dialog.
        idle(0.25);
    }

    /** Agrees to privacy and to the permission explanation; returns the explanation dialog. */
    Dialog agreeToDialogs() {
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(texts(privacy), texts(privacy).contains("《隐私政策》"));
        click(privacy, R.id.tvAgree);
        assertFalse(privacy.isShowing());
        // Agreeing stores version 4, which later launches check to skip the dialogs.
        assertEquals(4, SPUtils.getInstance().getInt("version"));
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(texts(explain).contains("读取电话状态权限"));
        return explain;
    }

    /** The system's answer to the request the app made. */
    void answerRequest(boolean grant) {
        // The app must have asked for exactly PERMS and started the system's request-permissions
        // activity.
        assertEquals(Arrays.asList(PERMS), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // The shadow grant comes before the callback, so a permission check made in the callback
        // already sees the result.
        if (grant) shadowOf(splash).grantPermissions(PERMS);
        // Request code 1315 with 0 (granted) or -1 (denied) for both permissions.
        splash.onRequestPermissionsResult(1315, PERMS, new int[]{grant ? 0 : -1, grant ? 0 : -1});
    }

    Intent nextAfterSplash() {
        // Nothing may start before the delay; 1.6 seconds lets the splash's delayed step run and
        // finish it.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1.6);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunReachesPhoneStyle() {
        launch();
        click(agreeToDialogs(), R.id.tvAgree);
        answerRequest(true);
        assertTrue(SPUtils.getInstance().getBoolean("PhoneState"));
        Intent next = nextAfterSplash();
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());

        ModuleActivity first = Robolectric.buildActivity(ModuleActivity.class, next).setup().get();
        idle(0.5);
        String shown = screen(first);
        System.out.println("First screen (" + first.getClass().getSimpleName() + "): " + shown);
        // The first screen is the call-style chooser, with the recommended entry and the confirm
        // button.
        assertTrue(shown, shown.contains("选择来电样式") && shown.contains("华为(推荐)") && shown.contains("确定"));
    }

    @Test
    public void laterRunGoesHomeWithoutDialogs() {
        SPUtils.getInstance().put("version", 4);
        SPUtils.getInstance().put("phone_module", "小米");
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void privacyCancelOpensExitDialog() {
        SPUtils.getInstance().put("version", 3); // any stored version but 4 asks again
        launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        click(privacy, R.id.tvCancel);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(texts(exit).contains("很遗憾"));
        click(exit, R.id.tvAgree); // back to the privacy dialog
        assertFalse(exit.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(splash.isFinishing());

        // Cancelling twice, privacy and then the exit dialog, finishes the splash, starts nothing
        // and leaves the stored version at 3.
        click(privacy, R.id.tvCancel);
        click(ShadowDialog.getLatestDialog(), R.id.tvCancel);
        assertTrue(splash.isFinishing());
        assertEquals(3, SPUtils.getInstance().getInt("version"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionsStillGoOn() {
        launch();
        click(agreeToDialogs(), R.id.tvAgree);
        answerRequest(false);
        assertFalse(SPUtils.getInstance().getBoolean("PhoneState"));
        assertEquals(ModuleActivity.class.getName(), nextAfterSplash().getComponent().getClassName());

        // Clears the preferences to run the first launch again within the same test.
        SPUtils.getInstance().clear(true);
        launch();
        click(agreeToDialogs(), R.id.tvDisagree); // the explanation refused: no system request
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // The default of true tells a stored false apart from a missing key, so the refusal must
        // have been written.
        assertFalse(SPUtils.getInstance().getBoolean("PhoneState", true));
        assertEquals(ModuleActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }
}
