// Stand-in for the layer dialog library's callback types, which can't be had here (see DialogBuilder).
package layer.core.dialog;

import android.animation.Animator;
import android.view.View;

public final class DialogHelper {
    private DialogHelper() {
    }

    /** Animates the content in when the dialog shows and out before it goes. */
    public interface DialogAnimatorProvider {
        Animator showAnimator(View content);

        Animator dismissAnimator(View content);
    }

    public interface DialogClickListener {
        void onClick(DialogBuilder dialog, View view);
    }

    /** Fills the content's views; runs each time the dialog is shown, before it appears. */
    public interface OnInitListener {
        void onInit(DialogBuilder dialog);
    }

    /** onDismissing when dismiss starts (before the exit animation), onDismissed once it is gone. */
    public interface OnDismissListener {
        void onDismissing(DialogBuilder dialog);

        void onDismissed(DialogBuilder dialog);
    }

    public interface OnVisibleChangeListener {
        void onShow(DialogBuilder dialog);

        void onDismiss(DialogBuilder dialog);
    }
}
