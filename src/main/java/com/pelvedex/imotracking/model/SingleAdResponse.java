package com.pelvedex.imotracking.model;

/**
 * The server's answer to SingleAdApi: error 0 with an ad, or an error code and no ad.
 */
public class SingleAdResponse {

    /**
     * 0 means success. Gson also leaves it 0 when the key is absent, so the result must be checked
     * as well.
     */
    private int error;
    private SingleAd result;

    public int getError() {
        return error;
    }

    public SingleAd getResult() {
        return result;
    }
}
