/*
 * Sorts two objects by one of several orderings chosen by kind, with payload supplying whatever
 * that ordering needs, such as a package manager, an area target, a button group or a function.
 * Every branch casts both arguments and the payload to the types that branch expects, so mixing
 * kinds and element types fails with ClassCastException.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Pair
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import java.util.Locale
import listing.Item
import logging.Logger
import mediaformat.MediaAttributes
import mediapicker.AreaTarget
import ordering.RankedEntry

/**
 * Comparator whose ordering is picked by [kind]; [payload] holds whatever that ordering needs
 * (a package manager, a target area, a button group or a selector function).
 */
class MultiComparator<T> : Comparator<T> {
    /**
     * Read on every compare call, so changing it switches the ordering for later comparisons; any
     * value above 6 falls to the selector branch.
     */
    var kind: Int
    val payload: Any?

    constructor(payload: Any?, kind: Int) {
        this.payload = payload
        this.kind = kind
    }

    // 4 == closest to the desired area.
    constructor(payload: AreaTarget?) : this(payload, 4)

    override fun compare(obj: T, obj2: T): Int {
        return when (kind) {
            0 -> {
                val manager = payload as PackageManager
                // Labels are trimmed and uppercased in the root locale, so "  maps" and "Maps"
                // compare equal.
                compareValues(
                    (obj as ApplicationInfo).loadLabel(manager).toString()
                        .uppercase(Locale.ROOT).trim(),
                    (obj2 as ApplicationInfo).loadLabel(manager).toString()
                        .uppercase(Locale.ROOT).trim()
                )
            }

            1 -> (obj as RankedEntry).rank - (obj2 as RankedEntry).rank

            2 -> {
                TypeChecks.checkInstance(obj)
                TypeChecks.checkInstance(obj2)
                throw NullPointerException()
            }

            // Orders by first element only; [3] against [7] gives -4.
            3 -> (obj as IntArray)[0] - (obj2 as IntArray)[0]

            4 -> {
                val w = ((obj as Pair<*, *>).second as MediaAttributes).getInt("width")
                val h = (obj.second as MediaAttributes).getInt("height")
                val w2 = ((obj2 as Pair<*, *>).second as MediaAttributes).getInt("width")
                val h2 = (obj2.second as MediaAttributes).getInt("height")
                // The closest area wins: with target 1000, 30x30 = 900 is off by 100 and 40x40 =
                // 1600 by 600, so the first sorts earlier.
                val area = w * h
                val area2 = w2 * h2
                val compare = Integer.compare(
                    Math.abs(area - (payload as AreaTarget).target),
                    Math.abs(area2 - payload.target)
                )
                Logger.log(
                    "DefaultMediaPicker",
                    "AreaComparator: obj1 - %d, obj2 - %d",
                    Math.abs(area - payload.target),
                    Math.abs(area2 - payload.target)
                )
                if (compare < 0) -1 else if (compare > 0) 1 else 0
            }

            5 -> {
                // Boolean ordering puts false first, so unchecked buttons come before checked
                // ones, then unpressed before pressed; remaining ties go by position in the group.
                val compare2 = (obj as MaterialButton).isChecked.compareTo((obj2 as MaterialButton).isChecked)
                if (compare2 != 0) {
                    return compare2
                }
                val compare3 = obj.isPressed.compareTo(obj2.isPressed)
                if (compare3 != 0) {
                    return compare3
                }
                (payload as MaterialButtonToggleGroup).indexOfChild(obj).compareTo(
                    payload.indexOfChild(obj2)
                )
            }

            6 -> (payload as (T, T) -> Int).invoke(obj, obj2)

            else -> {
                // Selector results are compared as strings, so numbers sort lexically: "10" before
                // "9".
                val selector = payload as (Item) -> Any
                compareValues(
                    selector(obj as Item).toString(),
                    selector(obj2 as Item).toString()
                )
            }
        }
    }
}
