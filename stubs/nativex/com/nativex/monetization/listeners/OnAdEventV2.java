/* Stand-in for the NativeX monetization SDK (ads), which can not be had here: no ads. */
package com.nativex.monetization.listeners;

public interface OnAdEventV2 {
    void onEvent(String event, String message);
}
