/*
 * Stand-in for the maker's SDK methods, which can't be had here. With no maker's server: ads (and
 * with them the free-call quota that VIP buys) stay on and no market review is known, whatever the
 * configuration says. The rest comes from the remote parameters of BFYConfig: an update when
 * "updateVersion" is newer than the installed version code (forced when "forceUpdate" is "true"),
 * the score or share window that "activeWindow" names (a ShowActiveWindowType), the splash's ad
 * ids. Score, share and update open the system's market and share screens; openUrl opens
 * WebActivity on the page for the type.
 */
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;

public class BFYMethod {
    private static final String PAGES = "https://h5.appvendor.example/";

    public interface ShowActiveWindowCallback {
        void onResult(ShowActiveWindowType type);
    }

    public interface UpdateTypeCallback {
        void onResult(ShowUpdateType type);
    }

    public interface AdIdsCallback {
        void onAdIds(String adIds);
    }

    public interface SplashResultCallback {
        void onResult(boolean isFallback, String adServer, String adIds);
    }

    public static boolean isShowAdState() {
        return true;
    }

    public static boolean isReviewState() {
        return false;
    }

    /** Whether the SDK's statistics may read the phone state; none are sent here. */
    public static void setPhoneState(boolean state) {
    }

    /** True while the app's notifications are turned off, so the app asks to turn them on. */
    public static boolean isShowNotification(Activity activity) {
        return !NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /** Asks for the score or share window that the configuration names; with none, nothing is asked. */
    public static void showScoreOrShare(Activity activity, Object config, ShowActiveWindowCallback callback) {
        String window = BFYConfig.getOtherParamsForKey("activeWindow", "");
        if (!TextUtils.isEmpty(window)) {
            callback.onResult(ShowActiveWindowType.valueOf(window));
        }
    }

    public static void getUpdateType(boolean onLaunch, boolean manual, UpdateTypeCallback callback) {
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) <= Integer.parseInt(BFYConfig.getAppVersionCode())) {
            callback.onResult(ShowUpdateType.ShowUpdateTypeNone);
        } else if (Boolean.parseBoolean(BFYConfig.getOtherParamsForKey("forceUpdate", "false"))) {
            callback.onResult(ShowUpdateType.ShowUpdateTypeForceUpdate);
        } else {
            callback.onResult(ShowUpdateType.ShowUpdateTypeUpdate);
        }
    }

    public static void updateApk(Activity activity) {
        score(activity);
    }

    public static void score(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                + " market://details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void openUrl(BFYBaseActivity activity, UrlType type) {
        String page;
        switch (type) {
            case UrlTypeUserAgreement:
                page = "privacy/service-protocol.html";
                break;
            case UrlTypePrivacy:
                page = "privacy/index-cn.html";
                break;
            case UrlTypeFeedBack:
                page = "feedback/index.html";
                break;
            default:
                page = "more-app/index.html";
        }
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", PAGES + page));
    }

    /** The more-app entries show only when there are more-app pictures. */
    public static void setShowMoreApp(View view) {
        view.setVisibility(BFYConfig.getMoreAppPics().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** No report reaches a server: the ad ids come from the remote parameters, and without them the result is a fallback. */
    public static void splashReportStatistical(Activity activity, AdIdsCallback adIdsCallback, SplashResultCallback resultCallback) {
        String adIds = BFYConfig.getOtherParamsForKey("adJson", "");
        adIdsCallback.onAdIds(adIds);
        resultCallback.onResult(TextUtils.isEmpty(adIds), BFYConfig.getAdServer(), adIds);
    }
}
