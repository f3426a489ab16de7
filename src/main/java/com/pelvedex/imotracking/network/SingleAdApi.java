package com.pelvedex.imotracking.network;

import com.android.volley.Response;
import com.pelvedex.imotracking.model.SingleAdResponse;

/**
 * Asks the server for one ad of a type (1 interstitial, 2 banner) and an ImoAdView size.
 */
public class SingleAdApi extends GsonRequest<SingleAdResponse> {

    public SingleAdApi(int appId, int type, int adSize,
                       Response.Listener<SingleAdResponse> listener, Response.ErrorListener errorListener) {
        // E.g. app 7, type 1, size 0 asks for ad?app_id=7&type=1&size=0 under the server URL.
        super(serverUri("ad", appId).appendQueryParameter("type", String.valueOf(type))
                        .appendQueryParameter("size", String.valueOf(adSize)).toString(),
                SingleAdResponse.class, listener, errorListener);
        // An ad is asked for each time; a cached answer would show the same ad again.
        setShouldCache(false);
    }
}
