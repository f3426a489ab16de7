/*
 * Shows one chart's ads as a paged list with pull-to-refresh that can switch between grid and
 * linear layouts. Pages of PAGE_SIZE are requested through TopChartApi on the RestClient queue.
 * Each response is appended to mAds, the list the adapter shows, and updates mPageIndex and
 * mItemCount, which set the next page and when to stop. Loading begins in onCreate when the list
 * is empty, goes on from the endless scroll listeners, and restarts from onRefresh. The pending
 * request is cancelled in onStop, and the list and both counters are kept in the saved state.
 */
package com.pelvedex.imotracking.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.activity.TopChartActivity;
import com.pelvedex.imotracking.adapter.ChartItemAdapter;
import com.pelvedex.imotracking.listener.EndlessRecyclerViewScrollListener;
import com.pelvedex.imotracking.model.AdListResponse;
import com.pelvedex.imotracking.model.Chart;
import com.pelvedex.imotracking.model.ChartAd;
import com.pelvedex.imotracking.network.GsonRequest;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.network.TopChartApi;
import com.pelvedex.imotracking.util.PreferencesManager;
import com.pelvedex.imotracking.widget.GridAutoFitLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

public class GameListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        TopChartActivity.OnViewModeChangeListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = GameListFragment.class.getSimpleName();

    public static final String ARG_KEY_CHART = "chart";
    private static final String ARG_KEY_ADS = "ads";
    private static final String ARG_KEY_PAGE_INDEX = "page_index";
    private static final String ARG_KEY_ITEM_COUNT = "item_count";
    private static final int PAGE_SIZE = 20;

    private Chart mChart;
    private ArrayList<ChartAd> mAds;
    private ChartItemAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * -1 means no page has arrived yet, so the first load asks for page 0.
     */
    private int mPageIndex = -1;
    /**
     * Stays at Integer.MAX_VALUE until the server reports a total, so the guard in loadPage cannot
     * stop the first request.
     */
    private int mItemCount = Integer.MAX_VALUE;
    private RecyclerView mRecyclerView;
    private boolean mIsGrid = true;
    private GridLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private EndlessRecyclerViewScrollListener mGridScrollListener;
    private EndlessRecyclerViewScrollListener mLinearScrollListener;
    /**
     * Only the latest request is kept; onStop and onRefresh cancel this one.
     */
    private GsonRequest<AdListResponse> mCurrentRequest;

    public static GameListFragment newInstance(Chart chart) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_KEY_CHART, chart);
        GameListFragment fragment = new GameListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChart = getArguments().getParcelable(ARG_KEY_CHART);

        if (savedInstanceState != null) {
            mAds = savedInstanceState.getParcelableArrayList(ARG_KEY_ADS);
            mPageIndex = savedInstanceState.getInt(ARG_KEY_PAGE_INDEX, -1);
            mItemCount = savedInstanceState.getInt(ARG_KEY_ITEM_COUNT, Integer.MAX_VALUE);
        }

        if (mAds == null) {
            mAds = new ArrayList<ChartAd>();
        }
        // The adapter holds mAds itself, so appending or clearing mAds followed by
        // notifyDataSetChanged updates the rows.
        mAdapter = new ChartItemAdapter(getActivity(), mAds);
        mAdapter.setOnItemClickListener(this);

        // A restored list that is not empty skips the fetch; a new fragment asks for page -1 + 1 =
        // 0.
        if (mAds.isEmpty()) {
            loadPage(mPageIndex + 1);
        }

        // The host must be a TopChartActivity, otherwise this cast throws.
        mIsGrid = ((TopChartActivity) getActivity()).isGrid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_space);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // Relies on mAdapter and mIsGrid, which are already set in onCreate before the view is
        // created.
        updateRecycleViewLayout();

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(ARG_KEY_ADS, mAds);
        outState.putInt(ARG_KEY_PAGE_INDEX, mPageIndex);
        outState.putInt(ARG_KEY_ITEM_COUNT, mItemCount);
    }

    @Override
    public void onStop() {
        // Cancelling stops Volley from delivering the response to the listeners once the fragment
        // is stopped.
        if (mCurrentRequest != null) {
            mCurrentRequest.cancel();
        }
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // A page still on its way would be added to the emptied list, so it is cancelled.
        if (mCurrentRequest != null) {
            mCurrentRequest.cancel();
        }
        mAds.clear();
        // Resetting the total to Integer.MAX_VALUE lets the guard in loadPage pass again, and page
        // -1 makes the reload start at page 0.
        mItemCount = Integer.MAX_VALUE;
        mPageIndex = -1;
        // Notified before the reload so the emptied list shows while the first page loads.
        mAdapter.notifyDataSetChanged();
        loadPage(mPageIndex + 1);
    }

    private void loadPage(int pageIndex) {
        // Loading stops once the item count reaches the server's total: with a total of 45 and
        // pages of 20, pages 0, 1 and 2 give 45 items, 45 < 45 is false, and no further request is
        // made.
        if (mAds.size() < mItemCount) {
            try {
                mCurrentRequest
                        = new TopChartApi(PreferencesManager.getInstance(getActivity()).getAppId(),
                        mChart.getKey(), PAGE_SIZE, pageIndex,
                        new Response.Listener<AdListResponse>() {

                            @Override
                            public void onResponse(AdListResponse response) {
                                mItemCount = response.getItemCount();
                                // The page index the server returns is stored, so the next load
                                // asks for the page after the one that actually arrived.
                                mPageIndex = response.getPageIndex();
                                mAds.addAll(Arrays.asList(response.getResult()));
                                mAdapter.notifyDataSetChanged();
                                mRefreshLayout.setRefreshing(false);
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On error the counters stay as they were, so the next scroll or
                                // refresh asks for the same page again.
                                mRefreshLayout.setRefreshing(false);
                            }

                        });
                RestClient.getInstance(getActivity()).addToRequestQueue(mCurrentRequest);
            } catch (AuthFailureError authFailureError) {
                // If building the request fails, nothing is queued and the list state does not
                // change.
                authFailureError.printStackTrace();
            }
        }
    }

    private void updateRecycleViewLayout() {
        mAdapter.setGrid(mIsGrid);
        // Both old listeners are removed so that only the listener tied to the current layout
        // manager keeps firing.
        mRecyclerView.removeOnScrollListener(mGridScrollListener);
        mRecyclerView.removeOnScrollListener(mLinearScrollListener);
        if (mIsGrid) {
            mGridLayoutManager = new GridAutoFitLayoutManager(getActivity(), 2);
            mGridScrollListener = new EndlessRecyclerViewScrollListener(mGridLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The page argument of onLoadMore is ignored; the next page always follows
                    // mPageIndex, which comes from server responses.
                    loadPage(mPageIndex + 1);
                }
            };
            mRecyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mLinearScrollListener = new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadPage(mPageIndex + 1);
                }
            };
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        }
        // Setting the adapter again after setGrid lays the rows out again, so the item layout
        // chosen by the flag takes effect.
        mRecyclerView.setAdapter(mAdapter);
        // The listener is added only after its own layout manager is in place, since it tracks
        // scrolling through that manager.
        if (mIsGrid) {
            mRecyclerView.addOnScrollListener(mGridScrollListener);
        } else {
            mRecyclerView.addOnScrollListener(mLinearScrollListener);
        }
    }

    @Override
    public void onViewModeChange(boolean isGrid) {
        mIsGrid = isGrid;
        updateRecycleViewLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // An item tapped while the list changes has no position.
        if (position == RecyclerView.NO_POSITION) return;
        // The position indexes mAds directly because the adapter shows this same list.
        ChartAd ad = mAds.get(position);
        // Opens the ad's tracking URL in whatever app handles a view intent for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getTrackingUrl()));
        startActivity(intent);
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public SpacesItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            boolean isGrid = parent.getLayoutManager() instanceof GridLayoutManager;
            // The halving below treats even positions as the left column and odd positions as the
            // right one, that is, items alternating between two columns.
            boolean isOdd = (parent.getChildLayoutPosition(view) % 2) == 1;
            int firstLineItemCount = isGrid ? 2 : 1;

            // In the grid, the gap between the two columns is split in half on each side
            outRect.left = isOdd && isGrid ? mSpace / 2 : mSpace;
            // With mSpace 16, a left item gets left 16 and right 8, and a right item gets left 8
            // and right 16, so the middle gap (8 + 8) matches the outer edges.
            outRect.right = !isOdd && isGrid ? mSpace / 2 : mSpace;

            outRect.bottom = mSpace;
            // Only the first row gets top spacing (positions 0 and 1 in the grid, 0 in the list);
            // the gap above every later row comes from the bottom offset of the row above it.
            if (parent.getChildLayoutPosition(view) < firstLineItemCount) {
                outRect.top = mSpace;
            } else {
                outRect.top = 0;
            }
        }
    }
}
