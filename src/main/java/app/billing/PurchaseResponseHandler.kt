/*
 * Passes purchases from a billing response with code 0 on to the view model's handlePurchase,
 * either all of them or only those whose product ids include the pro id. Any other response code
 * handles nothing.
 */
package app.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingResult
import org.json.JSONObject

/**
 * Handler for populated purchase queries and general purchase processing.
 */
class PurchaseResponseHandler(private val owner: BillingViewModel) {

    fun processPurchases(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                owner.handlePurchase(purchase)
            }
        }
    }

    // Handles only the purchases that contain the pro product id
    fun filterPurchasesByProduct(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        if (billingResult.responseCode == 0) {
            for (purchase in purchases) {
                val productList = ArrayList<String>()
                // Ids come from the purchase's raw JSON: the productIds array if that key exists,
                // else the single productId field.
                val json = JSONObject(purchase.originalJson)

                if (json.has("productIds")) {
                    val array = json.optJSONArray("productIds")
                    if (array != null) {
                        for (j in 0 until array.length()) productList.add(array.optString(j))
                    }
                } else if (json.has("productId")) {
                    productList.add(json.optString("productId"))
                }

                for (productId in productList) {
                    // A purchase that lists the pro id twice is handled twice. If proSkuId is
                    // null, this throws.
                    if (productId == owner.proSkuId!!) {
                        owner.handlePurchase(purchase)
                    }
                }
            }
        }
    }
}
