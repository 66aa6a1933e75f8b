/*
 * Suspend wrapper that asks the activity's view model to open the purchase flow on that same
 * activity.
 */
package app.billing

import com.example.myapplication2.MainActivity

/**
 * Coroutine that launches the billing flow through the activity's view model.
 */
class BillingFlowCoroutine(private val activity: MainActivity) {
    suspend fun start() {
        // Does nothing when viewModel is null.
        activity.viewModel?.launchBillingFlow(activity)
    }
}
