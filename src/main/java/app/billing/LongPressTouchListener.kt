package app.billing

import android.os.Handler
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener that handles the 5-second long-press delay.
 */
class LongPressTouchListener(
    private val handler: Handler,
    private val runnable: Runnable
) : View.OnTouchListener {

    /**
     * Always returns true, so the view's own click handling never runs; performClick on release
     * stands in for it.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Post the runnable to execute after 5000ms (5 seconds)
                handler.postDelayed(runnable, 5000)
            }
            // A release or cancel within 5000 ms removes the pending runnable, so it only fires on
            // a held press.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(runnable)
                // A cancelled gesture is no tap
                if (event.action == MotionEvent.ACTION_UP) v.performClick()
            }
        }
        return true
    }
}
