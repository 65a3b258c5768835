/*
 * Callbacks from AdManager.showHomePopAd: onShown fires before the dialog opens and onClosed fires
 * on close.
 */
package app.ads.listener;

/** 首页弹窗广告监听器 */
public interface HomePopAdListener {
    void onClosed();
    void onAdClick();
    void onShown();
    void onAdFailed();
}
