/*
 * Supplies one GameListFragment page per chart in the given list and titles each page with that
 * chart's name. Every fragment it builds is kept by position, so getFragments returns all
 * fragments created so far.
 */
package com.pelvedex.imotracking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvedex.imotracking.fragment.GameListFragment;
import com.pelvedex.imotracking.model.Chart;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartFragmentAdapter extends FragmentPagerAdapter {

    private List<Chart> mCharts;
    private Map<Integer, Fragment> mFragments;

    public ChartFragmentAdapter(FragmentManager fm, List<Chart> charts) {
        super(fm);
        mCharts = charts;
        mFragments = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Chart chart = mCharts.get(position);
        Fragment fragment = GameListFragment.newInstance(chart);
        // A later call for the same position replaces the earlier entry, so the map holds at most
        // one fragment per position.
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mCharts.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCharts.get(position).getName();
    }

    public Collection<Fragment> getFragments() {
        return mFragments.values();
    }
}
