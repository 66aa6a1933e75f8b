// Stand-in for the Play Billing library, which no registry here serves: an unpaid store. It holds
// no purchase unless a test calls BillingClient.holdForTest, and every purchase flow ends cancelled.
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Ignores the sku, unlike the library's builder, which keeps it for the flow.
         */
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
