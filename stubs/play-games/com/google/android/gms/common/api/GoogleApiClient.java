/* Stand-in for Google Play Games services (sign-in and ad-free here): only what this project calls. */
package com.google.android.gms.common.api;

import android.content.Context;

/** A client that is connected once asked to connect. */
public class GoogleApiClient {
    private boolean mConnected;

    private GoogleApiClient() {
    }

    /**
     * Connected at once here; the real connect is asynchronous.
     */
    public void connect() { mConnected = true; }

    public boolean isConnected() { return mConnected; }

    public static class Builder {
        public Builder(Context context) {
        }

        public GoogleApiClient build() { return new GoogleApiClient(); }
    }
}
