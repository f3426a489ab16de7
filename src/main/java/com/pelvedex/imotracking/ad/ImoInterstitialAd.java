/*
 * Process-wide singleton that fetches one interstitial from the server and, when there is one,
 * launches InterstitialAdActivity with its image and tracking URLs. The app id comes from
 * PreferencesManager, so ImoTrackingSdk.init must have run first. init keeps no state. Each showAd
 * call sends a fresh request through RestClient's shared queue, and the listener learns the
 * outcome before any activity starts.
 */
package com.pelvedex.imotracking.ad;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvedex.imotracking.activity.InterstitialAdActivity;
import com.pelvedex.imotracking.listener.InterstitialAdListener;
import com.pelvedex.imotracking.model.SingleAdResponse;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.network.SingleAdApi;
import com.pelvedex.imotracking.util.PreferencesManager;

/**
 * Full-screen ads: showAd asks the server for one and opens InterstitialAdActivity with it.
 */
public class ImoInterstitialAd {

    /** The ad type the server knows interstitials by; they have one size, 0. */
    public static final int AD_TYPE = 1;

    private static ImoInterstitialAd sInstance;

    /**
     * Creates the instance lazily; synchronized so two threads cannot each create one.
     */
    public static synchronized ImoInterstitialAd getInstance() {
        if (sInstance == null) {
            sInstance = new ImoInterstitialAd();
        }
        return sInstance;
    }

    /**
     * The ad unit id and the last argument have no use with the ImoTracking server.
     */
    public void init(Activity activity, String adUnitId, int flags) {
    }

    public void showAd(final Activity activity, final InterstitialAdListener listener) {
        int appId = PreferencesManager.getInstance(activity).getAppId();
        // Asks for type 1 and size 0, the only size interstitials have.
        SingleAdApi request = new SingleAdApi(appId, AD_TYPE, 0, new Response.Listener<SingleAdResponse>() {
            @Override
            public void onResponse(SingleAdResponse response) {
                // A non-zero error and a missing result both count as no ad, so the activity is
                // started only for a usable ad.
                if (response.getError() != 0 || response.getResult() == null) {
                    listener.onAdUnavailable();
                    return;
                }
                // The listener hears of the ad before the activity is started.
                listener.onAdAvailable(response.getResult());
                activity.startActivity(new Intent(activity, InterstitialAdActivity.class)
                        .putExtra(InterstitialAdActivity.EXTRA_IMAGE_URL, response.getResult().getImageUrl())
                        .putExtra(InterstitialAdActivity.EXTRA_TRACKING_URL, response.getResult().getTrackingUrl()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures reach the listener the same way as an empty answer,
                // so callers handle only one "no ad" case.
                listener.onAdUnavailable();
            }
        });
        RestClient.getInstance(activity).addToRequestQueue(request);
    }
}
