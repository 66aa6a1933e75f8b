// Stand-in for the Play Billing library, which no registry here serves: an unpaid store. It holds
// no purchase unless a test calls BillingClient.holdForTest, and every purchase flow ends cancelled.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
