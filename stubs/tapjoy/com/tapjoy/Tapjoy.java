/* Stand-in for the Tapjoy SDK (offerwall ads), which can not be had here: never connected, no ads. */
package com.tapjoy;

public class Tapjoy {
    public static boolean isConnected() { return false; }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
    }

    public static void spendCurrency(int amount) {
    }
}
