/*
 * Shrinks a splash view into a small floating window, moves it to a corner of a content view, then
 * re-parents it under a target view group at the same screen spot. One shared instance from
 * getInstance holds the geometry: a window size from computeClickEyeSize, margins of 16 dp and 100
 * dp, placement on the right, and a 300 ms duration. prepare records the splash ad and view and
 * recomputes the size so the ad's reported size can be used; animateToClickEye then runs the
 * animation and tells a ClickEyeAnimationCallback when it starts and ends. clearSplashAd drops the
 * ad, so later size computations fall back to the screen-based default.
 */
package app.splash;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import app.ads.AdManager;

public class ClickEyeAnimator {
    public int marginX;
    public int marginY;
    /**
     * 0 places the window marginX from the left edge; any other value places it marginX from the
     * right edge.
     */
    public int horizontalMode;
    /**
     * targetWidth and targetHeight are captured in prepare and stand in for the content size when
     * the content view has not been laid out yet and reports 0.
     */
    public int targetWidth;
    public int targetHeight;
    public TTSplashAd splashAd;
    public View splashView;
    public int[] splashLocation = new int[2];
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static ClickEyeAnimator instance;
    public int clickEyeWidth;
    public int clickEyeHeight;
    public int animationDuration;
    public boolean clickEyeSupported = false;

    public boolean isClickEyeSupported() {
        return clickEyeSupported;
    }

