package appcore.main.common.base;

import com.ixbeza.acr.i93.SplashActivity;

/**
 * Moves the splash screen on once the splash ad is over. The loaders report every end of the ad
 * (skip, time over, closed, no ad, error) as onAdSkipped.
 */
public class SplashAdListener implements app.ads.listener.SplashAdListener {
    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdSkipped() {
        SplashActivity.onAdClosed(activity);
    }

    @Override
    public void onSplashResult(boolean isSuccess, String sdkType, int errorCode) {
    }
}
