/*
 * Reacts to checkbox and switch changes on the main screen, using one listener class whose action
 * code picks the branch. The foreground branch detaches the activity's foreground listener and
 * then runs permission, usage-access and persistent-notification checks in that order. The first
 * failing check unchecks the box, and the listener is reattached at the end of every path. The
 * other branches write shared preferences, restart the app checker, call back into the activity,
 * or open the timer dialog.
 */
package app.billing

import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.CompoundButton
import settings.SettingsHelper
import app.timer.TimerDialogFragment
import app.timer.UsageAccessDialogFragment
import com.example.myapplication2.App
import com.example.myapplication2.MainActivity
import alert.DialogBuilder
import org.prinevan.stayawake.R
import unnamed.AppListDialog

/**
 * The action value is matched against the private constants below. Values 0 to 5 each have a
 * branch; any other value reaches the timer branch at the end.
 */
class MainCheckedListener(val activity: MainActivity, val action: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (action) {
            // Unchecking only turns foreground mode off, with none of the checks below.
            CHECK_FOREGROUND -> if (!isChecked) {
                SettingsHelper.setForegroundModeEnabled(activity, false)
            } else {
                val binding = activity.binding
                // With the listener removed, the setChecked(false) calls below cannot re-enter
                // this method. Every sub-branch reattaches activity.foregroundListener, which is
                // the activity's own field and not necessarily this instance.
                binding.chbxActivateWhenForeground.setOnCheckedChangeListener(null)
                val canUseForegroundService = activity.checkPermissionsOrShowDialog()
                val foregroundListener = activity.foregroundListener
                if (!canUseForegroundService) {
                    binding.chbxActivateWhenForeground.setChecked(false)
                    SettingsHelper.setForegroundModeEnabled(activity, false)
                    binding.chbxActivateWhenForeground.setOnCheckedChangeListener(foregroundListener)
                } else if (!App.hasUsageAccess(activity)) {
                    // Usage access permission needs to be granted
                    val usageAccessDialogFragment = UsageAccessDialogFragment()
                    usageAccessDialogFragment.show(activity.supportFragmentManager, "RequestUsageAccessDF")

                    binding.chbxActivateWhenForeground.setChecked(false)
                    SettingsHelper.setForegroundModeEnabled(activity, false)
                    binding.chbxActivateWhenForeground.setOnCheckedChangeListener(foregroundListener)
                } else if (!SettingsHelper.isNotifPersistent(activity)) {
                    // warn user that this option requires the persistent notification
                    val b = DialogBuilder(activity)
                    val params = b.params
                    params.message = activity.getString(R.string.this_option_requires_the_persistent_notification_to_be_enabled)
                    params.negativeText = activity.getString(R.string.cancel)
                    params.negativeListener = null
                    params.positiveText = activity.getString(R.string.enable)
                    params.positiveListener = MainDialogClickListener(activity, 0)
                    b.create().show()

                    // Unlike the two branches above, this one only unchecks the box and does not
                    // write foreground mode as disabled. Accepting the dialog is left to
                    // MainDialogClickListener with code 0.
                    binding.chbxActivateWhenForeground.setChecked(false)
                    binding.chbxActivateWhenForeground.setOnCheckedChangeListener(foregroundListener)
                } else {
                    // No app selected yet, so let the user add their apps now
                    val foregroundBoostApps = SettingsHelper.getForegroundApps(activity)
                    // show() does not wait for the user, so the setting below is written and the
                    // checker started even while the list is still empty.
                    if (foregroundBoostApps.isEmpty()) {
                        val appListDialog = AppListDialog()
                        appListDialog.show(activity.supportFragmentManager, "AppListDialogFragment")
                    }

                    // All set. Enable the foreground service.
                    SettingsHelper.setForegroundModeEnabled(activity, isChecked)
                    val app = activity.application as App
                    app.startAppChecker()
                    binding.chbxActivateWhenForeground.setOnCheckedChangeListener(foregroundListener)
                }
            }

            // The preference is written directly under its key rather than through SettingsHelper.
            // apply() updates the in-memory value at once, so startAppChecker runs after the new
            // value is in place.
            CHECK_ALSO_RUN_ON_DEACTIVATION -> {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("foreground_mode_enable_also_on_deactivation", isChecked).apply()
                val app = activity.application as App
                app.startAppChecker()
            }

            CHECK_START_AT_BOOT -> activity.onStartAtBootToggled()

            CHECK_START_WHEN_PLUGGED_IN -> activity.onAutoStartOnPlugToggled()

            CHECK_TOGGLE_FROM_NOTIF -> activity.onToggleFromNotifToggled()

            CHECK_TOGGLE -> {
                var permissions = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissions = activity.checkPermissionsOrShowDialog()
                    if (!permissions) {
                        // The switch is restored to its previous state and the method returns
                        // before toggling the timeout service. The listener is still attached, but
                        // CompoundButton does not call it again from within its own call.
                        buttonView.setChecked(!isChecked)
                        return
                    }
                }
                // Below API 23 permissions stays true, and from API 23 up a false result returns
                // early, so true is always passed here.
                activity.toggleTimeoutService(permissions)
            }

            else -> if (isChecked) {
                val timerStatus = SettingsHelper.getTimerStatus(activity.applicationContext)
                if (timerStatus == -1)
                    showTimerDialog()
            } else {
                val appPrefs = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                appPrefs.edit().putInt("timer_status", -1).apply()

                activity.updateTimerSubtitle()
            }
        }
    }

    /**
     * Opens the timer dialog with an empty argument Bundle under the tag "timerdf", the same way
     * MainClickListener's timer action does.
     */
    private fun showTimerDialog() {
        val timerdf = TimerDialogFragment()
        timerdf.arguments = Bundle()
        timerdf.show(activity.supportFragmentManager, "timerdf")
    }

    /**
     * The constants are private, so code that creates this listener passes the raw integers.
     */
    companion object {

        private val CHECK_FOREGROUND = 3
        private val CHECK_ALSO_RUN_ON_DEACTIVATION = 4
        private val CHECK_TOGGLE = 5
        private val CHECK_START_AT_BOOT = 0
        private val CHECK_START_WHEN_PLUGGED_IN = 1
        private val CHECK_TOGGLE_FROM_NOTIF = 2
    }
}
