/*
 * Mirrors the service's on or off state onto the main screen's toggle on each switch broadcast; a
 * missing is_on extra reads as off.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.billing.MainCheckedListener
import com.example.myapplication2.MainActivity

/**
 * Sets the main toggle from the "is_on" extra of "co.action.SWITCH", which ServiceTimeout sends.
 * The toggle's listener is detached meanwhile, so the service is not asked again.
 */
class SwitchReceiver(val activity: MainActivity, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val toggle = activity.binding.toggleCheckbox
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = intent.getBooleanExtra("is_on", false)
        // A new MainCheckedListener is attached rather than the earlier one restored, so whatever
        // listener was there before is replaced.
        toggle.setOnCheckedChangeListener(MainCheckedListener(activity, 5))
    }
}
