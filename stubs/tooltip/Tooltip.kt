// Stand-in for the tooltip library that the app was shrunk with: shows [Builder.text] in a popup by
// [Builder.anchorView]; [Builder.dismissOnOutsideTouch] lets a touch outside dismiss it,
// [Builder.dismissOnInsideTouch] a touch on it.
package tooltip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

class Tooltip(private val popup: PopupWindow, private val anchor: View, private val gravity: Int) {
    /** Shows the tooltip above its anchor for Gravity.TOP, below it otherwise. */
    fun show() {
        popup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val y = if (gravity == Gravity.TOP) -(anchor.height + popup.contentView.measuredHeight) else 0
        popup.showAsDropDown(anchor, 0, y)
    }

    class Builder(private val context: Context) {
        var anchorView: View? = null
        var text: CharSequence? = null
        var gravity: Int = Gravity.BOTTOM
        var dismissOnOutsideTouch: Boolean = false
        var dismissOnInsideTouch: Boolean = false

        fun build(): Tooltip {
            val textView = TextView(context)
            textView.text = text
            val popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popup.isOutsideTouchable = dismissOnOutsideTouch
            if (dismissOnInsideTouch) textView.setOnClickListener { popup.dismiss() }
            return Tooltip(popup, anchorView!!, gravity)
        }
    }
}
