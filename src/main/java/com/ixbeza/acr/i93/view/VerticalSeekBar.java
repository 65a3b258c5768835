/*
 * Keeps its value in progress and reports drags to one OnSlideChangeListener: ACTION_DOWN records
 * the start point and value, ACTION_MOVE turns finger travel into a new progress, ACTION_UP or
 * ACTION_CANCEL ends the gesture, and onDraw places the thumb from progress.
 */
package com.ixbeza.acr.i93.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical slider from 0 (top end) to 100 (bottom end), resting at 50. The thumb follows the
 * finger from where it was grabbed, so a tap alone does not move it.
 */
public class VerticalSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always within 0..100, because setProgress clamps every value it stores.
     */
    private int progress = 50;
    /**
     * downY and downProgress are captured at ACTION_DOWN; each move is measured from them, so the
     * value follows the drag distance and not the finger's absolute position.
     */
    private float downY;
    private int downProgress;
    private OnSlideChangeListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb without telling the listener.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downProgress = progress;
                if (listener != null) listener.onStart(this, progress);
                // Returning true on ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The thumb centre can travel height minus width; the floor of 1 avoids dividing
                // by zero when the view is square or wider than tall. With height 400 and width 40
                // the range is 360, so a 90 px downward drag from 50 adds round(9000 / 360) = 25,
                // giving 75.
                int range = Math.max(1, getHeight() - getWidth());
                int moved = Math.max(0, Math.min(100, downProgress + Math.round((event.getY() - downY) * 100 / range)));
                // The listener hears only real changes, not every move event.
                if (moved != progress) {
                    setProgress(moved);
                    if (listener != null) listener.onProgress(this, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStop(this, progress);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        // Progress 0 puts the thumb centre at radius from the top and 100 at radius from the
        // bottom, over the same range the touch code uses.
        float centerY = radius + (getHeight() - getWidth()) * progress / 100f;
        canvas.drawCircle(radius, centerY, radius * 0.8f, thumbPaint);
    }

    public interface OnSlideChangeListener {
        void onStart(VerticalSeekBar slideView, int progress);

        void onProgress(VerticalSeekBar slideView, int progress);

        void onStop(VerticalSeekBar slideView, int progress);
    }
}
