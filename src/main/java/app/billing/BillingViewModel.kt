/*
 * Keeps one billing client for the view model's lifetime. refresh either queries in-app purchases
 * at once or first connects, and both the query results and the purchase updates from a launched
 * flow go to one PurchaseResponseHandler. When a pro purchase is handled, the pro flag is saved in
 * settings and purchaseState becomes true; while none is found it stays null.
 */
package app.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import settings.SettingsHelper

/**
 * Connects the billing client, finds the pro purchase and sells it. [purchaseState] turns true
 * once the pro purchase is found.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    val purchaseState = MutableLiveData<Boolean>()
    val proSkuId: String? = "pro"
    private val purchaseHandler = PurchaseResponseHandler(this)
    /**
     * Purchase updates from the launched flow reach the same handler as the queried purchases, so
     * both paths apply one rule.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener { result, purchases -> purchaseHandler.processPurchases(result, purchases) }
        .build()

    /** Connects the client, whose setup then queries the purchases, or queries them at once. */
    fun refresh() {
        if (billingClient.isReady) queryPurchases() else billingClient.startConnection(BillingSetupListener(this))
    }

    fun queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
            purchaseHandler.filterPurchasesByProduct(result, purchases)
        }
    }

    fun handlePurchase(purchase: Purchase) {
        SettingsHelper.setPro(getApplication(), true)
        // Only ever set to true; nothing in this class sets it back to false or clears the saved
        // pro flag.
        purchaseState.value = true
    }

    fun launchBillingFlow(activity: Activity) {
        val params = BillingFlowParams.newBuilder().setSku(proSkuId).setType(BillingClient.SkuType.INAPP).build()
        billingClient.launchBillingFlow(activity, params)
    }
}
