/*
 * Loads the backup splash through SplashAdManager with the views and backup code id stored in the
 * DualTtSplashListener, without reporting a result first.
 */
package app.splash.dual;

import app.ads2.SplashAdManager;

/**
 * 超时后加载备用开屏
 */
public class TimeoutFallbackRunnable implements Runnable {
    public final DualTtSplashListener outer;

    public TimeoutFallbackRunnable(DualTtSplashListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SplashAdManager.loadSplash(outer.activity, outer.backupCodeId, outer.container, outer.skipView, outer.listener);
    }
}
