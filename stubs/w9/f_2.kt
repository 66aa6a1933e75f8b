// Stand-in for the tooltip library that the app was shrunk with: shows text [c] in a popup by
// anchor [d]; [j] lets a touch outside dismiss it, [g] a touch on it.
package w9

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

class f_2(private val context: Context) {
    var d: View? = null
    var c: CharSequence? = null
    var f: Int = Gravity.BOTTOM
    var j: Boolean = false
    var g: Boolean = false

    fun a(): Tooltip {
        val text = TextView(context)
        text.text = c
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isOutsideTouchable = j
        if (g) text.setOnClickListener { popup.dismiss() }
        return Tooltip(popup)
    }

    inner class Tooltip(val popup: PopupWindow) {
        /** Shows the tooltip above its anchor for Gravity.TOP, below it otherwise. */
        fun a() {
            val anchor = d!!
            popup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val y = if (f == Gravity.TOP) -(anchor.height + popup.contentView.measuredHeight) else 0
            popup.showAsDropDown(anchor, 0, y)
        }
    }
}
