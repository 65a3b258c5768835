// Stand-in for the layer dialog library (a full-screen dialog over a dimmed background), which
// can't be had here. Built on android.app.Dialog: the content layout sits by its gravity on a
// full-window background of the given colour; a tap on that background or the back key dismisses
// it unless turned off; enter and exit animators run on the content.
package layer.core.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class DialogBuilder {
    private final Dialog dialog;
    private final FrameLayout background;
    private View content;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean dismissing;
    private DialogHelper.DialogAnimatorProvider animatorProvider;
    private DialogHelper.OnInitListener onInit;
    private DialogHelper.OnDismissListener onDismiss;
    private DialogHelper.OnVisibleChangeListener onVisibleChange;

    public DialogBuilder(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        background = new FrameLayout(context);
        background.setOnClickListener(v -> {
            if (canceledOnTouchOutside) dismiss();
        });
        dialog.setContentView(background, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && cancelable) dismiss();
            return true;
        });
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setContentView(int layoutRes) {
        background.removeAllViews();
        content = LayoutInflater.from(background.getContext()).inflate(layoutRes, background, false);
        // Taps on the content are not taps outside it.
        content.setClickable(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) params.gravity = Gravity.CENTER;
        background.addView(content);
        return this;
    }

    public DialogBuilder setBackgroundColor(int color) {
        background.setBackgroundColor(color);
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        return this;
    }

    /** Whether the back key dismisses the dialog. */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder setAnimatorProvider(DialogHelper.DialogAnimatorProvider animatorProvider) {
        this.animatorProvider = animatorProvider;
        return this;
    }

    public DialogBuilder setOnInit(DialogHelper.OnInitListener onInit) {
        this.onInit = onInit;
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogHelper.OnDismissListener onDismiss) {
        this.onDismiss = onDismiss;
        return this;
    }

    public DialogBuilder setOnVisibleChangeListener(DialogHelper.OnVisibleChangeListener onVisibleChange) {
        this.onVisibleChange = onVisibleChange;
        return this;
    }

    /** A click on the view runs the listener; the dialog stays unless the listener dismisses it. */
    public DialogBuilder setOnClick(int viewId, DialogHelper.DialogClickListener listener) {
        findViewById(viewId).setOnClickListener(v -> listener.onClick(this, v));
        return this;
    }

    public DialogBuilder setOnClick(DialogHelper.DialogClickListener listener, int viewId) {
        return setOnClick(viewId, listener);
    }

    /** A click on the view runs the listener, then dismisses the dialog. */
    public DialogBuilder setOnClickToDismiss(int viewId, DialogHelper.DialogClickListener listener) {
        return setOnClick(viewId, (dialog, v) -> {
            listener.onClick(dialog, v);
            dismiss();
        });
    }

    /** A click on any of these views dismisses the dialog. */
    public DialogBuilder setDismissIds(int... viewIds) {
        for (int id : viewIds) setOnClick(id, (dialog, v) -> dismiss());
        return this;
    }

    public <T extends View> T findViewById(int viewId) {
        return content.findViewById(viewId);
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void show() {
        if (dialog.isShowing()) return;
        if (onInit != null) onInit.onInit(this);
        dialog.show();
        if (onVisibleChange != null) onVisibleChange.onShow(this);
        if (animatorProvider == null) return;
        // The enter animator starts once the content is laid out, as it may use its size.
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                Animator animator = animatorProvider.showAnimator(content);
                if (animator != null) animator.start();
                return true;
            }
        });
    }

    /** Runs the exit animator, then closes the dialog. */
    public void dismiss() {
        if (!dialog.isShowing() || dismissing) return;
        dismissing = true;
        if (onDismiss != null) onDismiss.onDismissing(this);
        Animator animator = animatorProvider == null ? null : animatorProvider.dismissAnimator(content);
        if (animator == null) {
            close();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                close();
            }
        });
        animator.start();
    }

    private void close() {
        if (onVisibleChange != null) onVisibleChange.onDismiss(this);
        dialog.dismiss();
        dismissing = false;
        if (onDismiss != null) onDismiss.onDismissed(this);
    }

    /** Keeps the first of these fields above the soft keyboard, focused, with the keyboard up. */
    public void showSoftInput(EditText... editTexts) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EditText editText = editTexts[0];
        editText.requestFocus();
        editText.post(() -> inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT));
    }

    public void hideSoftInput() {
        inputMethodManager().hideSoftInputFromWindow(background.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) background.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
