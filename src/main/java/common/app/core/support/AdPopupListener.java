package common.app.core.support;

import com.ixbeza.acr.i93.MainActivity;

import app.ads.listener.HomePopAdListener;

/**
 * The home pop ad runs and closes itself; the home screen has nothing to do on its events.
 */
public class AdPopupListener implements HomePopAdListener {

    public AdPopupListener(MainActivity activity) {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onAdFailed() {
    }
}
