/*
 * Sets the grid's span count from the RecyclerView's current pixel width at the start of every
 * layout pass, with a floor of two columns. The density factor is computed once in the constructor
 * and reused on each pass.
 */
package com.pelvedex.imotracking.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Grid layout manager that picks its span count from the available width,
 * with at least two columns.
 */

public class GridAutoFitLayoutManager extends GridLayoutManager {
    private float mRatio;

    public GridAutoFitLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GridAutoFitLayoutManager(Context context, int spanCount) {
        this(context, spanCount, GridLayoutManager.VERTICAL, false);
    }

    public GridAutoFitLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

        Resources resources = context.getResources();
        // Divides 1.8 by the density scale (densityDpi over the 160 dpi baseline), so at 480 dpi
        // the ratio is 0.6. The attribute constructor skips this and leaves mRatio at 0, so that
        // path always gets 2 columns.
        mRatio = 1.8f / (resources.getDisplayMetrics().densityDpi / 160f);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        // For example, 1080 px at 480 dpi gives 1080 × 0.6 / 320 = 2.025, which truncates to 2. A
        // width of 0 before the first layout also yields 2.
        int columns = Math.max((int) (width * mRatio / 320.0), 2);
        setSpanCount(columns);
        super.onLayoutChildren(recycler, state);
    }

}
