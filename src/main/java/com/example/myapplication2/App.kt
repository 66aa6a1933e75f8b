/*
 * Application start-up: creates the notification channel ServiceTimeout posts to, records the
 * first launch time once, listens for power plug events, and runs a foreground-app poller on the
 * main thread. The poller reads usage events every two seconds; when a chosen app is in front and
 * ServiceTimeout is not running it starts the service with START, and when that app leaves it
 * forgets it and, if the also-on-deactivation setting is on, sends END. The poller never rechecks
 * the conditions startAppChecker tested, so it keeps running until startAppChecker is called
 * again.
 */
package com.example.myapplication2

import android.app.AppOpsManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.preference.PreferenceManager
import androidx.core.content.ContextCompat
import org.prinevan.stayawake.R
import org.prinevan.stayawake.ServiceTimeout
import org.prinevan.stayawake.UsbPlugReceiver
import settings.SettingsHelper
import util.ServiceUtils

class App : Application() {
    /**
     * Both the poll and its rescheduling run on the main thread, so foregroundApp and startedFor
     * are only touched from that one thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val checker = Runnable { checkForegroundApp() }
    // The app that last came to the foreground, kept while no newer event is in the window
    private var foregroundApp: String? = null
    // The chosen app for which the checker started ServiceTimeout, while it stays in front
    private var startedFor: String? = null

    override fun onCreate() {
        super.onCreate()
        // Channels exist only from API 26; below it the channel id given to NotificationCompat is
        // ignored. Low importance keeps the ongoing notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel("stayawakeida", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Written only when absent, so later launches keep the first launch time.
        if (!prefs.contains("app_installed_timestamp")) {
            prefs.edit().putLong("app_installed_timestamp", System.currentTimeMillis()).apply()
        }
        // Power broadcasts reach no receiver in the manifest since API 26
        val powerFilter = IntentFilter(Intent.ACTION_POWER_CONNECTED)
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        // Registered on the application, so the receiver lives as long as the process and is not
        // unregistered here.
        registerReceiver(UsbPlugReceiver(), powerFilter)
        startAppChecker()
    }

    /**
     * Watches the foreground app while foreground mode, the persistent notification and usage
     * access are on and apps are chosen; otherwise stops watching.
     */
    fun startAppChecker() {
        // Removing first means repeated calls never leave two polls queued, and a call whose
        // conditions fail stops the poll already scheduled.
        handler.removeCallbacks(checker)
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("foreground_mode_enable", false) &&
            SettingsHelper.isNotifPersistent(this) && hasUsageAccess(this) &&
            SettingsHelper.getForegroundApps(this).isNotEmpty()
        ) {
            // Posted rather than called, so the first check runs on the main thread whatever
            // thread calls this.
            handler.post(checker)
        }
    }

    private fun checkForegroundApp() {
        val now = System.currentTimeMillis()
        // Looks back 10 seconds from now. Every MOVE_TO_FOREGROUND in that window overwrites
        // foregroundApp, so the last one wins: events for A then B leave B. With no event in the
        // window the previous value stays, so an app that has been in front for a long time still
        // counts.
        val events = (getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).queryEvents(now - EVENT_WINDOW, now)
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) foregroundApp = event.packageName
        }
        val app = foregroundApp
        if (app != null && app in SettingsHelper.getForegroundApps(this)) {
            // Starts at most once per stay: a set startedFor means this poller already started the
            // service, and a service already running by other means is left alone and not
            // recorded, so leaving the app will not end it.
            if (startedFor == null && !ServiceUtils.isServiceRunning(this, ServiceTimeout::class.java)) {
                startedFor = app
                startTimeoutService("keep.screen.on.action.START")
            }
        } else if (startedFor != null) {
            startedFor = null
            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("foreground_mode_enable_also_on_deactivation", false)
            ) {
                startTimeoutService("keep.screen.on.action.END")
            }
        }
        // Requeued on every run, so polling continues every two seconds until removeCallbacks in
        // startAppChecker.
        handler.postDelayed(checker, CHECK_INTERVAL)
    }

    private fun startTimeoutService(action: String) {
        // startForegroundService, since from API 26 an app in the background may not start a plain
        // service.
        ContextCompat.startForegroundService(this, Intent(this, ServiceTimeout::class.java).setAction(action))
    }

    companion object {
        /**
         * Poll period and event look-back, both in milliseconds.
         */
        private const val CHECK_INTERVAL = 2000L
        private const val EVENT_WINDOW = 10000L

        /** Whether the user has granted this app usage access, which the foreground checker needs. */
        @JvmStatic
        fun hasUsageAccess(context: Context): Boolean {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
                AppOpsManager.MODE_ALLOWED
        }
    }
}
