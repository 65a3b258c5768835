package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ms.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.pay.PaymentApi;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import pay.flow.PayManager;
import standin.StandInServer;

/** VIP offer, buy, restore and the one-time purchase, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Before
    public void setUp() {
        freshStart(false);
        // A phone answers its id (moved to Settings.Secure) when asked through Settings.System; the host has none.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        // Installing this package is what makes the WeChat choice go ahead instead of showing the
        // not-installed toast.
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void installAlipay() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "wallet.alipay";
        info.activityInfo.name = "wallet.alipay.Pay";
        // Makes the alipays: view intent resolve to an activity, which the Alipay choice needs
        // before it proceeds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    /** Picks the wallet once the choice shows; its buttons ignore taps within 700 ms (real time) of the last one. */
    private static void payWith(String wallet) throws InterruptedException {
        until(() -> dialogWith("选择支付方式") != null);
        Thread.sleep(700);
        tap(wallet);
    }

    private static String payUrl() {
        // Null until the pay flow loads a page into the web view.
        return shadowOf(PayManager.webView).getLastLoadedUrl();
    }

    @Test
    public void vipOfferShowsSlidesPricesAndAgreements() throws Exception {
        MainActivity main = startMain(new Intent());
        main.ivOpenPro.performClick();
        idle(1);
        assertNotNull(dialogWith("开通会员"));
        Banner banner = main.dialog.findViewById(R.id.banner);
        // The offer's slider holds four slides.
        assertEquals(4, banner.getAdapter().getCount());
        assertNotNull(dialogWith(main.getString(R.string.ring_on_call)));
        TextView original = main.dialog.findViewById(R.id.text_price_original);
        assertEquals("¥40元", original.getText().toString());
        // The original price is drawn struck through while it differs from the offered price.
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertNotNull(dialogWith("¥9.9/月"));
        tap("《会员服务协议》");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NetWebActivity.class.getName(), page.getComponent().getClassName());
        // pageValue 1 opens the service agreement and 2 the privacy policy, the same values page()
        // in ScreensTest checks.
        assertEquals(1, page.getIntExtra("pageValue", 0));
        tap("《隐私政策》");
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("pageValue", 0));

        // Remote prices that agree show one price, without the struck-through original.
        BFYConfig.setOtherParamsForKey("money", "19.9");
        BFYConfig.setOtherParamsForKey("original_price", "19.9");
        tap("×");
        main.ivOpenPro.performClick();
        idle(1);
        assertNotNull(dialogWith("¥19.9元"));
        // With equal remote prices the original-price view is hidden rather than struck through.
        assertEquals(View.GONE, main.dialog.findViewById(R.id.text_price_original).getVisibility());
    }

    @Test
    public void buyAndRestoreEndUnpaidUntilTheOrderIsPaid() throws Exception {
        installWeChat();
        MainActivity main = startMain(new Intent());
        main.ivOpenPro.performClick();
        tap("立即开通");
        payWith("微信支付");
        until(() -> payUrl() != null);
        // The URL is the failure message, so a wrong host shows in the report.
        assertTrue(payUrl(), payUrl().startsWith("http://127.0.0.1:"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, PayManager.webView.getSettings().getMixedContentMode());
        idle(10);
        tap("已完成支付");
        // Confirming payment while the order is still unpaid leads to the not-found dialog with
        // its retry button.
        until(() -> dialogWith("未查询到支付订单") != null);
        tap("重新支付");
        payWith("微信支付");
        idle(10);
        tap("放弃付款");
        until(() -> "取消支付".equals(toast()));
        // Giving up leaves the user without VIP and the offer button still visible.
        assertFalse(SPUtils.getInstance().getBoolean("isVip"));
        assertEquals(View.VISIBLE, main.ivOpenPro.getVisibility());

        main.ivOpenPro.performClick();
        tap("已购买？恢复购买");
        until(() -> "未查询到购买记录，恢复失败".equals(toast()));
        assertFalse(SPUtils.getInstance().getBoolean("isVip"));
        // main.proLabel is the VIP goods code, the same value the pay flow stores as
        // currentGoodsCode.
        StandInServer.markPaid(main.proLabel);
        tap("已购买？恢复购买");
        // Restore succeeds only after the code is marked paid, and then sets isVip and hides the
        // offer button.
        until(() -> dialogWith("开通成功") != null);
        assertTrue(SPUtils.getInstance().getBoolean("isVip"));
        assertEquals(View.GONE, main.ivOpenPro.getVisibility());
    }

    @Test
    public void payChoiceNeedsTheWalletApp() throws Exception {
        MainActivity main = startMain(new Intent());
        main.ivOpenPro.performClick();
        tap("立即开通");
        payWith("微信支付");
        assertEquals(main.getString(R.string.wechat_not_install), toast());
        main.ivOpenPro.performClick();
        tap("立即开通");
        payWith("支付宝支付");
        assertEquals(main.getString(R.string.alipay_not_install), toast());
        assertNull(payUrl());

        installAlipay();
        main.ivOpenPro.performClick();
        tap("立即开通");
        payWith("支付宝支付");
        assertTrue(payUrl(), payUrl().startsWith("http://127.0.0.1:") && payUrl().contains("/alipay?sign="));
        // The order amount in the URL is the 9.9 offered in the dialog.
        assertTrue(payUrl(), payUrl().contains("&amount=9.9&"));
        // From here an interrupted payment is checked on the next start.
        assertTrue(SPUtils.getInstance().getBoolean("isPaying"));
        assertEquals(main.proLabel, SPUtils.getInstance().getString("currentGoodsCode"));
    }

    @Test
    public void settingsPurchaseMakesTheHomeScreenVip() throws Exception {
        MainActivity main = startMain(new Intent());
        main.findViewById(R.id.ivSetting).performClick();
        // The settings screen is built from the intent the home screen recorded.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.lnProVip.performClick();
        idle(1);
        tap("已购买？恢复购买");
        until(() -> "未查询到购买记录，恢复失败".equals(toast()));
        StandInServer.markPaid(setting.proLabel);
        tap("立即开通");
        // Buying from settings finishes it and starts the home screen.
        until(setting::isFinishing);
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is one per task, so it gets the intent as a new one.
        ActivityInfo info = main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertFalse("another app could send it isVip", info.exported);
        // Robolectric does not route the intent to the running home screen, so onNewIntent is
        // called by hand.
        main.onNewIntent(next);
        idle(1);
        assertNotNull(dialogWith("开通成功"));
        assertTrue(SPUtils.getInstance().getBoolean("isVip"));
        assertEquals(View.GONE, main.ivOpenPro.getVisibility());
    }

    @Test
    public void oneTimePurchaseAsksForThePhonePermissionAndGrantsAChance() throws Exception {
        installWeChat();
        MainActivity main = startMain(new Intent().putExtra("isShowRecharge", true));
        tap("1元来电一次");
        assertNotNull(dialogWith("手机设备信息权限：用于购买时获取设备信息，以便于后台能够识别匹配您的VIP身份"));
        tap("同意");
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The phone-state permission is requested with request code 81, which the by-hand callback
        // below must repeat.
        assertEquals(81, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(81, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        until(() -> dialogWith("选择支付方式") != null);
        // The one-time purchase uses a goods code different from the VIP one.
        assertNotEquals(main.proLabel, PayManager.getGoodsCode());
        // Marked paid before paying, so the check after confirming finds the order paid.
        StandInServer.markPaid(PayManager.getGoodsCode());
        payWith("微信支付");
        idle(10);
        tap("已完成支付");
        until(() -> dialogWith("获得来电机会") != null);
        // The one-time purchase grants one chance and no VIP.
        assertEquals(1, SPUtils.getInstance().getInt("chance_count"));
        assertFalse(SPUtils.getInstance().getBoolean("isVip"));
    }

    /** Starts a VIP order from the home screen's offer and leaves it once the wallet page loads, as a user who closes the app. */
    private static void interruptVipOrder(MainActivity main) throws InterruptedException {
        main.ivOpenPro.performClick();
        tap("立即开通");
        payWith("支付宝支付");
        until(() -> payUrl() != null);
        // Stopping PayManager's countdown leaves the order open with isPaying set, so only the
        // next start's check can settle it.
        PayManager.getCountDownTimer().cancel();
    }

    @Test
    public void startupCheckRunsOnceAfterAnInterruptedPayment() throws Exception {
        installAlipay();
        MainActivity main = startMain(new Intent());
        interruptVipOrder(main);
        assertTrue(SPUtils.getInstance().getBoolean("isPaying"));

        MainActivity next = startMain(new Intent());
        // The next start checks the open order and clears isPaying once done.
        until(() -> !SPUtils.getInstance().getBoolean("isPaying"));
        // An unpaid order leaves checkOrderForHomeNum at 0 and grants no VIP.
        assertEquals(0, SPUtils.getInstance().getInt("checkOrderForHomeNum"));
        assertFalse(SPUtils.getInstance().getBoolean("isVip"));

        interruptVipOrder(next);
        // The VIP code is marked paid after the second interruption, so only the third start's
        // check can find it paid.
        StandInServer.markPaid(main.proLabel);
        MainActivity again = startMain(new Intent());
        until(() -> dialogWith("开通成功") != null);
        assertTrue(SPUtils.getInstance().getBoolean("isVip"));
        idle(1);
        assertEquals(View.GONE, again.ivOpenPro.getVisibility());
    }

    @Test
    public void anInterruptedPaidOneTimeOrderIsNoVipOnTheNextStart() throws Exception {
        installAlipay();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        startMain(new Intent().putExtra("isShowRecharge", true));
        tap("1元来电一次");
        until(() -> dialogWith("选择支付方式") != null);
        StandInServer.markPaid(PayManager.getGoodsCode());
        payWith("支付宝支付");
        until(() -> payUrl() != null);
        PayManager.getCountDownTimer().cancel();

        startMain(new Intent());
        idle(2);
        // A paid one-time order found at start-up must not grant VIP.
        assertFalse(SPUtils.getInstance().getBoolean("isVip"));
        assertNull(dialogWith("开通成功"));
    }

    @Test
    public void signJoinsTheSortedLowerCaseKeysAndHashesThemWithMd5() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("timeStamp", "1");
        params.put("IMEI", "x");
        params.put("appId", "a");
        // md5("appId=a&IMEI=x&timeStamp=1")
        assertEquals("454dfc81946dc6ab97679a208f5f7de8", PaymentApi.signParams(params));
    }
}
