/*
 * Parcelable holder of one chart's key and display name. Gson fills it from the server's chart
 * list, and it can be passed between components through a Parcel.
 */
package com.pelvedex.imotracking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chart the server lists: its key for TopChartApi and its tab name.
 */
public class Chart implements Parcelable {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other would swap key and name.
     */
    protected Chart(Parcel in) {
        key = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Charts, and arrays of them, from a Parcel.
     */
    public static final Creator<Chart> CREATOR = new Creator<Chart>() {
        @Override
        public Chart createFromParcel(Parcel in) {
            return new Chart(in);
        }

        @Override
        public Chart[] newArray(int size) {
            return new Chart[size];
        }
    };
}
