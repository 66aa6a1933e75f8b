/*
 * Robolectric tests that drive the main screen through its bound views and check the effects:
 * saved preferences, started services and activities, shown dialogs, toasts and the
 * purchase-driven pro state. Each test launches the activity, some after grantPermissions or
 * holdProPurchase, and idles the main looper where work is posted. The billing store is emptied
 * after each test so held purchases do not carry into the next.
 */
package com.example.myapplication2

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.appodeal.ads.Appodeal
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.prinevan.stayawake.R
import org.prinevan.stayawake.ServiceB
import org.prinevan.stayawake.ServiceTimeout
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import settings.SettingsHelper
import testing.app
import testing.grantPermissions
import testing.holdProPurchase
import testing.idle
import testing.launch
import testing.nextStartedService
import testing.prefs

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun emptyStore() = BillingClient.clearForTest()

    /**
     * Idles first so a just-shown DialogFragment is attached, then fetches its AlertDialog by tag;
     * a missing tag fails the test at the cast.
     */
    private fun MainActivity.dialogOf(tag: String): AlertDialog {
        idle()
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    /**
     * For dialogs shown without a fragment tag, the most recently shown one.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Idles after the click so work posted by the button handler runs before the next assertion.
     */
    private fun AlertDialog.click(button: Int) {
        getButton(button).performClick()
        idle()
    }

    @Test
    fun opensWithEveryRowAndThePro_rowsLockedForANonProUser() {
        // No purchase is held, so the screen loads in its non-pro state.
        val binding = launch().get().binding

        assertFalse(binding.chbxActivateWhenForeground.isEnabled)
        assertFalse(binding.chbxAutoToggleFromNotif.isEnabled)
        assertFalse(binding.noAdsTextview.isEnabled)
        assertTrue(binding.chbxNotifStartOnBoot.isEnabled)
        assertEquals(View.VISIBLE, binding.unlockProButtonId.visibility)
        assertEquals("UNLOCK PRO", binding.unlockProButtonId.text.toString())
        // Checks the log rather than a view, matching the message prefix built from the banner
        // constant.
        assertTrue(ShadowLog.getLogsForTag("Appodeal").any { it.msg.startsWith("show ${Appodeal.BANNER_VIEW}") })
    }

    @Test
    fun withoutPermissionsTheToggleAsksAndContinueRequestsThemInOrder() {
        val activity = launch().get()
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))

        // Without permissions the click is refused: the toggle stays off and no service starts.
        activity.binding.toggleCheckbox.performClick()
        assertFalse(activity.binding.toggleCheckbox.isChecked)
        assertEquals(null, nextStartedService())
        // Continue in the permission dialog opens the overlay-permission screen first.
        activity.dialogOf("REQ_PERMISSION_DIALOG_FRAGMENT").click(DialogInterface.BUTTON_POSITIVE)

        val overlay = shadowOf(activity).nextStartedActivityForResult
        // The request code the activity must use for that screen.
        assertEquals(444, overlay.requestCode)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)

        // Back from the overlay screen with it granted: notifications come next, and a refusal says why
        grantPermissions()
        notifications.setNotificationsEnabled(false)
        // Delivering the result makes the activity move on to the notification permission.
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null)
        assertEquals(497, shadowOf(activity).lastRequestedPermission.requestCode)
        // A denial shows the notification-required toast.
        activity.onRequestPermissionsResult(497, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.notification_permission_is_required), ShadowToast.getTextOfLatestToast())

        // Granted, with notifications on: the write-settings screen is last
        notifications.setNotificationsEnabled(true)
        // MODE_ERRORED makes write-settings access read as missing, so the chain ends at the
        // write-settings screen.
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        activity.onRequestPermissionsResult(497, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun persistentNotificationRowRunsServiceBAndTurningItOffEndsForegroundMode() {
        grantPermissions()
        // commit writes synchronously, so the value is in place before the activity reads it at
        // launch.
        prefs().edit().putBoolean("foreground_mode_enable", true).commit()
        val activity = launch().get()

        // A click on the row, not on the switch, checks it and starts ServiceB.
        activity.binding.frameNotfAlwaysEnable.performClick()
        assertTrue(activity.binding.chbxNotfAlwaysEnable.isChecked)
        val started = nextStartedService()!!
        assertEquals(ServiceB::class.java.name, started.component!!.className)

        // Its notification opens the app, or with toggle from notification starts keeping the screen on
        val controller = Robolectric.buildService(ServiceB::class.java, started).create().startCommand(0, 1)
        // Reads the intent wrapped by the content PendingIntent of ServiceB's last foreground
        // notification.
        fun tapTarget() = shadowOf(shadowOf(controller.get()).lastForegroundNotification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tapTarget().component!!.className)
        prefs().edit().putBoolean("toggle_from_notif", true).commit()
        // The second start picks up the changed preference and rebuilds the notification.
        controller.startCommand(0, 2)
        assertEquals(ServiceTimeout::class.java.name, tapTarget().component!!.className)
        assertEquals("keep.screen.on.action.START", tapTarget().action)

        // A second click turns the persistent notification off, stops ServiceB, and also unchecks
        // and clears foreground mode, which the App poller also requires.
        activity.binding.frameNotfAlwaysEnable.performClick()
        assertFalse(SettingsHelper.isNotifPersistent(activity))
        assertEquals(ServiceB::class.java.name, shadowOf(app()).nextStoppedService.component!!.className)
        assertFalse(activity.binding.chbxActivateWhenForeground.isChecked)
        assertFalse(prefs().getBoolean("foreground_mode_enable", true))
    }

    @Test
    fun settingRowsSaveOnlyBehindThePermissionCheck() {
        // Pro is held so only the missing permissions can block the rows.
        holdProPurchase()
        val activity = launch().get()
        val binding = activity.binding

        // Without permissions the click leaves the switch and start_at_boot unset and shows the
        // permission dialog instead.
        binding.frameStartAtBoot.performClick()
        assertFalse(binding.chbxNotifStartOnBoot.isChecked)
        assertFalse(prefs().getBoolean("start_at_boot", true))
        assertNotNull(activity.dialogOf("REQ_PERMISSION_DIALOG_FRAGMENT"))

        grantPermissions()
        // With permissions granted, each row saves its setting and checks its switch.
        binding.frameStartAtBoot.performClick()
        binding.framePlug.performClick()
        binding.frameAutoToggleFromNotif.performClick()
        assertTrue(binding.chbxNotifStartOnBoot.isChecked && prefs().getBoolean("start_at_boot", false))
        assertTrue(binding.chbxNotifPlug.isChecked && prefs().getBoolean("autostart_on_plug", false))
        assertTrue(binding.chbxAutoToggleFromNotif.isChecked && SettingsHelper.isToggleFromNotif(activity))
    }

    @Test
    fun timerDialogAppliesTheChoiceAndUncheckingClearsIt() {
        val activity = launch().get()
        val binding = activity.binding
        val subtitle = activity.findViewById<TextView>(R.id.timer_subtitle)!!

        binding.frameTimer.performClick()
        var dialog = activity.dialogOf("timerdf")
        // Position 1 picks the second timer; idling lets the dialog record the choice before OK.
        dialog.listView.performItemClick(null, 1, 1L)
        idle()
        dialog.click(DialogInterface.BUTTON_POSITIVE)
        // The stored status is the chosen index, and the subtitle shows timer_titles at that same
        // index.
        assertEquals(1, SettingsHelper.getTimerStatus(activity))
        assertTrue(binding.switchNotifTimer.isChecked)
        assertEquals(activity.resources.getStringArray(R.array.timer_titles)[1], subtitle.text.toString())

        // Unchecking alone clears the timer to -1 and shows the none text, with no dialog.
        binding.switchNotifTimer.isChecked = false
        assertEquals(-1, SettingsHelper.getTimerStatus(activity))
        assertEquals(activity.getString(R.string.none), subtitle.text.toString())

        // The switch opens the dialog too; Cancel with no timer stored turns it off again
        binding.switchNotifTimer.isChecked = true
        dialog = activity.dialogOf("timerdf")
        dialog.listView.performItemClick(null, 2, 2L)
        // A row picked and then cancelled is discarded: nothing is stored and the switch turns
        // off.
        dialog.click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(binding.switchNotifTimer.isChecked)
        assertEquals(-1, SettingsHelper.getTimerStatus(activity))
    }

    @Test
    fun unlockProLaunchesTheFlowAndAHeldPurchaseTurnsTheScreenPro() {
        val activity = launch().get()
        val binding = activity.binding

        // The flow launches but no purchase is held, so the screen stays non-pro.
        binding.unlockProButtonId.performClick()
        idle()
        assertFalse(SettingsHelper.isPro(activity))
        assertEquals(View.VISIBLE, binding.unlockProButtonId.visibility)

        holdProPurchase()
        // refresh queries the store again, and the held purchase turns the screen pro without a
        // relaunch.
        activity.viewModel!!.refresh()
        idle()
        assertTrue(SettingsHelper.isPro(activity))
        assertEquals(View.GONE, binding.unlockProButtonId.visibility)
        assertTrue(binding.chbxActivateWhenForeground.isEnabled)
        assertTrue(binding.noAdsTextview.isEnabled)
    }

    @Test
    fun hiddenFeatureDialogFollowsTheStoredChoiceAndSavesIt() {
        holdProPurchase()
        val activity = launch().get()

        // With nothing stored the dialog offers to turn the feature on, and OK stores true.
        activity.binding.noAdsTextview.performClick()
        assertEquals(activity.getString(R.string.hidden_feature_turn_on), latestDialog().message())
        latestDialog().click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(prefs().getBoolean("hidden_feature_no_modify_system_settings", false))

        activity.binding.noAdsTextview.performClick()
        assertEquals(activity.getString(R.string.hidden_feature_turn_off), latestDialog().message())
        // Cancel keeps the stored value; the next OK, on the turn-off dialog, stores false.
        latestDialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(prefs().getBoolean("hidden_feature_no_modify_system_settings", false))
        activity.binding.noAdsTextview.performClick()
        latestDialog().click(DialogInterface.BUTTON_POSITIVE)
        assertFalse(prefs().getBoolean("hidden_feature_no_modify_system_settings", true))
    }

    @Test
    fun helpMailRateAndPrivacyButtons() {
        val activity = launch().get()
        val binding = activity.binding
        val started = shadowOf(activity)

        binding.btnHelp.performClick()
        // Help shows a dialog tagged minfod holding the help text.
        assertEquals(activity.getString(R.string.help_text), activity.dialogOf("minfod").message())

        binding.btnMailUs.performClick()
        // Mail opens a chooser wrapping a mailto intent for the app's address.
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.fromParts("mailto", activity.getString(R.string.our_email), null), mail.data)

        binding.btnPrivacyPolicy.performClick()
        assertEquals(activity.getString(R.string.privacy_policy_url), started.nextStartedActivity.dataString)

        binding.btnRateUs.performClick()
        // Rate tries the market link first.
        assertEquals("market://details?id=org.prinevan.stayawake", started.nextStartedActivity.dataString)
        // Where no app handles market: links, the store's web page opens
        shadowOf(app()).checkActivities(true)
        val web = "http://play.google.com/store/apps/details?id=org.prinevan.stayawake"
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser)
        binding.btnRateUs.performClick()
        assertEquals(web, started.nextStartedActivity.dataString)
    }

    @Test
    fun batteryBannerShowsOnlyWhileItApplies() {
        // Without permissions the banner stays hidden.
        val hidden = launch().get()
        assertEquals(View.GONE, hidden.binding.stickyLayout.visibility)

        grantPermissions()
        val controller = launch()
        val activity = controller.get()
        // With permissions granted and battery optimization still applying, the banner shows.
        assertEquals(View.VISIBLE, activity.binding.stickyLayout.visibility)
        activity.binding.stickyAction.performClick()
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Closing it is remembered across pause and resume.
        activity.binding.stickyClose.performClick()
        assertEquals(View.GONE, activity.binding.stickyLayout.visibility)
        controller.pause().resume()
        assertEquals(View.GONE, activity.binding.stickyLayout.visibility)

        // With the dismissal key removed, the app's exemption from battery optimization alone
        // keeps the banner hidden.
        prefs().edit().remove("UserHasExitedTheDisableBatteryOptMessage").commit()
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        controller.pause().resume()
        assertEquals(View.GONE, activity.binding.stickyLayout.visibility)
    }

    @Test
    fun reviewIsAskedAfterFiveDaysAndMoreThanFiveActivations() {
        // Installed six days ago with five activations: the age passes, but the count must be
        // above five, so no review yet.
        prefs().edit()
            .putLong("app_installed_timestamp", System.currentTimeMillis() - Duration.ofDays(6).toMillis())
            .putInt("activation_times", 5)
            .commit()
        val activity = launch().get()
        val fake = FakeReviewManager(activity)
        var launched = 0
        // Delegates to FakeReviewManager but counts launches, so the test sees whether the flow
        // started.
        activity.reviewManager = object : ReviewManager by fake {
            override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                launched++
                return fake.launchReviewFlow(activity, reviewInfo)
            }
        }

        activity.maybeRequestReview()
        idle()
        assertEquals(0, launched)

        // Six activations pass the check, and the flow launches once.
        prefs().edit().putInt("activation_times", 6).commit()
        activity.maybeRequestReview()
        idle()
        assertEquals(1, launched)
    }

    @Test
    fun proHintScrollsDownAndPointsAtTheUnlockButton() {
        val intent = Intent(app(), MainActivity::class.java).putExtra("hint_pro", true)
        val activity = launch(intent).get()

        // Advances the main looper one second so the delayed scroll and tooltip run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.binding.scrollView.scrollY > 0)
        // The tooltip is a popup window whose content is the pro-feature text.
        val tooltip = shadowOf(app()).latestPopupWindow
        assertTrue(tooltip.isShowing)
        assertEquals(
            activity.getString(R.string.this_and_other_features_are_available_with_the_pro_version),
            (tooltip.contentView as TextView).text.toString()
        )
    }
}
