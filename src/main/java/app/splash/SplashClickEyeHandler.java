/*
 * Listens for the splash ad's click-eye events and, when enabled, shrinks the splash view into the
 * shared ClickEyeAnimator window inside the activity's content view, then tells the ad when that
 * animation ends. isSupportSplashClickEye only records the ad's support in ClickEyeAnimator.
 * onSplashClickEyeAnimationFinish combines that record with the enabled flag to decide whether to
 * finish the activity, then clears the animator's ad. The activity is held through a
 * SoftReference, so each use checks that it is still there.
 */
package app.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

public class SplashClickEyeHandler implements ISplashClickEyeListener {
    public TTSplashAd splashAd;
    public View splashView;
    public boolean clickEyeEnabled = false;
    public SoftReference<Activity> activityRef;

    public SplashClickEyeHandler(Activity activity, TTSplashAd splashAd, View splashView,boolean clickEyeEnabled) {
        this.activityRef = new SoftReference<>(activity);
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.clickEyeEnabled= clickEyeEnabled;
    }

    public final void startClickEyeAnimation() {
        if (activityRef.get() == null || splashAd == null || splashView == null){
            return;
        }
        ClickEyeAnimator animator = ClickEyeAnimator.getInstance();
        // The content view is both the stage for the animation and the final parent of the
        // floating window.
        ViewGroup viewGroup = (ViewGroup)activityRef.get().findViewById(android.R.id.content);
        // 将splashView缩小为点睛View，并添加到当前Activity的内容视图中
        animator.animateToClickEye(splashView, viewGroup, viewGroup,
                new ClickEyeAnimator.ClickEyeAnimationCallback() {
                    @Override
                    public void onAnimationStarted(int animationTime) {
                    }

                    @Override
                    public void onAnimationEnded() {
                        if (splashAd != null){
                            splashAd.splashClickEyeAnimationFinish();
                        }
                    }
                });
    }

    @Override
    public boolean isSupportSplashClickEye(boolean isSupport) {
        ClickEyeAnimator.getInstance().setClickEyeSupported(isSupport);
        // Returns false to the ad whatever support value arrives; the value is only passed on to
        // the animator.
        return false;
    }

    @Override
    public void onSplashClickEyeAnimationFinish() {
        final ClickEyeAnimator clickEyeAnimator = ClickEyeAnimator.getInstance();
        // 开屏页广告需要展示点睛view
        boolean isPoint = clickEyeAnimator.isClickEyeSupported();
        // The activity is finished only when this handler is enabled and the ad has reported
        // click-eye support.
        if (this.clickEyeEnabled && isPoint) {
            finishActivity();
        }
        // 清理splashAd引用
        clickEyeAnimator.clearSplashAd();
    }

    @Override
    public void onSplashClickEyeAnimationStart() {
        // When disabled, the start event is ignored and the splash view stays where it is.
        if (this.clickEyeEnabled){
            startClickEyeAnimation();
        }
    }

    public final void finishActivity() {
        if (activityRef.get() == null) {
            return;
        }
        activityRef.get().finish();
    }
}
