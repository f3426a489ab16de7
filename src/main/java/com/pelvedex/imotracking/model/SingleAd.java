package com.pelvedex.imotracking.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ad to show: its image, where a tap leads, and how long it stays (ms) before the next.
 */
public class SingleAd {

    /**
     * The JSON keys are snake_case; the annotations map them to these fields.
     */
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("tracking_url")
    private String trackingUrl;
    /**
     * Reads as 0 when the answer leaves it out.
     */
    private int duration;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public int getDuration() {
        return duration;
    }
}
