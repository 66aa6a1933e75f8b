/*
 * Carries out a dialog button action chosen by the mode fixed at construction. Mode 0 turns on
 * foreground mode and starts the app checker. Every other mode only writes the
 * no-modify-system-settings flag: true for 2 and 3, false for 1 and anything else.
 */
package app.billing

import android.content.DialogInterface
import com.example.myapplication2.App
import com.example.myapplication2.MainActivity
import settings.SettingsHelper
import unnamed.AppListDialog

/**
 * OnClickListener for dialog buttons; [mode] selects the action.
 */
class MainDialogClickListener(private val activity: MainActivity, private val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                activity.toggleNotifPersistent()

                // The listener is detached while the box is checked, so setting isChecked does not
                // fire foregroundListener, and is then put back.
                activity.binding.chbxActivateWhenForeground.setOnCheckedChangeListener(null)
                activity.binding.chbxActivateWhenForeground.isChecked = true
                activity.binding.chbxActivateWhenForeground.setOnCheckedChangeListener(activity.foregroundListener)

                // No apps chosen yet: show the app list
                val list = SettingsHelper.getForegroundApps(activity)
                // An empty foreground app list opens the picker, but foreground mode is still
                // enabled below either way.
                if (list.isEmpty()) {
                    AppListDialog().show(activity.supportFragmentManager, "AppListDialogFragment")
                }

                SettingsHelper.setForegroundModeEnabled(activity, true)
                (activity.application as App).startAppChecker()
            }
            1 -> {
                SettingsHelper.setNoModifySystemSettings(activity, false)
            }
            2 -> {
                SettingsHelper.setNoModifySystemSettings(activity, true)
            }
            3 -> {
                SettingsHelper.setNoModifySystemSettings(activity, true)
            }
            else -> {
                SettingsHelper.setNoModifySystemSettings(activity, false)
            }
        }
    }
}
