/*
 * Starts the TT ad SDK once per process and hands out its manager. initSdk and initTTSdk share the
 * static initialized flag, so only the first call's ID, app name and debug setting take effect.
 * getAdManager refuses to run before that first call. buildConfig assembles the SDK configuration,
 * including a controller that answers the SDK's permission questions from the app's current
 * runtime grants.
 */
package app.ads.tt;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

/** 巨量广告sdk */
public class TTAdSdkHelper {
    /**
     * Kept separately from AdManager.ttInitialized; AdManager sets its own flag after calling
     * initSdk, which sets this one.
     */
    public static boolean initialized = false;

    /** 初始化 */
    public static void initTTSdk(final Context context, String ttID,
                                 String appName, boolean isDebug) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context, ttID, appName, isDebug));
            initialized = true;
        }
    }

    /** 获取广告管理器 */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            // Every reward load calls this, so a load attempted before any init call fails here
            // with this exception.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /** 初始化 */
    public static void initSdk(Context context, String ttID,
                               String appName, boolean isDebug) {
        initTTSdk(context, ttID, appName, isDebug);
    }

    /** 参数设置*/
    public static TTAdConfig buildConfig(final Context context, String ttID,
                                         String appName, boolean isDebug) {
        return new TTAdConfig.Builder()
                .appId(ttID)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(isDebug) //是否开启调试日志
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        // Each check runs at the moment the SDK asks, so a permission granted
                        // after init is seen without rebuilding the config.
                        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    }
                })
                .needClearTaskReset()
                .build();
    }
}
