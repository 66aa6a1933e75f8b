/*
 * Checks the query parameters and then either starts the SKU details request through the view
 * model's billing client or hands an error result straight to the listener. It then suspends on
 * the deferred value that the listener completes and returns it.
 */
package app.billing

import app.ads.wrapper.MultiRoleHandler
import com.google.android.gms.internal.measurement.v4_2
import com.google.android.gms.internal.play_billing.p_2
import r5.v_2
import s2.m_2
import app.dispatch2.i1_2
import vc.o_2
import vc.z0_2

/**
 * Coroutine that queries SKU details and awaits the result.
 */
class QuerySkuDetailsCoroutine(private val owner: BillingViewModel, private val params: v4_2) {

    suspend fun querySkuDetails(): Any? {
        // A null type or list in params throws IllegalArgumentException before anything is sent.
        val sProductTypeStr: String? = params.c as String?
        if (sProductTypeStr == null) {
            throw IllegalArgumentException("SKU type must be set")
        }
        val productList: List<*>? = params.d as List<*>?
        if (productList == null) {
            throw IllegalArgumentException("SKU list must be set")
        }

        // Completed by the listener, awaited below
        val deferred: z0_2 = o_2(null);

        val listener = MultiRoleHandler(deferred, 15)
        val client = owner.billingClient

        // Each failing branch logs a code through client.f and gives its result to the listener
        // directly, without starting the request.
        if (!client.a()) {
            client.f.n(v_2.Q(2, 8, m_2.l))
            listener.onResult(m_2.l, null)
        } else if (android.text.TextUtils.isEmpty(sProductTypeStr)) {
            p_2.e("BillingClient", "Please fix the input params. SKU type can't be empty.")
            client.f.n(v_2.Q(49, 8, m_2.f))
            listener.onResult(m_2.f, null)
        } else if (productList == null) {
            p_2.e("BillingClient", "Please fix the input params. The list of SKUs can't be empty.")
            client.f.n(v_2.Q(48, 8, m_2.e))
            listener.onResult(m_2.e, null)
        } else if (client.f(i1_2(client, sProductTypeStr, productList, listener), 30000L, androidx.appcompat.widget.j_2(client, listener, 14), client.b()) == null) {
            val t = client.d()
            client.f.n(v_2.Q(25, 8, t))
            listener.onResult(t, null)
        }

        val result = deferred.p()

        return result
    }
}
