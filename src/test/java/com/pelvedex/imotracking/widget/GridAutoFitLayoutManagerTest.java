/*
 * Checks how many columns GridAutoFitLayoutManager picks for a given RecyclerView width at xhdpi.
 * Each case builds a fresh view with a one-item adapter, measures it, lays it out at that width
 * and reads the span count.
 */
package com.pelvedex.imotracking.widget;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class GridAutoFitLayoutManagerTest {

    private int columnsAtWidth(int width) {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        // The 2 passed here is the lower bound the test expects for the column count.
        GridAutoFitLayoutManager manager = new GridAutoFitLayoutManager(view.getContext(), 2);
        view.setLayoutManager(manager);
        // A single empty item is enough to make layout run the manager.
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // The span count is read only after layout, because that is when the manager sets it.
        view.layout(0, 0, width, 500);
        return manager.getSpanCount();
    }

    @Test
    public void columnsFollowTheWidthWithAtLeastTwo() {
        // At xhdpi 1080 px is 540 dp and gives 3 columns, 1800 px is 900 dp and gives 5, and 300
        // px gives the minimum of 2.
        assertEquals(3, columnsAtWidth(1080));
        assertEquals(5, columnsAtWidth(1800));
        assertEquals(2, columnsAtWidth(300));
    }
}
