/*
 * Handles taps on the main screen, with one click listener class whose action code selects a
 * single behaviour. Some branches act directly: they hide the battery-optimization card and save
 * that choice, or build the hidden-feature dialog from a stored flag. Others show fragments,
 * forward toggles to MainActivity, or start the billing coroutine in the activity's lifecycle
 * scope. The rest open external screens: system settings, the privacy policy, the store page with
 * a web fallback, or an email chooser.
 */
package app.billing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.Toast
import app.timer.HelpDialogFragment
import app.timer.TimerDialogFragment
import com.example.myapplication2.MainActivity
import alert.DialogBuilder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.prinevan.stayawake.R
import unnamed.AppListDialog

/**
 * Every value from 0 to 13 has its own named constant below, so only values outside that range
 * reach the email branch.
 */
class MainClickListener(
        val activity: MainActivity,
        val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            CLICK_IGNORE_BATT_OPTIMIZATION_DONT_SHOW_ANYMORE -> {
                // disable the section
                activity.binding.stickyLayout.visibility = View.GONE
                // save to preference that the user closed the section
                val s = PreferenceManager.getDefaultSharedPreferences(activity)
                // This flag is written but not read in this listener.
                s.edit().putBoolean("UserHasExitedTheDisableBatteryOptMessage", true).apply()
            }

            CLICK_IGNORE_BATT_OPTIMIZATION_OPEN_SYSTEM_SETTINGS -> activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))

            CLICK_HIDDEN_FEATURE -> {
                val b = DialogBuilder(activity).setTitle(activity.getString(R.string.hidden_feature))
                val pref = PreferenceManager.getDefaultSharedPreferences(activity)
                val params = b.params
                // The stored flag selects the dialog text and the codes handed to
                // MainDialogClickListener. For example, with the flag true the message is
                // hidden_feature_turn_off, the positive button gets code 1 and the negative gets
                // 2; with it false or unset they get 3 and 4.
                if (pref.getBoolean("hidden_feature_no_modify_system_settings", false)) { //no modify system settings enabled => show disable dialog
                    params.message = params.context.getText(R.string.hidden_feature_turn_off)
                    params.positiveText = activity.getString(R.string.enable_feature)
                    params.positiveListener = MainDialogClickListener(activity, 1)
                    params.negativeText = activity.getString(R.string.keep_feature_disabled)
                    params.negativeListener = MainDialogClickListener(activity, 2)
                } else {   //no modify system settings disabled => show enable dialog
                    params.message = params.context.getText(R.string.hidden_feature_turn_on)
                    params.positiveText = activity.getString(R.string.disable_feature)
                    params.positiveListener = MainDialogClickListener(activity, 3)
                    params.negativeText = activity.getString(R.string.keep_feature_enabled)
                    params.negativeListener = MainDialogClickListener(activity, 4)
                }
                b.create().show()
            }

            CLICK_FOREGROUND_ADD_APPS_BTN -> {
                val appListDialog = AppListDialog()
                appListDialog.show(activity.supportFragmentManager, "AppListDialogFragment")
            }
            // Both notification-persistence actions end in the same activity call.
            CLICK_NOTIF_PERSISTENT -> activity.toggleNotifPersistent()
            CLICK_NOTIF_PERSISTENT_BTN -> activity.toggleNotifPersistent()
            CLICK_NOTIF_START_AT_BOOT -> activity.onStartAtBootToggled()
            CLICK_NOTIF_START_WHEN_PLUGGED_IN -> activity.onAutoStartOnPlugToggled()
            CLICK_NOTIF_TOGGLE_FROM_NOTIF_BTN -> activity.onToggleFromNotifToggled()
            CLICK_TIMER -> {
                val timerdf = TimerDialogFragment()
                timerdf.arguments = Bundle()
                timerdf.show(activity.supportFragmentManager, "timerdf")
            }

            // runs a task in the activity's lifecycle scope
            CLICK_UNLOCK_PRO -> try {
                // The catch covers only the launch call. Anything thrown later inside start() runs
                // in the coroutine and is not handled here, and lifecycleScope cancels the
                // coroutine when the activity is destroyed.
                activity.lifecycleScope.launch { BillingFlowCoroutine(activity).start() }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity.applicationContext, R.string.no_apps_availabe, Toast.LENGTH_SHORT).show()
            }

            CLICK_HELP -> {
                val helpDialog = HelpDialogFragment()
                helpDialog.arguments = Bundle()
                helpDialog.show(activity.supportFragmentManager, "minfod")
            }

            CLICK_OPEN_PRIVACY_POLICY -> {
                // Any failure, such as no app able to view the URL, is printed and swallowed, and
                // no toast is shown.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(activity.getString(R.string.privacy_policy_url))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            CLICK_OPEN_ON_PLAY_STORE -> {
                // The market: scheme is tried first; ActivityNotFoundException switches to the web
                // URL for the same package name.
                val uriString = "market://details?id=" + activity.packageName
                val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    activity.startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)))
                }

            }

            else -> try {
                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
                // If starting it throws, a short toast is shown instead.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", activity.getString(R.string.our_email), null))
                activity.startActivity(Intent.createChooser(intent, "Email us"))
            } catch (e: Exception) {
                val toast = Toast.makeText(activity, R.string.no_apps_availabe, Toast.LENGTH_SHORT)
                toast.show()
            }

        }
    }

    companion object {

        private val CLICK_IGNORE_BATT_OPTIMIZATION_OPEN_SYSTEM_SETTINGS = 0

        private val CLICK_HIDDEN_FEATURE = 2

        private val CLICK_TIMER = 13

        private val CLICK_FOREGROUND_ADD_APPS_BTN = 7

        private val CLICK_NOTIF_PERSISTENT = 8

        private val CLICK_NOTIF_PERSISTENT_BTN = 9

        private val CLICK_UNLOCK_PRO = 3

        private val CLICK_HELP = 5

        private val CLICK_OPEN_ON_PLAY_STORE = 4

        private val CLICK_NOTIF_START_AT_BOOT = 10

        private val CLICK_NOTIF_START_WHEN_PLUGGED_IN = 11

        private val CLICK_NOTIF_TOGGLE_FROM_NOTIF_BTN = 12

        private val CLICK_OPEN_PRIVACY_POLICY = 6

        private val CLICK_IGNORE_BATT_OPTIMIZATION_DONT_SHOW_ANYMORE = 1
    }
}
