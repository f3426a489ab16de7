/*
 * Reads the SDK's settings once from the app manifest's meta-data and keeps them in static fields
 * that the rest of the SDK reads, so init must run before any other call. The server URL stays in
 * memory only, while the app id goes through PreferencesManager into shared preferences, where
 * request builders read it. hitScreen sends a one-off GET to the server's hit path, and
 * showTopChart opens the chart screen after a delay.
 */
package com.pelvedex.imotracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;
import com.pelvedex.imotracking.activity.TopChartActivity;
import com.pelvedex.imotracking.network.GsonRequest;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.util.PreferencesManager;

/**
 * The SDK's entry point. Its settings are meta-data of the app manifest: the server's base URL
 * ({@link #META_SERVER_URL}) and the app id ({@link #META_APP_ID}).
 */
public class ImoTrackingSdk {

    public static final String META_SERVER_URL = "com.pelvedex.imotracking.SERVER_URL";
    public static final String META_APP_ID = "com.pelvedex.imotracking.APP_ID";

    private static Context sContext;
    private static String sServerUrl;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an activity.
        sContext = context.getApplicationContext();
        try {
            Bundle meta = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // If the manifest has no meta-data at all, meta is null and this line throws; a
            // missing key gives a null URL here and app id 0 on the next line.
            sServerUrl = meta.getString(META_SERVER_URL);
            PreferencesManager.getInstance(sContext).setAppId(meta.getInt(META_APP_ID));
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked so callers of init need not handle a checked exception for the
            // app's own package.
            throw new IllegalStateException(e);
        }
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    /**
     * Reports to the server that the app shows the named screen.
     */
    public static void hitScreen(String screenName) {
        int appId = PreferencesManager.getInstance(sContext).getAppId();
        GsonRequest<Object> request = new GsonRequest<Object>(
                GsonRequest.serverUri("hit", appId).appendQueryParameter("screen", screenName).toString(),
                Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
            }
        }, null);
        // Without this, Volley could answer a repeated hit for the same screen from its cache, and
        // the server would not see it.
        request.setShouldCache(false);
        RestClient.getInstance(sContext).addToRequestQueue(request);
    }

    /**
     * Opens the top charts after the delay.
     */
    public static void showTopChart(final Context context, int delayMs) {
        // The Handler is bound to the calling thread's looper, so this must be called from a
        // thread that has one, usually the main thread; the delay is in milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, TopChartActivity.class));
            }
        }, delayMs);
    }
}
