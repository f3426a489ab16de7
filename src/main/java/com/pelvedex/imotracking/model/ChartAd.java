/*
 * Parcelable model of one ranked ad on a chart page, filled by Gson from AdListResponse, with
 * image_url and tracking_url mapped to camel-case fields. The rank is exposed only joined to the
 * name, for display.
 */
package com.pelvedex.imotracking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of a chart page.
 */
public class ChartAd implements Parcelable {

    private long id;
    private int rank;
    private String name;
    private float rating;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("tracking_url")
    private String trackingUrl;

    public long getId() {
        return id;
    }

    public String getNameWithRank() {
        // With rank 3 and name "Foo" this gives "3. Foo"; a null name gives "3. null".
        return rank + ". " + name;
    }

    public float getRating() {
        return rating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    /**
     * The read order of long, int, string, float, string, string must match writeToParcel exactly,
     * because a Parcel carries no field names.
     */
    protected ChartAd(Parcel in) {
        id = in.readLong();
        rank = in.readInt();
        name = in.readString();
        rating = in.readFloat();
        imageUrl = in.readString();
        trackingUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(rank);
        dest.writeString(name);
        dest.writeFloat(rating);
        dest.writeString(imageUrl);
        dest.writeString(trackingUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChartAd> CREATOR = new Creator<ChartAd>() {
        @Override
        public ChartAd createFromParcel(Parcel in) {
            return new ChartAd(in);
        }

        @Override
        public ChartAd[] newArray(int size) {
            return new ChartAd[size];
        }
    };
}
