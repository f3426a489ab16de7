package com.pelvedex.imotracking.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.pelvedex.imotracking.model.AdListResponse;

/**
 * Asks the server for one page of a chart's ads.
 */
public class TopChartApi extends GsonRequest<AdListResponse> {

    public TopChartApi(int appId, String chartKey, int pageSize, int pageIndex,
                       Response.Listener<AdListResponse> listener, Response.ErrorListener errorListener)
            throws AuthFailureError {
        // E.g. chart top, page size 20, page 2 gives
        // chart?app_id=7&chart=top&page_size=20&page_index=2.
        super(serverUri("chart", appId).appendQueryParameter("chart", chartKey)
                        .appendQueryParameter("page_size", String.valueOf(pageSize))
                        .appendQueryParameter("page_index", String.valueOf(pageIndex)).toString(),
                AdListResponse.class, listener, errorListener);
        // The server answers no app but the one it knows; without ImoTrackingSdk.init there is none.
        if (appId == 0) {
            // The check comes after super only because Java needs super first. With the throw, no
            // request is made, and callers must handle the checked exception.
            throw new AuthFailureError("No app id: ImoTrackingSdk.init has not read it");
        }
    }
}
