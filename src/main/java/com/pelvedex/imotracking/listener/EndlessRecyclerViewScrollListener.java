package com.pelvedex.imotracking.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to within a few rows of its end, once for each time
 * the item count has grown since the last call.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Counted in items. For a grid it is scaled to rows, e.g. 5 rows of 3 spans gives 15 items.
     */
    private int mVisibleThreshold = 5;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true, so an empty list waits for its first items rather than asking for page 1.
     */
    private boolean mLoading = true;
    private LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mVisibleThreshold = mVisibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // The list was emptied (a refresh): start counting again.
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 0;
            mPreviousTotalItemCount = totalItemCount;
            // Loading stays true only if the list is now empty, so a refreshed list waits for
            // items as it did at the start.
            mLoading = totalItemCount == 0;
        }
        // The items asked for came in.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // E.g. with 40 items and a threshold of 5, a load is asked for once the last visible
        // position reaches 36.
        if (!mLoading && lastVisibleItemPosition + mVisibleThreshold > totalItemCount) {
            mCurrentPage++;
            // Pages count from 1. totalItemsCount is the count before the new page arrives.
            onLoadMore(mCurrentPage, totalItemCount);
            // No further load until the count grows, so each growth allows one call.
            mLoading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
