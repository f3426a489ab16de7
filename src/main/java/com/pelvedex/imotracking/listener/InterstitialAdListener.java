package com.pelvedex.imotracking.listener;

import com.pelvedex.imotracking.model.SingleAd;

/**
 * Told by ImoInterstitialAd.showAd whether the server had an interstitial.
 */
public interface InterstitialAdListener {
    void onAdUnavailable();

    /**
     * Called just before InterstitialAdActivity opens with this ad.
     */
    void onAdAvailable(SingleAd ad);
}
