// Stand-in for the Play Billing library, which no registry here serves: an unpaid store. It holds
// no purchase unless a test calls BillingClient.holdForTest, and every purchase flow ends cancelled.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;

    /**
     * Drops the signature, while the library's Purchase keeps it for getSignature.
     */
    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
