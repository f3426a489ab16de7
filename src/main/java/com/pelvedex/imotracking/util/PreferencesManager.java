/*
 * Singleton wrapper around a private SharedPreferences file holding the app id.
 * ImoTrackingSdk.init writes it, and each request builder reads it.
 */
package com.pelvedex.imotracking.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app id that ImoTrackingSdk.init reads from the app manifest.
 */
public class PreferencesManager {

    private static final String PREFS_NAME = "imo_tracking";
    private static final String KEY_APP_ID = "app_id";

    private static PreferencesManager sInstance;

    private SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
        return sInstance;
    }

    public int getAppId() {
        // Returns 0 until setAppId has run; TopChartApi treats 0 as having no app id.
        return mPreferences.getInt(KEY_APP_ID, 0);
    }

    public void setAppId(int appId) {
        // apply writes to disk asynchronously, but getAppId sees the new value at once.
        mPreferences.edit().putInt(KEY_APP_ID, appId).apply();
    }
}
