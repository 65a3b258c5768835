/*
 * On the UI thread, reports a TT load failure with its code to the caller's listener, then loads
 * the backup splash through SplashAdManager with the stored code id and views.
 */
package app.splash.dual;

import app.ads2.SplashAdManager;

/**
 * 上报错误并加载备用开屏
 */
public class ErrorFallbackRunnable implements Runnable {
    public final DualTtSplashListener outer;
    public final int errorCode;

    public ErrorFallbackRunnable(DualTtSplashListener outer, int errorCode) {
        this.outer = outer;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        outer.listener.onSplashResult(true, "tt", errorCode);
        SplashAdManager.loadSplash(outer.activity, outer.backupCodeId, outer.container, outer.skipView, outer.listener);
    }
}
