package common.app.core.support;

import com.ixbeza.acr.i93.MainActivity;

import app.ads.listener.HomePopAdListener;

/**
 * The home pop ad (the start-up red packet) runs and closes itself. onShown comes once as the
 * pop-up opens and once more as its reward video loads; AdLoadingHelper ends a watched video, and a
 * second failed load, with onAdFailed. A watched video gives the home screen's chance, as its own
 * reward ad does.
 */
public class AdPopupListener implements HomePopAdListener {
    public final MainActivity activity;
    public int shownCount;

    public AdPopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onShown() {
        shownCount++;
    }

    @Override
    public void onAdFailed() {
        if (shownCount > 1) {
            activity.showChanceDialog("click_no_limit_watch_ad");
        }
    }
}
