/* Stand-in for the Play in-app billing helper, which can not be had here: every purchase is unpaid unless a test sets it. */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
    private static boolean sPaysForTest;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context) {
    }

    /** Only a test may make the next purchases paid. */
    public static void setPaysForTest(boolean pays) {
        sPaysForTest = pays;
    }

    /**
     * Answers at once; the real helper awaits its purchase screen.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (sPaysForTest) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Paid"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid"), null);
        }
    }
}
