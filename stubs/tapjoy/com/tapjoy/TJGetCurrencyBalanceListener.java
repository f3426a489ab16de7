/* Stand-in for the Tapjoy SDK (offerwall ads), which can not be had here: never connected, no ads. */
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
