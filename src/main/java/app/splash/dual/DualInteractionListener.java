/*
 * Passes on interaction events from a TT splash loaded through DualTtSplashListener. Clicks and
 * shows go straight to the caller's listener held in outer. A skip or the end of the countdown
 * starts a GDT splash through DualSplashLoader.loadGdtSplash, reusing the stored activity,
 * container and skip view.
 */
package app.splash.dual;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 交互事件监听器
 */
public class DualInteractionListener implements TTSplashAd.AdInteractionListener {
    public final DualTtSplashListener outer;

    public DualInteractionListener(DualTtSplashListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked(View view, int type) {
        outer.listener.onAdClicked();
        Log.d("both_splash_ad", "onAdClicked2");
    }

    @Override
    public void onAdShow(View view, int type) {
        outer.listener.onAdShown();
        Log.d("both_splash_ad", "onAdShow2");
    }

    @Override
    public void onAdSkip() {
        Log.d("both_splash_ad", "onAdSkip2");
        // The caller's listener gets no onAdSkipped here; that arrives only when the GDT ad is
        // dismissed or fails to load.
        DualSplashLoader.loadGdtSplash(outer.activity, outer.backupCodeId, "", outer.container, outer.skipView, false, outer.listener);
    }

    @Override
    public void onAdTimeOver() {
        DualSplashLoader.loadGdtSplash(outer.activity, outer.backupCodeId, "", outer.container, outer.skipView, false, outer.listener);

        Log.d("both_splash_ad", "onAdTimeOver2");
    }
}
