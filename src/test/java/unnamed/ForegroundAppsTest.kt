/*
 * Tests the foreground-apps feature, with a pro purchase held and overlay permission set before
 * each test and the billing store cleared after. One test walks the switch through its gates in
 * order: usage access, then the persistent-notification warning, then the app list dialog. Another
 * drives AppListDialog through sorting, search, the system-apps checkbox, the selection label and
 * apply. The last adds usage events to the shadow UsageStatsManager and lets the app checker poll
 * the main looper, then reads which START or END intents it sent.
 */
package unnamed

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.example.myapplication2.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prinevan.stayawake.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.SettingsHelper
import testing.app
import testing.grantPermissions
import testing.holdProPurchase
import testing.idle
import testing.launch
import testing.nextStartedService
import testing.prefs
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
class ForegroundAppsTest {

    @Before
    fun proWithPermissions() {
        // This runs before each test and ahead of any launch, so the feature is unlocked from the
        // first resume.
        holdProPurchase()
        grantPermissions()
    }

    @After
    fun emptyStore() = BillingClient.clearForTest()

    /**
     * Sets the usage-stats app op for this app's own UID and package, which decides whether the
     * switch asks for usage access.
     */
    private fun setUsageAccess(mode: Int) = shadowOf(app().getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().packageName, mode)

