package app.billing

import android.view.Gravity
import android.view.View
import com.example.myapplication2.MainActivity
import org.prinevan.stayawake.R

/**
 * Explicitly defined Runnable for delayed UI work on [MainActivity].
 * Mode 0 scrolls to the bottom; any other mode shows the pro-version tooltip.
 */
class MainTaskRunnable(private val activity: MainActivity, private val mode: Int) : Runnable {

    /**
     * Any mode other than 0 shows the tooltip. Exceptions are printed and swallowed, so the posted
     * call never throws into the handler's looper.
     */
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
                    val ww = w9.f_2(activity)
                    ww.d = activity.binding.unlockProButtonId
                    ww.c = activity.getString(R.string.this_and_other_features_are_available_with_the_pro_version)
                    ww.f = Gravity.TOP
                    ww.j = true
                    ww.g = true
                    ww.a().a()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
