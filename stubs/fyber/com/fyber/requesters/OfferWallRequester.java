/* Stand-in for the Fyber SDK (offerwall ads), which can not be had here: no offers. */
package com.fyber.requesters;

import android.content.Context;

public class OfferWallRequester {
    public static OfferWallRequester create() { return new OfferWallRequester(); }

    public void request(Context context) {
    }
}