    /**
     * Installs a package with only a name, a non-localized label and flags; the list sorts and
     * shows that label.
     */
    private fun install(packageName: String, label: String, flags: Int = 0) {
        val info = ApplicationInfo().also { it.packageName = packageName; it.nonLocalizedLabel = label; it.flags = flags }
        shadowOf(app().packageManager).installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = info })
    }

    /**
     * idle() lets the fragment transaction commit before the lookup; the wait then covers app
     * loading off the main thread, until the progress bar hides and the list shows.
     */
    private fun MainActivity.appList(): AppListDialog {
        idle()
        val dialog = supportFragmentManager.findFragmentByTag("AppListDialogFragment") as AppListDialog
        waitUntil { dialog.progressBar.visibility == View.GONE && dialog.recyclerView.visibility == View.VISIBLE }
        return dialog
    }

    private fun AppListDialog.click(button: Int) {
        (dialog as android.app.AlertDialog).getButton(button).performClick()
        idle()
    }

    /**
     * Package names in display order, after search and system-app filtering.
     */
    private fun AppListDialog.shown() = adapter.filteredApps.map { it.packageName }

    @Test
    fun switchAsksForUsageAccessThenThePersistentNotificationThenApps() {
        setUsageAccess(AppOpsManager.MODE_IGNORED)
        val activity = launch().get()
        val switch = activity.binding.chbxActivateWhenForeground

        switch.performClick()
        idle()
        // Without usage access the click is refused, the switch stays off and the request dialog
        // is shown instead.
        assertFalse(switch.isChecked)
        val usage = activity.supportFragmentManager.findFragmentByTag("RequestUsageAccessDF") as DialogFragment
        (usage.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // With access granted, the next gate is the persistent-notification warning, and the
        // switch stays off until it is accepted.
        setUsageAccess(AppOpsManager.MODE_ALLOWED)
        switch.performClick()
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            activity.getString(R.string.this_option_requires_the_persistent_notification_to_be_enabled),
            warning.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        assertFalse(switch.isChecked)
        // Accepting turns on both the persistent notification and foreground mode in one step.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(SettingsHelper.isNotifPersistent(activity))
        assertTrue(switch.isChecked && prefs().getBoolean("foreground_mode_enable", false))

        // No app is chosen yet: the list opens, and Cancel without one turns foreground mode off
        activity.appList().click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(switch.isChecked || prefs().getBoolean("foreground_mode_enable", true))
    }

    @Test
    fun appListSortsFiltersShowsSystemAppsSelectsClearsAndApplies() {
        // The leading space in " notes" must not affect the order; if it did, notes would sort
        // before Camera.
        install("com.example.notes", " notes")
        install("com.example.camera", "Camera")
        // FLAG_SYSTEM keeps this package hidden until the system-apps box is checked.
        install("com.example.system", "Battery", ApplicationInfo.FLAG_SYSTEM)
        val activity = launch().get()

        activity.binding.frameActivateWhenForeground.performClick()
        val dialog = activity.appList()
        assertEquals(listOf("com.example.camera", "com.example.notes", "org.prinevan.stayawake"), dialog.shown())
        assertEquals(activity.getString(R.string.no_apps_selected), dialog.selectedAppsLabel.text.toString())

        // A query with spaces and upper case still matches camera, so search trims and ignores
        // case; filtering is asynchronous, hence waitUntil.
        dialog.searchView.setQuery("  CAM", false)
        waitUntil { dialog.shown() == listOf("com.example.camera") }
        dialog.searchView.setQuery("", false)
        waitUntil { dialog.shown().size == 3 }

        dialog.checkBoxShowSystemApps.performClick()
        waitUntil { "com.example.system" in dialog.shown() }
        assertTrue(prefs().getBoolean("show_system_apps", false))
        // Once shown, the system app labelled Battery sorts first, which moves camera and notes to
        // positions 1 and 2.
        assertEquals("Battery", dialog.adapter.filteredApps.first().loadLabel(activity.packageManager))

        // RecyclerView binds view holders only after a measure and layout pass, so each click lays
        // the list out at 800x1600 px first.
        fun check(position: Int) {
            val list = dialog.recyclerView
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 1600)
            (list.findViewHolderForAdapterPosition(position) as AppViewHolder).checkBox.performClick()
        }
        check(1)
        check(2)
        assertEquals(activity.getString(R.string.apps_selected, "2"), dialog.selectedAppsLabel.text.toString())
        // Clearing empties the selection, resets the label and hides the clear link.
        dialog.tvClearSelected.performClick()
        assertEquals(activity.getString(R.string.no_apps_selected), dialog.selectedAppsLabel.text.toString())
        assertEquals(View.GONE, dialog.tvClearSelected.visibility)
        check(1)
        assertEquals(activity.getString(R.string._1_app_selected), dialog.selectedAppsLabel.text.toString())

        dialog.click(DialogInterface.BUTTON_POSITIVE)
        // Positive saves only the checked package, and the main screen title appends the count in
        // parentheses.
        assertEquals(setOf("com.example.camera"), SettingsHelper.getForegroundApps(activity))
        assertEquals("${activity.getString(R.string.foreground_apps)} (1)", activity.binding.tvActivateWhenForegroundTitle.text.toString())
    }

    @Test
    fun checkerStartsTheServiceForAChosenAppAndEndsItWhenThatAppLeaves() {
        // Foreground mode, the persistent notification, the deactivation option and one chosen app
        // are all set, so the checker acts both when the app comes forward and when it leaves.
        prefs().edit()
            .putBoolean("foreground_mode_enable", true)
            .putBoolean("notif_persistent", true)
            .putBoolean("foreground_mode_enable_also_on_deactivation", true)
            .putStringSet("foreground_apps", setOf("com.example.camera"))
            .commit()
        val usage = shadowOf(app().getSystemService(UsageStatsManager::class.java))
        fun bringToFront(packageName: String) {
            // The event is stamped one millisecond in the past, and the two-second idle lets the
            // checker's polling on the main looper see it.
            usage.addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }

        app().startAppChecker()
        bringToFront("com.example.notes")
        // A package outside the chosen set starts nothing.
        assertNull(nextStartedService())
        bringToFront("com.example.camera")
        assertEquals("keep.screen.on.action.START", nextStartedService()!!.action)
        bringToFront("com.example.notes")
        // With foreground_mode_enable_also_on_deactivation set, leaving the chosen app sends END.
        assertEquals("keep.screen.on.action.END", nextStartedService()!!.action)

        // Foreground mode off: the checker stops watching
        SettingsHelper.setForegroundModeEnabled(app(), false)
        app().startAppChecker()
        bringToFront("com.example.camera")
        assertNull(nextStartedService())
    }
}
