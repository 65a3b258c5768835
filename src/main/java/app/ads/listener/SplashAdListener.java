package app.ads.listener;

/** 开屏广告监听器 */
public interface SplashAdListener {
    /** 广告点击 */
    void onAdClicked();

    /** 广告展示 */
    void onAdShown();

    /** 开屏关闭 */
    void onAdDismissed();

    /** 跳过开屏广告 */
    void onAdSkipped();

    /** 开屏结果
     * @param isSuccess 是否展示成功
     * @param sdkType 加载开屏的广告源类型
     * @param errorCode 错误码
     * */
    void onSplashResult(boolean isSuccess, String sdkType, int errorCode);
}
