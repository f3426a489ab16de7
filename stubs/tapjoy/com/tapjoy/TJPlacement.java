/* Stand-in for the Tapjoy SDK (offerwall ads), which can not be had here: never connected, no ads. */
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    public TJPlacement(Context context, String placementName) {
    }

    public boolean isContentAvailable() { return false; }

    public boolean isContentReady() { return false; }

    public void showContent() {
    }
}
