/*
 * Routes a checked-state change to one of three targets chosen by type. Type 0 launches
 * SetShowSystemAppsCoroutine with the app dialog and the new state. Type 1 stores the state in the
 * activity's field c. Any other type treats the target as a Chip: it calls a or m on its
 * listener's object c and calls k when that returns true, then forwards the event to the chip's
 * own listener k.
 */
package unnamed

import android.widget.CompoundButton

import com.appodeal.ads.TestActivity
import com.google.android.gms.internal.measurement.x5_2
import com.google.android.material.chip.Chip

import app.dispatch2.u0_2

import vc.b0_2

class DispatchingCheckedListener(val target: Any, val type: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> {
                target as AppListDialog
                val scope = k5.a_2.z(target)
                // touches the dispatchers holder before the launch
                b0_2.a
                x5_2.n1(scope, ad.s_2.a, SetShowSystemAppsCoroutine(target, isChecked, null), 2)
            }

            1 -> {
                target as TestActivity
                target.c = isChecked
            }

            else -> {
                target as Chip
                val internalListener = target.l
                // When no internal listener is set, the group step is skipped, but listener k is
                // still notified.
                if (internalListener != null) {
                    val groupListener = internalListener as u0_2
                    if (isChecked) {
                        if ((groupListener.c as t1.g_2).a(target)) {
                            (groupListener.c as t1.g_2).k()
                        }
                    } else {
                        val group = groupListener.c as t1.g_2
                        if (group.m(target, group.d)) {
                            (groupListener.c as t1.g_2).k()
                        }
                    }
                }
                target.k?.let { it.onCheckedChanged(buttonView, isChecked) }
            }
        }
    }
}
