/*
 * Lazily created singleton holding one Volley RequestQueue built from the application context, so
 * every SDK request shares the same worker threads and cache.
 */
package com.pelvedex.imotracking.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one Volley request queue.
 */
public class RestClient {

    private static RestClient sInstance;

    private RequestQueue mRequestQueue;

    private RestClient(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used to build the queue; later contexts are ignored.
     */
    public static synchronized RestClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RestClient(context);
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
