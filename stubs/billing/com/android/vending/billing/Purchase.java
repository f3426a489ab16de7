/* Stand-in for the Play in-app billing helper, which can not be had here: every purchase is unpaid unless a test sets it. */
package com.android.vending.billing;

public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() { return mSku; }
}
