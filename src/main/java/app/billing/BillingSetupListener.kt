package app.billing

import s2.g_2

/**
 * Listener for BillingClient setup results.
 */
class BillingSetupListener(private val owner: BillingViewModel) {

    // Queries purchases once setup succeeded
    fun refreshOnSuccess(billingResult: g_2) {
        // Any nonzero b skips the purchase query, with no retry here.
        if (billingResult.b == 0) {
            owner.queryPurchases()
        }
    }
}
