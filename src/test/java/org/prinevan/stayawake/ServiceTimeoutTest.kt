/*
 * Drives ServiceTimeout through Robolectric service controllers and checks what each START or END
 * intent leaves behind: a keep-screen-on overlay, a foreground notification, the system screen-off
 * timeout, a self-stop, follow-up service starts and counters in the default preferences. Intents
 * either come from the activity's toggle, read back with nextStartedService, or are built directly
 * and passed to run. Later commands reuse the same controller with a rising start ID, so they
 * reach the same service instance. Timers are checked by idling the main looper for fixed
 * durations, and each test first sets the preferences that choose the service's branch.
 */
package org.prinevan.stayawake

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import testing.app
import testing.grantPermissions
import testing.idle
import testing.launch
import testing.nextStartedService
import testing.prefs

@RunWith(RobolectricTestRunner::class)
class ServiceTimeoutTest {
    /**
     * The service and the receivers must use these exact action strings, because captured intents
     * are compared to them.
     */
    private val start = "keep.screen.on.action.START"
    private val end = "keep.screen.on.action.END"

    private fun intent(action: String) = Intent(app(), ServiceTimeout::class.java).setAction(action)

    /**
     * Builds a new service, then calls onCreate and one onStartCommand with flags 0 and start ID
     * 1; callers keep the controller and send later commands with IDs 2, 3 and so on.
     */
    private fun run(intent: Intent): ServiceController<ServiceTimeout> =
        Robolectric.buildService(ServiceTimeout::class.java, intent).create().startCommand(0, 1)

    /**
     * Reads the windows the service added through the shadow of its own WindowManager and keeps
     * only application overlays; tests expect either none or exactly one.
     */
    private fun overlays(service: ServiceTimeout): List<WindowManager.LayoutParams> =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views
            .map { it.layoutParams as WindowManager.LayoutParams }
            .filter { it.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    /**
     * Settings.System.getInt without a default throws SettingNotFoundException when the setting is
     * absent, so tests that call this first put a value.
     */
    private fun screenOffTimeout() = Settings.System.getInt(app().contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)

    @Test
    fun toggleStartsTheServiceThatKeepsTheScreenOnAndUncheckingEndsIt() {
        grantPermissions()
        val activity = launch().get()
        // The persistent-notification preference is set before the click, so the service is
        // expected to go foreground and, on END, to request one more service start.
        prefs().edit().putBoolean("notif_persistent", true).commit()

        activity.binding.toggleCheckbox.performClick()
        // The click only asks for the service, and Robolectric records the intent without running
        // it, so the test feeds the intent to run itself.
        val startIntent = nextStartedService()!!
        assertEquals(start, startIntent.action)
        val controller = run(startIntent)
        val service = controller.get()
        // single() fails on zero or several overlays; the one overlay must carry
        // FLAG_KEEP_SCREEN_ON.
        assertTrue(overlays(service).single().flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(542, shadowOf(service).lastForegroundNotificationId)

        activity.binding.toggleCheckbox.performClick()
        val endIntent = nextStartedService()!!
        assertEquals(end, endIntent.action)
        // The same controller with start ID 2 sends END to the running instance rather than to a
        // new service.
        controller.withIntent(endIntent).startCommand(0, 2)
        // After END the overlay still exists but lacks the flag; it is removed only on destroy,
        // which is checked below.
        assertTrue(overlays(service).single().flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(ServiceB::class.java.name, nextStartedService()!!.component!!.className)
        controller.destroy()
        assertTrue(overlays(service).isEmpty())
    }

    @Test
    fun itsSwitchBroadcastSetsTheToggleWithoutAskingAgain() {
        grantPermissions()
        val activity = launch().get()

        // Starting the service directly, not through the checkbox, must still check the toggle,
        // and the activity must not answer with another start request.
        run(intent(start))
        assertTrue(activity.binding.toggleCheckbox.isChecked)
        assertNull(nextStartedService())
    }

    @Test
    fun timerEndsTheServiceAfterItsMinutesAndNotBefore() {
        grantPermissions()
        prefs().edit().putInt("timer_status", 0).commit()
        val service = run(intent(start)).get()
        // Element 0 of the timer array gives the length that timer_status 0 selects in this setup.
        val minutes = app().resources.getIntArray(R.array.timer_minutes)[0].toLong()

        // One second short of the full time the service must still run, and the next second must
        // stop it, so the delay equals the array's minutes exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes).minusSeconds(1))
        assertFalse(shadowOf(service).isStoppedBySelf)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aNewStartOrAnEndDropsThePendingEnd() {
        grantPermissions()
        prefs().edit().putInt("timer_status", 0).commit()
        val controller = run(intent(start))
        // With timer_status -1 the second START must cancel the timer the first one set, or the
        // three-hour idle would stop the service.
        prefs().edit().putInt("timer_status", -1).commit()
        controller.withIntent(intent(start)).startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3))
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)

        // This START arms a timer again; END must cancel it and also request the follow-up
        // service, so after three hours no further start is queued.
        prefs().edit().putInt("timer_status", 0).putBoolean("notif_persistent", true).commit()
        controller.withIntent(intent(start)).startCommand(0, 3)
        controller.withIntent(intent(end)).startCommand(0, 4)
        assertEquals(ServiceB::class.java.name, nextStartedService()!!.component!!.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3))
        assertNull(nextStartedService())
    }

