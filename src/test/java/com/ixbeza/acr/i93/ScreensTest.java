/*
 * Walks the screens outside the call list: the phone-style picker and the defaults its confirm
 * saves, the weekly notification prompt, the home tabs and double back to exit, the settings rows
 * and what each starts, the privacy dot cleared through CodeEvent 10, the about page, the update
 * and share dialogs that remote configuration turns on, and the web page screen. The helpers build
 * each activity fully set up and advance the scheduler 0.3 s after opening and after each click,
 * so posted work and start-up dialogs have run before asserting. next() both removes and checks
 * the next started screen. Remote values are set with BFYConfig.setOtherParamsForKey before the
 * screen that reads them opens.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.SPUtils;
import com.ixbeza.acr.i93.fragment.VirtualCallFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.fakecall.core.common.model.ModuleItem;
import app.permission.dialog.CodeEvent;

/** Jobs 2-8: phone style, home, settings, call settings, ringtones, about, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Every web page URL checked below is this base plus a path.
     */
    static final String PAGES = "https://h5.appvendor.example/";

    @Before
    public void setUp() {
        freshStart(true);
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // Lets posted work and dialogs shown at start-up run before the test looks at the screen.
        idle(0.3);
        return a;
    }

    static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The next screen the activity started, checked to be the given one. */
    static Intent next(Activity a, Class<?> expected) {
        // Removes the intent from the queue, so each call checks the next start in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0.3);
    }

    static List<String> names(ModuleActivity m) {
        List<String> names = new ArrayList<>();
        for (ModuleItem item : m.items) names.add(item.name);
        return names;
    }

    @Test
    public void phoneStyleConfirmSavesDefaultsAndOpensHome() {
        // A system ringtone is set so confirming can copy it into callRing.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/7");
        ModuleActivity m = open(ModuleActivity.class);
        // The order and the entry marked recommended depend on the device brand, as the next test
        // shows by changing it.
        assertEquals("[华为(推荐), 小米, vivo, OPPO, 三星]", names(m).toString());
        assertEquals(View.GONE, m.ivPageBack.getVisibility());
        click(m, R.id.tv_confirm);
        SPUtils sp = SPUtils.getInstance();
        assertEquals("华为(推荐)", sp.getString("phone_module"));
        assertEquals("content://media/internal/audio/media/7", sp.getString("callRing"));
        assertEquals(1, sp.getInt("call_time"));
        // The -1 default proves 0 chances was stored, not merely missing.
        assertEquals(0, sp.getInt("chance_count", -1));
        assertTrue(sp.getBoolean("isVibrator"));
        // The true default proves isRepeat was stored as false.
        assertFalse(sp.getBoolean("isRepeat", true));
        // The chosen style is handed to the home screen in the module extra.
        assertEquals("华为(推荐)", next(m, MainActivity.class).getStringExtra("module"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void phoneStyleDeviceBrandFirstAndSavedFirstWhenChanging() {
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setManufacturer("Xiaomi");
        // The device's brand entry moves first and carries the recommended mark.
        assertEquals("[小米(推荐), 华为, vivo, OPPO, 三星]", names(open(ModuleActivity.class)).toString());

        SPUtils.getInstance().put("phone_module", "OPPO");
        ModuleActivity m = open(ModuleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("isChange", true));
        // When changing, the saved style comes first and the back button is shown.
        assertEquals("[OPPO, 华为, 小米(推荐), vivo, 三星]", names(m).toString());
        assertEquals(View.VISIBLE, m.ivPageBack.getVisibility());
        m.picker.smoothScrollToPosition(2);
        idle(2);
        assertEquals(2, m.picker.getCurrentItem());
        click(m, R.id.tv_confirm);
        // Changing returns the choice as a result instead of starting the home screen.
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertEquals("小米(推荐)", shadowOf(m).getResultIntent().getStringExtra("module"));
        assertEquals("小米(推荐)", SPUtils.getInstance().getString("phone_module"));
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void firstRunAsksForNotificationsOncePerWeek() {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ModuleActivity m = open(ModuleActivity.class);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvNotification).performClick();
        // The prompt's button opens the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(m).getNextStartedActivity().getAction());
        int shown = ShadowDialog.getShownDialogs().size();
        open(ModuleActivity.class);
        // A second opening on the same day shows no new prompt.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // A notifyDate seven days back makes the next opening show the prompt again.
        SPUtils.getInstance().put("notifyDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 86400000L)));
        open(ModuleActivity.class);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void homeTabsSettingsAndBack() {
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        VirtualCallFragment list = main.callFragment;
        // pageType 1 is the phone tab and 2 the WeChat tab; the first task's call type matches the
        // tab.
        assertEquals(1, list.pageType);
        assertEquals(1, list.taskList.get(0).getCallType());
        assertTrue(list.rvContent.getAdapter().getItemCount() > 0);
        click(main, R.id.tvWeChatCall);
        assertEquals(2, main.callFragment.pageType);
        assertEquals(2, main.callFragment.taskList.get(0).getCallType());
        assertTrue(main.callFragment.isAdded());
        click(main, R.id.ivSetting);
        next(main, SettingActivity.class);

        main.onBackPressed();
        idle(0.1);
        assertEquals(main.getString(R.string.exit_tips), toast());
        // The first back only shows the exit hint; the second finishes.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeWithRechargeShowsBuyDialog() {
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isShowRecharge", true));
        assertTrue(main.dialog2.isShow());
    }

    @Test
    public void settingsRows() {
        // Adding a picture makes the more-apps row visible.
        BFYConfig.getMoreAppPics().add("file:///more.png");
        SettingActivity s = open(SettingActivity.class);
        click(s, R.id.ln_pro_vip);
        assertTrue(s.dialog.isShow());
        s.dialog.dismiss();
        idle(0.5);
        click(s, R.id.about);
        // About is started for a result with request code 10, the result code AboutActivity sets
        // below.
        assertEquals(10, shadowOf(s).getNextStartedActivityForResult().requestCode);
        click(s, R.id.callSetting);
        next(s, CallSettingActivity.class);
        click(s, R.id.score);
        assertEquals("market://details?id=" + s.getPackageName(), shadowOf(s).getNextStartedActivity().getDataString());
        click(s, R.id.feedback);
        assertEquals(PAGES + "feedback/index.html", next(s, WebActivity.class).getStringExtra("url"));
        click(s, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(s).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, s.lnMoreApp.getVisibility());
        click(s, R.id.fl_more_app);
        assertEquals(PAGES + "more-app/index.html", next(s, WebActivity.class).getStringExtra("url"));
        click(s, R.id.iv_close);
        assertEquals(View.GONE, s.bannerMore.getVisibility());
        // Closing the more-apps banner also hides it on later openings.
        assertEquals(View.GONE, open(SettingActivity.class).bannerMore.getVisibility());
        click(s, R.id.back);
        assertTrue(s.isFinishing());
        SPUtils.getInstance().put("isVip", true);
        // Once the user is VIP the membership row is hidden.
        assertEquals(View.GONE, open(SettingActivity.class).lnProVip.getVisibility());
    }

    @Test
    public void privacyDotShowsUntilAboutOpensPrivacy() {
        // The dot shows while the configured PrivacyPolicy value differs from the one saved as
        // HomeFragment_point.
        BFYConfig.setOtherParamsForKey("PrivacyPolicy", "2");
        SettingActivity s = open(SettingActivity.class);
        assertEquals(View.VISIBLE, s.iv_point.getVisibility());
        AboutActivity about = open(AboutActivity.class);
        assertEquals(View.VISIBLE, about.iv_point.getVisibility());
        click(about, R.id.rl_privacy);
        assertEquals(View.GONE, about.iv_point.getVisibility());
        // Opening privacy sets result code 10 and saves the current value, so settings and later
        // openings hide the dot.
        assertEquals(10, shadowOf(about).getResultCode());
        assertEquals(PAGES + "privacy/index-cn.html", next(about, WebActivity.class).getStringExtra("url"));
        assertEquals(View.GONE, s.iv_point.getVisibility()); // by CodeEvent 10
        assertEquals("2", SPUtils.getInstance().getString("HomeFragment_point"));
        assertEquals(View.GONE, open(SettingActivity.class).iv_point.getVisibility());

        // Raising the value to 3 differs from the saved "2", so the dot returns on the home
        // screen.
        BFYConfig.setOtherParamsForKey("PrivacyPolicy", "3");
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(View.VISIBLE, main.iv_point.getVisibility());
        EventBus.getDefault().post(new CodeEvent(9)); // other codes leave the dot alone
        idle(0.1);
        assertEquals(View.VISIBLE, main.iv_point.getVisibility());
        EventBus.getDefault().post(new CodeEvent(10));
        idle(0.1);
        assertEquals(View.GONE, main.iv_point.getVisibility());
    }

    @Test
    public void aboutShowsVersionAndOpensPages() {
        AboutActivity a = open(AboutActivity.class);
        assertEquals("虚拟来电", a.tvAppName.getText().toString());
        assertTrue(a.tvVersion.getText().toString().startsWith("版本 "));
        click(a, R.id.tv_update);
        // With no newer version configured the update row only shows a toast.
        assertEquals("当前已是最新版本", toast());
        click(a, R.id.rl_call_us);
        assertTrue(screen(open(CallUsActivity.class, next(a, CallUsActivity.class))).contains("意见反馈"));
        click(a, R.id.rl_user_agreement);
        assertEquals(PAGES + "privacy/service-protocol.html", next(a, WebActivity.class).getStringExtra("url"));
        click(a, R.id.rl_precautions);
        assertFalse(open(PrecautionsActivity.class, next(a, PrecautionsActivity.class)).isFinishing());
        click(a, R.id.iv_close);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewerVersionInTheConfigurationBringsTheUpdateDialogForcedOnTheHomeScreen() {
        BFYConfig.setOtherParamsForKey("updateVersion", "2");
        AboutActivity a = open(AboutActivity.class);
        Dialog update = dialogWith("前往更新");
        // An optional update can be closed with its close icon.
        assertEquals(View.VISIBLE, update.findViewById(R.id.iv_update_close).getVisibility());
        update.findViewById(R.id.iv_update_close).performClick();
        idle(0.5);
        click(a, R.id.tv_update);
        // After closing the dialog, the update row opens the store page for the app.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());

        BFYConfig.setOtherParamsForKey("forceUpdate", "true");
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog forced = dialogWith("立即更新");
        // A forced update hides its close icon.
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.iv_close).getVisibility());
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tap("立即更新");
        // Neither back nor the update button dismisses the forced dialog; the button only opens
        // the store page.
        assertTrue(forced.isShowing());
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theShareWindowThatTheConfigurationNamesOpensOnTheHomeScreen() {
        MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Without the configuration value no share window appears.
        assertNull(dialogWith("立即分享"));
        BFYConfig.setOtherParamsForKey("activeWindow", "ShowActiveWindowTypeShare");
        main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap("立即分享");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // Tapping share opens the chooser and closes the window.
        assertNull(dialogWith("立即分享"));
    }

    static String page(int pageValue, StringBuilder title) {
        NetWebActivity w = open(NetWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), NetWebActivity.class).putExtra("pageValue", pageValue));
        // The title goes into the caller's StringBuilder so one call returns both the URL and the
        // title.
        title.append(w.tvPageTitle.getText());
        // The web view is the first child that NetWebActivity adds to lnWeb.
        return shadowOf((WebView) w.lnWeb.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void webPagesShowTitleAndLoadUrl() {
        StringBuilder t1 = new StringBuilder(), t2 = new StringBuilder();
        assertEquals(PAGES + "privacy/service-protocol.html", page(1, t1));
        assertEquals("会员服务协议", t1.toString());
        assertEquals(PAGES + "privacy/index-cn.html", page(2, t2));
        assertEquals("隐私政策", t2.toString());
    }
}
