package com.pelvedex.imotracking.listener;

/**
 * Told by ImoAdView when the server has no banner for it.
 */
public interface BannerAdListener {
    /**
     * No argument: there is no ad to hand over.
     */
    void onAdUnavailable();
}
