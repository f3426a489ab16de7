package com.pelvedex.imotracking.model;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a chart: the chart's total item count, the page index served and its ads.
 */
public class AdListResponse {

    /**
     * The whole chart's count, not the length of this page.
     */
    @SerializedName("item_count")
    private int itemCount;
    @SerializedName("page_index")
    private int pageIndex;
    /**
     * Gson leaves this null when the answer has no result key.
     */
    private ChartAd[] result;

    public int getItemCount() {
        return itemCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public ChartAd[] getResult() {
        return result;
    }
}