    @Test
    fun startRaisesTheScreenTimeoutAndEndRestoresItUnlessTheHiddenChoiceIsSet() {
        grantPermissions()
        // 30000 ms is the value that END must put back.
        Settings.System.putInt(app().contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000)
        val controller = run(intent(start))
        // START sets the timeout to Int.MAX_VALUE, and the restore below shows that the previous
        // value is kept.
        assertEquals(Int.MAX_VALUE, screenOffTimeout())
        controller.withIntent(intent(end)).startCommand(0, 2)
        assertEquals(30000, screenOffTimeout())

        // With this preference set, a new START leaves the system setting untouched.
        prefs().edit().putBoolean("hidden_feature_no_modify_system_settings", true).commit()
        run(intent(start))
        assertEquals(30000, screenOffTimeout())
    }

    @Test
    fun eachStartCountsAnActivation() {
        grantPermissions()
        val controller = run(intent(start))
        controller.withIntent(intent(start)).startCommand(0, 2)
        // Every START command increments activation_times, including repeated commands to the same
        // instance.
        assertEquals(2, prefs().getInt("activation_times", 0))
    }

    @Test
    fun lowRamDeviceWithoutOverlayPermissionKeepsTheScreenOnByTheTimeoutAlone() {
        // No overlay permission is granted here; on a low-RAM device the service adds no overlay
        // and relies only on the raised screen-off timeout.
        shadowOf(app().getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        Settings.System.putInt(app().contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000)
        val service = run(intent(start)).get()
        assertTrue(overlays(service).isEmpty())
        assertEquals(Int.MAX_VALUE, screenOffTimeout())
    }

    @Test
    fun bootStartsTheServiceOnlyWithStartAtBootSet() {
        // idle() lets the receiver run; without start_at_boot the boot broadcast starts nothing.
        app().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertNull(nextStartedService())

        prefs().edit().putBoolean("start_at_boot", true).commit()
        app().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(start, nextStartedService()!!.action)
    }

    @Test
    fun powerStartsAndEndsTheServiceOnlyWithAutostartOnPlugSet() {
        // Power connect and disconnect map to START and END only when autostart_on_plug is true.
        app().sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertNull(nextStartedService())

        prefs().edit().putBoolean("autostart_on_plug", true).commit()
        app().sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertEquals(start, nextStartedService()!!.action)
        app().sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        idle()
        assertEquals(end, nextStartedService()!!.action)
    }
}
