package com.pelvedex.imotracking.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.adapter.ChartFragmentAdapter;
import com.pelvedex.imotracking.model.Chart;
import com.pelvedex.imotracking.network.GsonRequest;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.util.PreferencesManager;

import java.util.Arrays;

/**
 * The top charts: one tab a chart the server lists, each a GameListFragment, shown as a grid or
 * a list as the action bar's switcher sets.
 */
public class TopChartActivity extends FragmentActivity {

    /**
     * Told by the activity when the switcher changes between grid and list.
     */
    public interface OnViewModeChangeListener {
        void onViewModeChange(boolean isGrid);
    }

    /**
     * Grid is the start mode, so the switcher below starts on the list icon.
     */
    private boolean mIsGrid = true;
    private ViewPager mViewPager;
    private ChartFragmentAdapter mAdapter;
    private ImageView mSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_charts);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        ActionBar actionBar = getActionBar();
        // With DISPLAY_SHOW_CUSTOM alone, the title and home icon are hidden. Only the custom bar
        // with back and switcher is left.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_top_chart);
        View bar = actionBar.getCustomView();
        bar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwitcher = (ImageView) bar.findViewById(R.id.layout_switcher);
        mSwitcher.setImageResource(R.drawable.ic_list);
        mSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsGrid = !mIsGrid;
                // The icon shows the mode a tap switches to.
                mSwitcher.setImageResource(mIsGrid ? R.drawable.ic_list : R.drawable.ic_grid);
                // Before the charts come in there is no fragment to tell; the first ones read isGrid.
                if (mAdapter != null) {
                    // Every fragment the adapter holds must implement OnViewModeChangeListener, or
                    // this cast throws.
                    for (Fragment fragment : mAdapter.getFragments()) {
                        ((OnViewModeChangeListener) fragment).onViewModeChange(mIsGrid);
                    }
                }
            }
        });

        // The chart list is fetched each time the activity is created, and the tabs appear only
        // when it arrives.
        GsonRequest<Chart[]> request = new GsonRequest<Chart[]>(
                GsonRequest.serverUri("charts", PreferencesManager.getInstance(this).getAppId()).toString(),
                Chart[].class, new Response.Listener<Chart[]>() {
            @Override
            public void onResponse(Chart[] charts) {
                // The adapter is made only here, so mAdapter stays null until the answer comes.
                // The switcher relies on that.
                mAdapter = new ChartFragmentAdapter(getSupportFragmentManager(), Arrays.asList(charts));
                mViewPager.setAdapter(mAdapter);
            }
        }, null);
        RestClient.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Lets fragments made after a switch start in the current mode rather than the first one.
     */
    public boolean isGrid() {
        return mIsGrid;
    }
}
