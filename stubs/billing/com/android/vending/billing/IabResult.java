/* Stand-in for the Play in-app billing helper, which can not be had here: every purchase is unpaid unless a test sets it. */
package com.android.vending.billing;

public class IabResult {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }

    public boolean isSuccess() { return mResponse == BILLING_RESPONSE_RESULT_OK; }

    public boolean isFailure() { return !isSuccess(); }
}
