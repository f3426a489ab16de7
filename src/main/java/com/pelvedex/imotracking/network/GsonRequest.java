/*
 * Volley request that fetches a URL with GET, decodes the body with the charset from the response
 * headers, and turns the JSON into an instance of the given class using one shared Gson. serverUri
 * builds URLs under the server URL stored by ImoTrackingSdk.init. On success the parsed object
 * goes to the listener; a bad charset or bad JSON goes to the error listener as a ParseError.
 */
package com.pelvedex.imotracking.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvedex.imotracking.ImoTrackingSdk;

import java.io.UnsupportedEncodingException;

/**
 * A GET request to the ImoTracking server whose JSON answer Gson parses into the given class.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Shared by every request, since a Gson instance can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> mClass;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mClass = clazz;
        mListener = listener;
    }

    /**
     * The server URL that ImoTrackingSdk.init stored, with the path and the app id.
     */
    public static Uri.Builder serverUri(String path, int appId) {
        // String.valueOf turns a null server URL into "null" instead of throwing. The path is
        // appended as a new segment and app_id is added as a query parameter; app id 7 adds
        // app_id=7.
        return Uri.parse(String.valueOf(ImoTrackingSdk.getServerUrl())).buildUpon()
                .appendPath(path).appendQueryParameter("app_id", String.valueOf(appId));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Falls back to UTF-8 when the Content-Type header names no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(GSON.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Runs on the thread Volley delivers on, which is the main thread by default.
        mListener.onResponse(response);
    }
}
