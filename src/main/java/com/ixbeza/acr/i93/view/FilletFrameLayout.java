/*
 * Clips all child drawing to a rectangle with 8 dp rounded corners covering the view's measured
 * size.
 */
package com.ixbeza.acr.i93.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;

public class FilletFrameLayout extends FrameLayout {
    public FilletFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FilletFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletFrameLayout(@NonNull Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The path is rebuilt on every draw from the current measured size. Clipping happens before
     * super.dispatchDraw, so children are drawn inside it. The view's own background is drawn
     * earlier in draw and is not clipped.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        Path newPath = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        newPath.addRoundRect(rectF, SizeUtils.dp2px(8.0F), SizeUtils.dp2px(8.0F), Path.Direction.CW);
        canvas.clipPath(newPath);
        super.dispatchDraw(canvas);
    }
}
