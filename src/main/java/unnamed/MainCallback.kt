/*
 * Takes the new purchase state but ignores it, and has the activity recompute which views are
 * enabled.
 */
package unnamed

import com.example.myapplication2.MainActivity

/** Refreshes the main screen when the purchase state changes. */
class MainCallback(val activity: MainActivity, val kind: Int) : (Boolean?) -> Unit {
    override fun invoke(isPro: Boolean?) {
        activity.updateViewsEnabledState()
    }
}
