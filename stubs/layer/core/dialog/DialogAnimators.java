// Stand-in for the layer dialog library's stock animators, which can't be had here (see DialogBuilder).
package layer.core.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class DialogAnimators {
    private DialogAnimators() {
    }

    /** Slides the view up from below its own bottom edge. */
    public static Animator enter(View view) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0f);
    }

    /** Slides the view down out of sight. */
    public static Animator exit(View view) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), view.getHeight());
    }

    /** Grows the view from its centre while it fades in. */
    public static Animator zoomIn(View view) {
        return zoom(view, 0.8f, 1f, 0f, 1f);
    }

    /** Shrinks the view to its centre while it fades out. */
    public static Animator zoomOut(View view) {
        return zoom(view, 1f, 0.8f, 1f, 0f);
    }

    private static Animator zoom(View view, float fromScale, float toScale, float fromAlpha, float toAlpha) {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha));
        return set;
    }
}
