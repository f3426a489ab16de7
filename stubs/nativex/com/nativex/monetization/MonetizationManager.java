/* Stand-in for the NativeX monetization SDK (ads), which can not be had here: no ads. */
package com.nativex.monetization;

import android.app.Activity;

import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;

public class MonetizationManager {
    public static boolean isAdReady(NativeXAdPlacement placement) { return false; }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
    }

    /** There is no ad to fetch: the listener hears so. */
    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        listener.onEvent("NO_AD", "NativeX is not available");
    }
}
