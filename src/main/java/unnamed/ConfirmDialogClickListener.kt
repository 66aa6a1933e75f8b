/*
 * Handles dialog button clicks in three ways chosen by type. Type 0 first saves the app dialog's
 * current selection under the foreground_apps preference; type 1 leaves the saved set as it is.
 * Both then turn foreground mode off when it is on but no apps remain, and restart the app
 * checker. Any other type opens the system usage access settings. Each branch casts the target and
 * its listener to the types it expects, so a mismatch throws ClassCastException.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.provider.Settings

import androidx.fragment.app.DialogFragment

import com.example.myapplication2.App
import com.example.myapplication2.MainActivity

import app.timer.UsageAccessDialogFragment
import settings.SettingsHelper

class ConfirmDialogClickListener(val target: DialogFragment, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        when (type) {
            0 -> {
                target as AppListDialog
                // A single snapshot is used for both the saved set and the empty check below, so
                // the two always agree.
                val selectedPackagesAsNewList = target.adapter.selectedPackages.toList()
                val listener = target.listener as MainActivity
                PreferenceManager
                    .getDefaultSharedPreferences(listener)
                    .edit()
                    .putStringSet("foreground_apps", HashSet(selectedPackagesAsNewList))
                    .apply()

                if (listener.binding.chbxActivateWhenForeground.isChecked && selectedPackagesAsNewList.isEmpty()) {
                    listener.binding.chbxActivateWhenForeground.isChecked = false
                    SettingsHelper.setForegroundModeEnabled(listener, false)
                }

                (listener.application as App).startAppChecker()
                listener.updateForegroundAppsTitle()
            }

            1 -> {
                target as AppListDialog
                val listener = target.listener as MainActivity

                // This branch stores nothing, so it checks the saved set rather than the adapter's
                // selection.
                if (listener.binding.chbxActivateWhenForeground.isChecked && SettingsHelper.getForegroundApps(listener).isEmpty()) {
                    listener.binding.chbxActivateWhenForeground.isChecked = false
                    SettingsHelper.setForegroundModeEnabled(listener, false)
                }

                (listener.application as App).startAppChecker()
            }

            else -> {
                target as UsageAccessDialogFragment
                val activity = target.listener as MainActivity
                activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
            }
        }
    }
}
