// Stand-in for the Play Billing library, which no registry here serves: an unpaid store. It holds
// no purchase unless a test calls BillingClient.holdForTest, and every purchase flow ends cancelled.
package com.android.billingclient.api;

public final class BillingResult {
    static final int SERVICE_DISCONNECTED = -1;
    static final int OK = 0;
    static final int USER_CANCELED = 1;

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
