/* Stand-in for the NativeX monetization SDK (ads), which can not be had here: no ads. */
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Store_Open
}
