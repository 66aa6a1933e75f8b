/*
 * Handles the timer dialog's clicks, with the role picked by the action code given at
 * construction: list tap, apply, or anything else (cancel). A list tap only records the tapped
 * index in the fragment's shared selection. Apply stores that index and syncs the activity's
 * notification switch, while any other code rereads the stored value instead.
 */
package app.timer

import android.content.DialogInterface
import android.preference.PreferenceManager
import com.example.myapplication2.MainActivity
import settings.SettingsHelper

class TimerDialogClickListener(val dialog: TimerDialogFragment, val action: Int): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        when (action) {
            TimerDialogFragment.BASE_CODE -> {
                dialog.selection = i
            }
            // On apply, a selection of -1 turns the switch off and any other value turns it on;
            // for example, selection 2 with the switch off sets it checked.
            TimerDialogFragment.BASE_CODE + 1 -> {
                val listener = dialog.timerListener as MainActivity

                val settings = PreferenceManager.getDefaultSharedPreferences(listener)
                settings.edit().putInt("timer_status", dialog.selection).apply()

                if (!listener.binding.switchNotifTimer.isChecked && dialog.selection != -1) {
                    listener.binding.switchNotifTimer.isChecked = true
                }
                if (dialog.selection == -1) {
                    listener.binding.switchNotifTimer.isChecked = false
                }
                listener.updateTimerSubtitle()
            }
            else -> {
                val listener = dialog.timerListener as MainActivity
                if (SettingsHelper.getTimerStatus(listener) == -1) {
                    listener.binding.switchNotifTimer.isChecked = false
                }
                listener.updateTimerSubtitle()
            }
        }
    }
}
