/*
 * Work that is posted to run later on MainActivity. Mode 0 scrolls the scroll view to its bottom,
 * and any other mode shows a tooltip anchored on the unlock-pro button. An exception from either
 * branch is caught and printed.
 */
package app.billing

import android.view.Gravity
import android.view.View
import com.example.myapplication2.MainActivity
import org.prinevan.stayawake.R
import tooltip.Tooltip

/**
 * Delayed UI work on [MainActivity].
 * Mode 0 scrolls to the bottom; any other mode shows the pro-version tooltip.
 */
class MainTaskRunnable(private val activity: MainActivity, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> { // Scroll Logic
                try {
                    activity.binding.scrollView.fullScroll(View.FOCUS_DOWN)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> { // Pro-version tooltip
                try {
                    val builder = Tooltip.Builder(activity)
                    // The tooltip sits above the button and closes on a touch inside or outside
                    // it.
                    builder.anchorView = activity.binding.unlockProButtonId
                    builder.text = activity.getString(R.string.this_and_other_features_are_available_with_the_pro_version)
                    builder.gravity = Gravity.TOP
                    builder.dismissOnOutsideTouch = true
                    builder.dismissOnInsideTouch = true
                    builder.build().show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
