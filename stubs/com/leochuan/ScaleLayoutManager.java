// Stand-in for the com.leochuan layout manager library's ScaleLayoutManager, which can't be had
// here: a horizontal row of cards, the first starting in the centre, each card scaled and faded
// by its distance from the centre. It lays out every item at once, which suits the few cards it
// is given.
package com.leochuan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends RecyclerView.LayoutManager {
    private int itemSpace;
    private float minScale = 0.8f;
    private float maxAlpha = 1f;
    private float minAlpha = 1f;
    /** How far the row has scrolled: 0 centres the first item. */
    private int offset;
    private int maxOffset;
    private int[] centres = new int[0];
    private int pendingPosition = RecyclerView.NO_POSITION;

    public ScaleLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    /** Gap between neighbouring items in pixels; negative values overlap them. */
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    /** Endless looping; its one caller turns it off, the only mode this stand-in makes. */
    public void setInfinite(boolean infinite) {
    }

    /** Alpha of the centred item. */
    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = maxAlpha;
        requestLayout();
    }

    /** Alpha of an item one place or more from the centre. */
    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
        requestLayout();
    }

    /** Scale of an item one place or more from the centre; the centred one keeps full size. */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        View[] views = new View[count];
        int[] lefts = new int[count];
        centres = new int[count];
        int left = 0;
        for (int i = 0; i < count; i++) {
            views[i] = recycler.getViewForPosition(i);
            addView(views[i]);
            measureChildWithMargins(views[i], 0, 0);
            int width = size(views[i], true);
            if (i == 0) left = -width / 2;
            lefts[i] = left;
            centres[i] = left + width / 2;
            left += width + itemSpace;
        }
        maxOffset = count == 0 ? 0 : centres[count - 1];
        if (pendingPosition != RecyclerView.NO_POSITION && pendingPosition < count) offset = centres[pendingPosition];
        pendingPosition = RecyclerView.NO_POSITION;
        offset = Math.max(0, Math.min(offset, maxOffset));
        int space = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            int x = getWidth() / 2 + lefts[i] - offset;
            int height = size(views[i], false);
            int top = getPaddingTop() + (space - height) / 2;
            layoutDecoratedWithMargins(views[i], x, top, x + size(views[i], true), top + height);
        }
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offset + dx, maxOffset));
        int consumed = target - offset;
        offset = target;
        offsetChildrenHorizontal(-consumed);
        transformChildren();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < centres.length) recyclerView.smoothScrollBy(centres[position] - offset, 0);
    }

    /** Width (or height) an item takes, with its decorations and margins. */
    private int size(View view, boolean width) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return width ? getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
                : getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    private void transformChildren() {
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float step = size(child, true) + itemSpace;
            float childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = step <= 0 ? 0f : Math.min(1f, Math.abs(childCentre - centre) / step);
            float scale = 1f - distance * (1f - minScale);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(maxAlpha - distance * (maxAlpha - minAlpha));
        }
    }
}
