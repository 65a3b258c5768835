package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;
import app.ads.listener.SplashAdListener;
import app.ads.tt.TtSplashLoader;
import app.ads2.SplashAdManager;
import app.splash.dual.DualSplashLoader;

/** Splash, home pop-up and reward video ads with the ad SDK stand-ins, and the chances they give. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String AD_IDS = "{\"tt_id\":\"t1\",\"gdt_id\":\"g1\",\"tt_splash_id\":\"ts\",\"gdt_splash_id\":\"gs\","
            + "\"tt_video_id\":\"tv\",\"gdt_video_id\":\"gv\"}";
    private static final int TT = 0xFF1E88E5;
    private static final int GDT = 0xFF43A047;

    @Before
    public void setUp() {
        freshStart(false);
    }

    /** The splash screen after privacy was accepted on an earlier launch, 200 ms in. */
    private static SplashActivity startSplash() {
        SPUtils.getInstance().put("version", 4);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0.3);
        return splash;
    }

    /** The placeholder ad's colour (each SDK stand-in has its own), or 0 for none. */
    private static int adIn(View root) {
        TextView ad = find(root, "广告");
        return ad == null ? 0 : ((ColorDrawable) ad.getBackground()).getColor();
    }

    private static String movedOnTo(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return activity.isFinishing() && next != null ? next.getComponent().getShortClassName() : null;
    }

    /** Splash with ad ids and no splash ad, then the home screen it moves on to. */
    private static MainActivity startAppWithAds(Intent extras) {
        BFYConfig.setOtherParamsForKey("adJson", AD_IDS);
        BFYConfig.setOtherParamsForKey("splashAd", "none");
        SPUtils.getInstance().put("phone_module", "华为");
        SplashActivity splash = startSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return startMain(next.putExtras(extras));
    }

    @Test
    public void withoutAdIdsNoAdShowsAndEveryFlowGoesOn() {
        SplashActivity splash = startSplash();
        assertFalse(AdManager.ttInitialized || AdManager.gdtInitialized);
        idle(1.5);
        assertEquals(".ModuleActivity", movedOnTo(splash));
        assertEquals(0, splash.splashContainer.getChildCount());

        SPUtils.getInstance().put("phone_module", "华为");
        BFYConfig.setOtherParamsForKey("PopAd", "off");
        MainActivity main = startMain(new Intent());
        assertNull(dialogWith("新人红包"));
        tap("立即领取");
        idle(4);
        assertEquals("数据异常，请重试", toast());
        assertEquals(0, SPUtils.getInstance().getInt("chance_count", 0));
        // The watch-ad button: the failed load says so; the next try grants the chance at the end of its wait.
        main.showBuyDialog();
        tap("看广告获得来电次数");
        idle(4);
        assertEquals(main.getString(R.string.ad_error), toast());
        assertNull(dialogWith("获得来电机会"));
        main.showBuyDialog();
        tap("看广告获得来电次数");
        idle(4);
        assertNotNull(dialogWith("获得来电机会"));
        assertEquals(1, SPUtils.getInstance().getInt("chance_count"));
        // A wait that the home screen leaves ends with it: nothing comes to the closed screen.
        tap("×");
        SPUtils.getInstance().put("chance_count", 0);
        main.showBuyDialog();
        tap("看广告获得来电次数");
        idle(4);
        main.showBuyDialog();
        tap("看广告获得来电次数");
        destroy(main);
        idle(4);
        assertNull(dialogWith("获得来电机会"));
        assertEquals(0, SPUtils.getInstance().getInt("chance_count"));
    }

    @Test
    public void splashAdEndsByMovingTheSplashOn() {
        BFYConfig.setOtherParamsForKey("adJson", AD_IDS);
        BFYConfig.setOtherParamsForKey("splashAd", "one");
        SplashActivity splash = startSplash();
        assertTrue(AdManager.ttInitialized && AdManager.gdtInitialized);
        idle(0.1);
        assertEquals(TT, adIn(splash.splashContainer));
        assertNull(movedOnTo(splash));
        idle(5);
        assertEquals(".ModuleActivity", movedOnTo(splash));
    }

    @Test
    public void splashLoadersTellTheAdShownWhenItShowsAndItsEndAsSkipped() {
        BFYConfig.setOtherParamsForKey("adJson", AD_IDS);
        BFYConfig.setOtherParamsForKey("splashAd", "none");
        SplashActivity splash = startSplash();
        StringBuilder events = new StringBuilder();
        SplashAdListener listener = new SplashAdListener() {
            @Override public void onAdClicked() { events.append("clicked "); }
            @Override public void onAdShown() { events.append("shown "); }
            @Override public void onAdDismissed() { events.append("dismissed "); }
            @Override public void onAdSkipped() { events.append("skipped "); }
            @Override public void onSplashResult(boolean isSuccess, String sdkType, int errorCode) { }
        };
        FrameLayout container = new FrameLayout(splash);
        TextView skip = new TextView(splash);
        TtSplashLoader.loadTtSplash(splash, "ts", "gs", container, skip, listener);
        idle(6);
        TtSplashLoader.loadAndShow(splash, "ts", container, listener);
        idle(6);
        SplashAdManager.loadSplash(splash, "gs", container, skip, listener);
        idle(6);
        assertEquals("shown skipped shown skipped shown skipped ", events.toString());
        // Two in a row: the TT one, then the GDT one.
        events.setLength(0);
        DualSplashLoader.loadAndShow(splash, "chuanshanjia", "ts", "gs", container, skip, listener);
        idle(12);
        assertEquals("shown shown skipped ", events.toString());
    }

    @Test
    public void splashModesAndChannels() {
        BFYConfig.setOtherParamsForKey("adJson", AD_IDS);
        BFYConfig.setOtherParamsForKey("splashAd", "none");
        assertEquals(".ModuleActivity", movedOnTo(startSplash()));

        // "two" (the default): a TT splash, then a GDT one.
        BFYConfig.setOtherParamsForKey("splashAd", null);
        SplashActivity splash = startSplash();
        idle(0.1);
        assertEquals(TT, adIn(splash.splashContainer));
        idle(5);
        assertEquals(GDT, adIn(splash.splashContainer));
        assertNull(movedOnTo(splash));
        idle(6);
        assertEquals(".ModuleActivity", movedOnTo(splash));

        // One splash, GDT first by the remote channel; with no GDT id the TT one stands in.
        BFYConfig.setOtherParamsForKey("splashAd", "one");
        BFYConfig.setOtherParamsForKey("adServer", "youlianghui");
        for (String ids : new String[]{AD_IDS, AD_IDS.replace("\"gs\"", "\"null\"")}) {
            BFYConfig.setOtherParamsForKey("adJson", ids);
            splash = startSplash();
            idle(0.1);
            assertEquals(ids == AD_IDS ? GDT : TT, adIn(splash.splashContainer));
            idle(6);
            assertEquals(".ModuleActivity", movedOnTo(splash));
        }
        // One splash, TT first; with no TT id the GDT one stands in.
        BFYConfig.setOtherParamsForKey("adServer", "");
        BFYConfig.setOtherParamsForKey("adJson", AD_IDS.replace("\"ts\"", "\"null\""));
        splash = startSplash();
        idle(0.1);
        assertEquals(GDT, adIn(splash.splashContainer));
        idle(6);
        assertEquals(".ModuleActivity", movedOnTo(splash));
    }

    @Test
    public void homePopAdCountsDownBeforeItCanCloseAndItsWatchedVideoGivesAChance() {
        MainActivity main = startAppWithAds(new Intent());
        assertNotNull(dialogWith("新人红包"));
        TextView close = dialogWith("新人红包").findViewById(R.id.iv_ad_close2);
        assertTrue(close.getText().toString(), close.getText().toString().matches("[12]s 后关闭"));
        idle(2);
        assertEquals("关闭", close.getText().toString());
        tap("关闭");
        assertNull(dialogWith("新人红包"));
        assertEquals(0, SPUtils.getInstance().getInt("chance_count", 0));

        // A tap on it before the count ends plays the video instead; the pop-up closes with the video.
        main = startAppWithAds(new Intent());
        ((TextView) dialogWith("新人红包").findViewById(R.id.iv_ad_close2)).performClick();
        idle(0.5);
        assertNotNull(dialogWith("新人红包"));
        watchVideo(main, TT);
        assertNull(dialogWith("新人红包"));
        assertNotNull(dialogWith("获得来电机会"));
        assertEquals(1, SPUtils.getInstance().getInt("chance_count"));
        tap("×");

        // Without a network no video loads, and the second try ends the pop-up with nothing given.
        SPUtils.getInstance().put("chance_count", 0);
        startMain(new Intent());
        shadowOf((ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View packet = dialogWith("新人红包").findViewById(R.id.clRootView);
        packet.performClick();
        packet.performClick();
        idle(1);
        assertNull(dialogWith("新人红包"));
        assertNull(dialogWith("获得来电机会"));
        assertEquals(0, SPUtils.getInstance().getInt("chance_count", 0));
    }

    @Test
    public void watchAdButtonGrantsAChanceOnceTheVideoIsWatched() {
        MainActivity main = startAppWithAds(new Intent().putExtra("isShowRecharge", true));
        tap("看广告获得来电次数");
        watchVideo(main, TT);
        // A loaded ad is no failed load: no error while it plays.
        assertNotEquals(main.getString(R.string.ad_error), toast());
        assertNotNull(dialogWith("获得来电机会"));
        assertEquals(1, SPUtils.getInstance().getInt("chance_count"));
        assertEquals(1, SPUtils.getInstance().getInt("watch_ad_count"));

        // With no TT video id the GDT one stands in.
        tap("×");
        SPUtils.getInstance().put("chance_count", 0);
        BFYConfig.setOtherParamsForKey("adJson", AD_IDS.replace("\"tv\"", "\"null\""));
        main.showBuyDialog();
        tap("看广告获得来电次数");
        watchVideo(main, GDT);
        assertNotNull(dialogWith("获得来电机会"));
        assertEquals(1, SPUtils.getInstance().getInt("chance_count"));
    }

    /** Watches the placeholder video to its end, then taps it closed. */
    private static void watchVideo(Activity activity, int sdk) {
        assertEquals(sdk, adIn(activity.getWindow().getDecorView()));
        idle(5);
        find(activity.getWindow().getDecorView(), "广告").performClick();
        idle(1);
    }

    @Test
    public void newUserPackAndWatchAdDialogGrantThreeChancesOnce() {
        BFYConfig.setOtherParamsForKey("PopAd", "off");
        MainActivity main = startAppWithAds(new Intent());
        assertNull(dialogWith("新人红包"));
        tap("立即领取");
        watchVideo(main, TT);
        assertEquals(3, SPUtils.getInstance().getInt("chance_count"));
        assertNull(dialogWith("新人礼包"));
        startAppWithAds(new Intent());
        assertNull(dialogWith("新人礼包"));

        // A fresh install: the pack turned down, the watch-ad dialog offers the same.
        SPUtils.getInstance().clear();
        main = startAppWithAds(new Intent());
        tap("放弃");
        dialogWith("观看一段视频广告，即可获得3次来电机会。").findViewById(R.id.tvAgree).performClick();
        idle(1);
        watchVideo(main, TT);
        assertEquals(3, SPUtils.getInstance().getInt("chance_count"));
        assertNull(dialogWith("观看一段视频广告，即可获得3次来电机会。"));
        startAppWithAds(new Intent());
        assertNull(dialogWith("新人礼包"));
    }
}
