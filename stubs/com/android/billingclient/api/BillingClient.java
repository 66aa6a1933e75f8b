// Stand-in for the Play Billing library, which no registry here serves: an unpaid store. It holds
// no purchase unless a test calls BillingClient.holdForTest, and every purchase flow ends cancelled.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> held = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only tests call this: the store then holds the purchase. */
    public static void holdForTest(Purchase purchase) {
        held.add(purchase);
    }

    /** Only tests call this: the store holds no purchase again. */
    public static void clearForTest() {
        held.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Finishes setup at once, on the caller's thread, and never disconnects, while the library
     * binds to the Play service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResult.SERVICE_DISCONNECTED), new ArrayList<>());
            return;
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResult.OK), new ArrayList<>(held));
    }

    /** The flow ends as a user's cancel does: no purchase is made. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResult.SERVICE_DISCONNECTED);
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResult.USER_CANCELED), null);
        return new BillingResult(BillingResult.OK);
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener set, where the library's build throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
