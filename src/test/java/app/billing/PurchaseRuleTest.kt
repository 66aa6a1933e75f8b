/*
 * Robolectric tests of which stored purchases make the app pro, each through a fresh
 * BillingViewModel that refreshes at once. By these assertions a purchase counts only when its
 * productIds field is a list containing pro: a lone productId, a string productIds, or a list
 * without pro all leave the app non-pro. The store is emptied after every test.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.SettingsHelper
import testing.app

@RunWith(RobolectricTestRunner::class)
class PurchaseRuleTest {

    @After
    fun emptyStore() = BillingClient.clearForTest()

    private fun refreshedModel() = BillingViewModel(app()).also { it.refresh() }

    @Test
    fun theUnpaidStoreLeavesTheAppNonPro() {
        val model = refreshedModel()
        assertFalse(SettingsHelper.isPro(app()))
        // purchaseState stays null rather than false when nothing is found.
        assertNull(model.purchaseState.value)
    }

    @Test
    fun onlyAPurchaseOfTheProIdMakesItPro() {
        BillingClient.holdForTest(Purchase("""{"productId":"other"}""", ""))
        BillingClient.holdForTest(Purchase("""{"productIds":"pro"}""", ""))
        BillingClient.holdForTest(Purchase("""{"productIds":["other"],"productId":"pro"}""", ""))
        refreshedModel()
        assertFalse(SettingsHelper.isPro(app()))

        BillingClient.holdForTest(Purchase("""{"productIds":["other","pro"]}""", ""))
        val model = refreshedModel()
        assertTrue(SettingsHelper.isPro(app()))
        assertEquals(true, model.purchaseState.value)
    }
}
