package app.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Listener for BillingClient setup results.
 */
class BillingSetupListener(private val owner: BillingViewModel) : BillingClientStateListener {

    // Queries purchases once setup succeeded
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any nonzero response code skips the purchase query, with no retry here.
        if (billingResult.responseCode == 0) {
            owner.queryPurchases()
        }
    }

    // A lost connection is set up again by the next refresh
    override fun onBillingServiceDisconnected() {}
}