    public void prepare(TTSplashAd splashAd, View splashView, View targetBottomTab) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        splashView.getLocationOnScreen(splashLocation);
        targetWidth = targetBottomTab.getWidth();
        targetHeight = targetBottomTab.getHeight();
        // Recomputing after splashAd is stored lets the ad's own size replace the screen-based
        // default.
        computeClickEyeSize(AdManager.appContext);
    }

    //释放splashAd
    public void clearSplashAd() {
        splashAd = null;
    }

    //设置是否支持点睛
    public void setClickEyeSupported(boolean clickEyeSupported) {
        this.clickEyeSupported = clickEyeSupported;
    }

    //点睛动画
    public ViewGroup animateToClickEye(View clickEyeView, ViewGroup contentViewGroup, ViewGroup targetBottomTab,
                                    final ClickEyeAnimationCallback callback) {
        // Returns null without moving anything when either view is missing; contentViewGroup is
        // not checked and must not be null.
        if (clickEyeView == null || targetBottomTab == null) {
            return null;
        }
        // Screen position taken before the view is detached; at the end it converts the target
        // spot into targetBottomTab coordinates.
        final int[] clickEyeViewLocation = new int[2];
        clickEyeView.getLocationOnScreen(clickEyeViewLocation);
        Context context = targetBottomTab.getContext();
        final int clickEyeViewWidth = clickEyeView.getWidth();
        final int clickEyeViewHeight = clickEyeView.getHeight();
        int contentViewGroupWidth = contentViewGroup.getWidth();
        int contentViewGroupHeight = contentViewGroup.getHeight();
        if (contentViewGroupWidth == 0) {
            contentViewGroupWidth = targetWidth;
        }
        if (contentViewGroupHeight == 0) {
            contentViewGroupHeight = targetHeight;
        }
        // Example: a 1080x1920 splash view shrunk to 324x576 gives scaleX 0.3 and scaleY 0.3.
        final float scaleX = (float)this.clickEyeWidth / clickEyeViewWidth;
        final float scaleY = (float)this.clickEyeHeight / clickEyeViewHeight;
        final float targetX;
        if (horizontalMode == 0) {
            targetX = marginX;
        } else {
            // Example: content width 1080, marginX 48 px (16 dp at 3x density) and window width
            // 324 give targetX 1080 - 48 - 324 = 708.
            targetX = contentViewGroupWidth - marginX - this.clickEyeWidth;
        }
        // The window is anchored to the bottom: content height 1920, marginY 300 px and window
        // height 576 give targetY 1044.
        final float targetY = contentViewGroupHeight - marginY - this.clickEyeHeight;
        // 先将clickEyeView移到contentViewGroup中再进行缩放
        DisplayUtils.detachFromParent(clickEyeView);
        // Added at its original pixel size so the scale animation starts from full size.
        contentViewGroup.addView(clickEyeView, new FrameLayout.LayoutParams(clickEyeViewWidth,
                clickEyeViewHeight));

        final FrameLayout clickEyeContainer = new FrameLayout(context);
        // Pivot at the top-left corner, so the x and y below are where the scaled window's
        // top-left corner lands.
        clickEyeView.setPivotX(0);
        clickEyeView.setPivotY(0);
        // An OvershootInterpolator with tension 0 does not overshoot; it only eases out toward the
        // end position.
        clickEyeView.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .x(targetX)
                .y(targetY)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null) {
                            callback.onAnimationStarted(animationDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //将需要添加到stage中的view从原来的viewGroup中detach
                        DisplayUtils.detachFromParent(clickEyeView);
                        // Scale and position are reset because the small container now gives the
                        // view its size and placement.
                        clickEyeView.setScaleX(1f);
                        clickEyeView.setScaleY(1f);
                        clickEyeView.setX(0);
                        clickEyeView.setY(0);
                        //targetBottomTab在屏幕中的位置
                        int[] bottomTabLocation = new int[2];
                        targetBottomTab.getLocationOnScreen(bottomTabLocation);
                        //targetX是相对于content view视图，计算到targetBottomTab时的namespace，则需要减去targetBottomTab window偏移
                        float transX = targetX - bottomTabLocation[0] + clickEyeViewLocation[0];
                        float transY = targetY - bottomTabLocation[1] + clickEyeViewLocation[1];
                        // -1 and -1 are MATCH_PARENT, so the view fills the container, which is
                        // sized clickEyeWidth by clickEyeHeight.
                        clickEyeContainer.addView(clickEyeView, -1, -1);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight);
                        targetBottomTab.addView(clickEyeContainer, layoutParams);
                        clickEyeContainer.setTranslationX(transX);
                        clickEyeContainer.setTranslationY(transY);
                        if (callback != null) {
                            callback.onAnimationEnded();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        // Returned at once, before the animation ends, so the caller receives the container while
        // it is still empty and not attached.
        return clickEyeContainer;
    }

    /**
     * 动画结束-回调
     */
    public interface ClickEyeAnimationCallback {
        /**
         * 当动画开始
         *
         * @param animationTime 动画持续时间
         */
        void onAnimationStarted(int animationTime);

        /**
         * 当动画结束
         */
        void onAnimationEnded();
    }

    /**
     * Double-checked locking; construction reads AdManager.appContext, which must be set before
     * the first call.
     */
    public static ClickEyeAnimator getInstance() {
        if (null == instance) {
            synchronized (ClickEyeAnimator.class) {
                if (null == instance) {
                    instance = new ClickEyeAnimator();
                }
            }
        }
        return instance;
    }

    public ClickEyeAnimator() {
        final Context context = AdManager.appContext;
        computeClickEyeSize(context);
        // Pixel margins are fixed at construction from the app context's density.
        marginX = DisplayUtils.dpToPx(context, 16f);
        marginY = DisplayUtils.dpToPx(context, 100f);
        horizontalMode = 1;
        this.animationDuration = 300;
    }

    public final void computeClickEyeSize(Context context) {
        int minDimen = Math.min(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
        // When no ad reports a size, the width is 30% of the shorter screen side and the height
        // keeps a 9:16 portrait ratio, e.g. 1080 gives 324 by 576.
        if (splashAd == null || splashAd.getSplashClickEyeSizeToDp() == null) {
            clickEyeWidth = Math.round(minDimen * 0.3F);
            clickEyeHeight = Math.round(clickEyeWidth * 16 / 9.f);
        } else {
            // The ad reports its size in dp, which is converted to pixels here.
            clickEyeWidth = DisplayUtils.dpToPx(context,splashAd.getSplashClickEyeSizeToDp()[0]);
            clickEyeHeight = DisplayUtils.dpToPx(context,splashAd.getSplashClickEyeSizeToDp()[1]);
        }
    }
}
