/*
 * Runs the app's main settings screen: it builds a view binding from the inflated layout, sets
 * each switch and frame from default SharedPreferences and from whether ServiceTimeout or ServiceB
 * is running, and hands user actions to small listener objects that call back into this activity.
 * Permission work runs as a chain: requestRequiredPermissions handles the first missing grant, and
 * onActivityResult or onRequestPermissionsResult resumes it. The toggle methods detach a switch's
 * listener, write the new preference and reattach the listener, so programmatic setChecked calls
 * do not re-enter them. The receiver is created in onCreate, added to BroadcastRegistry in onStart
 * and removed in onStop. Ads are shown only when SettingsHelper.isPro is false.
 */
package com.example.myapplication2

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.applovin.impl.sdk.z_2
import com.appodeal.ads.Appodeal
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import base.BaseActivity
import app.receivers.SwitchReceiver

import broadcast.BroadcastRegistry
import broadcast.ReceiverEntry

import java.util.ArrayList
import java.util.Locale

import app.billing.BillingViewModel
import app.billing.CallbackObserver
import app.billing.MainCheckedListener
import app.billing.LongPressTouchListener
import app.billing.MainClickListener
import app.billing.MainTaskRunnable

import org.prinevan.stayawake.R

import databinding.MainBinding

import app.ads.wrapper.AppodealHelper

import dialogs.BillingHost
import app.timer.DialogButtonListener
import app.timer.RequestPermissionsDialogFragment
import app.timer.TimerListener

import util.ServiceUtils

import settings.SettingsHelper
import views.ViewFinder
import app.callbacks.CallbackDispatcher

import unnamed.MainCallback
import app.timer.RequestPermissionsDialogListener
import org.prinevan.stayawake.ServiceB
import org.prinevan.stayawake.ServiceTimeout

/**
 * Besides the screen, the activity serves as the billing host and as the listener for dialog
 * buttons, the timer and the permission dialog. The helpers below get it as their first
 * constructor argument.
 */
class MainActivity : BaseActivity(), BillingHost, DialogButtonListener, TimerListener, RequestPermissionsDialogListener {
    /**
     * Created in onCreate. onStart and onStop dereference it with !!, so it must be set before the
     * activity starts.
     */
    @JvmField
    var receiver: SwitchReceiver? = null
    /**
     * Created in onCreate. Its activity is the context passed to SettingsHelper.isPro and to
     * Appodeal.show for banners and interstitials.
     */
    @JvmField
    var appodealHelper: AppodealHelper? = null
    /**
     * Obtained in onCreate. onResume calls refresh on it with !!, which relies on onCreate always
     * running first.
     */
    @JvmField
    var viewModel: BillingViewModel? = null
    lateinit var reviewManager: ReviewManager
    /**
     * Assigned once in onCreate, before any listener, onResume or toggle method can read it.
     */
    lateinit var binding: MainBinding

    /**
     * The checked-change listeners are kept in fields so that the same instances can be detached
     * and reattached. onResume and the onXxxToggled methods do this around setChecked calls. Each
     * one gets this activity and a distinct integer.
     */
    @JvmField
    val startAtBootListener = MainCheckedListener(this, 0)

    @JvmField
    val autoStartOnPlugListener = MainCheckedListener(this, 1)

    @JvmField
    val toggleFromNotifListener = MainCheckedListener(this, 2)

    @JvmField
    val foregroundListener = MainCheckedListener(this, 3)

    /**
     * Does nothing unless both thresholds are met. A missing install timestamp defaults to -1, so
     * the elapsed time is larger than the limit, and only the activation count decides. For
     * example, 6 activations with no stored timestamp request a review.
     */
    fun maybeRequestReview() {
        val installedTimestamp = PreferenceManager.getDefaultSharedPreferences(this)
            .getLong("app_installed_timestamp", -1L)

        // Ask for a review only after five days of use and more than five activations
        if (System.currentTimeMillis() - installedTimestamp > 432000000L &&
            PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("activation_times", 0) > 5
        ) {
            // requestReviewFlow returns a task, and its completion is handed to CallbackDispatcher
            // with selector 9. Nothing here launches the flow directly.
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener(
                CallbackDispatcher(this, 9)
            )
        }
    }

    /**
     * Checks the grants in a fixed order: overlay, then notifications, then write-settings. It
     * acts only on the first missing one and returns. The overlay and notification steps end in a
     * result callback that calls this method again, so the chain moves to the next grant only once
     * the earlier one holds. The write-settings step uses plain startActivity, so the chain stops
     * there.
     */
    fun requestRequiredPermissions() {
        val sdkVersion = Build.VERSION.SDK_INT
        // On Android 10 and later, a low-RAM device counts as having overlay permission. Below
        // Android 6 every grant counts as held.
        val isLowRamDevice =
            sdkVersion >= Build.VERSION_CODES.Q && (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        val isOverlayAllowed =
            isLowRamDevice || sdkVersion < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)
        val isWriteSettingsAllowed =
            sdkVersion < Build.VERSION_CODES.M || Settings.System.canWrite(this)
        val areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        if (!isOverlayAllowed) {
            val overlayIntent =
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)
                )
            // Request code 444 is matched in onActivityResult, which calls this method again once
            // the overlay is allowed.
            startActivityForResult(overlayIntent, 444)
            return
        }

        if (!areNotificationsEnabled) {
            // On Android 13 and later notifications need the runtime POST_NOTIFICATIONS
            // permission. When the system says a rationale should be shown, the user is sent to
            // the settings page instead of a prompt. Request code 497 is handled in
            // onRequestPermissionsResult.
            if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    openNotificationSettings()
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        497
                    )
                }
            } else if (sdkVersion >= Build.VERSION_CODES.O) {
                // On Android 8 to 12 notifications cannot be requested at runtime, so the app's
                // notification settings are opened. Below Android 8 nothing is done, but the
                // method still returns, so write-settings is not checked on this pass.
                openNotificationSettings()
            }
            return
        }

        if (!isWriteSettingsAllowed && sdkVersion >= Build.VERSION_CODES.M) {
            val writeSettingsIntent =
                Intent(
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:$packageName")
                )
            // Started without a request code, so returning from this settings page does not
            // continue the chain.
            startActivity(writeSettingsIntent)
        }
    }

    /**
     * Uses the same rule as the overlay check in requestRequiredPermissions. A low-RAM Android 10+
     * device returns true without consulting Settings.canDrawOverlays.
     */
    fun hasOverlayPermission(): Boolean {
        val sdkVersion = Build.VERSION.SDK_INT
        val isLowRamDevice =
            sdkVersion >= Build.VERSION_CODES.Q && (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        return isLowRamDevice || sdkVersion < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Continues the permission chain only when the user actually granted the overlay. A denial
        // ends it silently.
        if (requestCode == 444 && hasOverlayPermission()) {
            requestRequiredPermissions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent. The root is cast to RelativeLayout further down, so the
        // layout's root must be that type.
        val inflatedView =
            layoutInflater.inflate(R.layout.activity_main, null, false)
        // The order of these IDs matters. Each ID's position is the index read from the views
        // array below. For example, index 1 is bannerViewContainer and index 44 is
        // unlock_pro_button_id.
        val ids =
            intArrayOf(R.id.appodealBannerView,
                R.id.bannerViewContainer,
                R.id.btnHelp,
                R.id.btnMailUs,
                R.id.btnPrivacyPolicy,
                R.id.btnRateUs,
                R.id.chbxActivateWhenForeground,
                R.id.chbxAutoToggleFromNotif,
                R.id.chbxNotfAlwaysEnable,
                R.id.chbxNotifPlug,
                R.id.chbxNotifStartOnBoot,
                R.id.frameActivateWhenForeground,
                R.id.frameAutoToggleFromNotif,
                R.id.frameNotfAlwaysEnable,
                R.id.framePlug,
                R.id.frameQuickSetting,
                R.id.frameStartAtBoot,
                R.id.frameTimer,
                R.id.frameWidget,
                R.id.linearlayout,
                R.id.no_ads_textview,
                R.id.proLayout,
                R.id.scrollView,
                R.id.sticky_action,
                R.id.sticky_close,
                R.id.sticky_layout,
                R.id.switchNotifTimer,
                R.id.textView,
                R.id.textview_quickaction,
                R.id.textview_quickaction_subTitle,
                R.id.textview_widget,
                R.id.textview_widget_subTitle,
                R.id.timer_subtitle,
                R.id.title2,
                R.id.title3,
                R.id.title4,
                R.id.toggleCheckbox,
                R.id.tvActivateWhenForegroundAndAlsoDeactivate,
                R.id.tvActivateWhenForegroundSubTitle,
                R.id.tvActivateWhenForegroundTitle,
                R.id.tvProToggleSubTitle,
                R.id.tvProToggleTitle,
                R.id.tvSubTitleNotfAlwaysEnable,
                R.id.tvTitleNotfAlwaysEnable,
                R.id.unlock_pro_button_id)
        val views = arrayOfNulls<View>(ids.size)
        // Stops at the first ID that cannot be found. That slot and every later slot stay null.
        for (n in 0 until ids.size) {
            val v = ViewFinder.findChildView(ids[n], inflatedView)
            if (v == null) break
            views[n] = v
        }
        // Reports the first null slot by its resource name, which is the ID that broke the loop
        // above.
        if (views.any { it == null }) {
            val missingResourceName =
                inflatedView.resources.getResourceName(ids[views.indexOfFirst { it == null }])
            throw NullPointerException("Missing required view with ID: " + missingResourceName)
        }
        val rootLayout = inflatedView as RelativeLayout
        // Each argument is picked by its position in ids. The casts throw ClassCastException if a
        // layout view has a different type than the binding expects.
        binding =
            MainBinding(rootLayout,
                views[1] as FrameLayout,
                views[2] as Button,
                views[3] as Button,
                views[4] as Button,
                views[5] as Button,
                views[6] as SwitchMaterial,
                views[7] as SwitchMaterial,
                views[8] as SwitchMaterial,
                views[9] as SwitchMaterial,
                views[10] as SwitchMaterial,
                views[11] as FrameLayout,
                views[12] as FrameLayout,
                views[13] as FrameLayout,
                views[14] as FrameLayout,
                views[15] as FrameLayout,
                views[16] as FrameLayout,
                views[17] as FrameLayout,
                views[18] as FrameLayout,
                views[20] as TextView,
                views[22] as ScrollView,
                views[23] as TextView,
                views[24] as ImageView,
                views[25] as RelativeLayout,
                views[26] as SwitchMaterial,
                views[28] as TextView,
                views[29] as TextView,
                views[30] as TextView,
                views[31] as TextView,
                views[36] as CheckBox,
                views[37] as CheckBox,
                views[38] as TextView,
                views[39] as TextView,
                views[40] as TextView,
                views[41] as TextView,
                views[44] as TextView)
        setContentView(rootLayout)

        receiver = SwitchReceiver(this, 3)
        binding.unlockProButtonId.setOnClickListener(MainClickListener(this, 3))

        // Listener 5 is attached before the initial state is set. If ServiceTimeout is running,
        // the setChecked below changes the state and invokes it.
        binding.toggleCheckbox.setOnCheckedChangeListener(MainCheckedListener(this, 5))

        binding.toggleCheckbox.setChecked(ServiceUtils.isServiceRunning(this, ServiceTimeout::class.java))

        binding.chbxNotfAlwaysEnable.setOnClickListener(MainClickListener(this, 8))
        binding.frameNotfAlwaysEnable.setOnClickListener(MainClickListener(this, 9))
        binding.frameStartAtBoot.setOnClickListener(MainClickListener(this, 10))

        binding.chbxNotifPlug.setOnCheckedChangeListener(autoStartOnPlugListener)
        binding.framePlug.setOnClickListener(MainClickListener(this, 11))

        binding.chbxAutoToggleFromNotif.setOnCheckedChangeListener(toggleFromNotifListener)
        binding.frameAutoToggleFromNotif.setOnClickListener(MainClickListener(this, 12))

        // A timer status of -1 means no timer. The switch is set before listener 6 is attached, so
        // restoring it does not trigger that listener.
        if (SettingsHelper.getTimerStatus(applicationContext) != -1) {
            binding.switchNotifTimer.setChecked(true)
        }

        binding.switchNotifTimer.setOnCheckedChangeListener(MainCheckedListener(this, 6))

        binding.frameTimer.setOnClickListener(MainClickListener(this, 13))

        updateTimerSubtitle()

        binding.btnMailUs.setOnClickListener(MainClickListener(this, 14))
        binding.btnRateUs.setOnClickListener(MainClickListener(this, 4))
        binding.btnHelp.setOnClickListener(MainClickListener(this, 5))
        binding.btnPrivacyPolicy.setOnClickListener(MainClickListener(this, 6))
        binding.frameActivateWhenForeground.setOnClickListener(MainClickListener(this, 7))

        // The foreground switch is restored from the same key that onResume reads. Its listener is
        // attached only afterwards, so restoring it triggers nothing.
        val isForegroundEnabled =
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("foreground_mode_enable", false)
        binding.chbxActivateWhenForeground.setChecked(isForegroundEnabled)
        binding.chbxActivateWhenForeground.setOnCheckedChangeListener(foregroundListener)

        val isDeactivateAlsoChecked =
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("foreground_mode_enable_also_on_deactivation", false)
        binding.tvActivateWhenForegroundAndAlsoDeactivate.setChecked(isDeactivateAlsoChecked)
        binding.tvActivateWhenForegroundAndAlsoDeactivate.setOnCheckedChangeListener(MainCheckedListener(this, 4))

        updateForegroundAppsTitle()

        // If this fails, reviewManager stays uninitialized and any later access to it throws
        // UninitializedPropertyAccessException.
        try {
            // The Elvis fallback to this only matters if applicationContext is null.
            val context: Context = applicationContext ?: this
            reviewManager = ReviewManagerFactory.create(context)
            maybeRequestReview()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The ViewModel is scoped to this activity through ViewModelProvider, so it is kept across
        // configuration changes.
        viewModel =
            ViewModelProvider(this)
                .get(BillingViewModel::class.java)

        val purchaseState: LiveData<Boolean>? = viewModel!!.purchaseState
        // purchaseState can be null, in which case nothing is observed. Otherwise the observer
        // runs only while this activity's lifecycle is active.
        purchaseState?.observe(
            this,
            CallbackObserver(MainCallback(this, 8))
        )

        appodealHelper = AppodealHelper(this)
        val activity = appodealHelper!!.activity
        // The banner is placed in appodealBannerView only for non-pro users.
        if (!SettingsHelper.isPro(activity)) {
            Appodeal.setBannerViewId(R.id.appodealBannerView)
            Appodeal.show(activity, Appodeal.BANNER_VIEW)
        }

        val sdkVersion = Build.VERSION.SDK_INT
        val isLowRamDevice =
            sdkVersion >= Build.VERSION_CODES.Q &&
                    (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
        val isOverlayAllowed =
            isLowRamDevice || sdkVersion < Build.VERSION_CODES.M || Settings.canDrawOverlays(
                this
            )
        val isWriteSettingsAllowed =
            sdkVersion < Build.VERSION_CODES.M || Settings.System.canWrite(this)

        // The persistent-notification service starts only when the preference is on, overlay and
        // write-settings are allowed, and neither service is already running. The notification
        // grant is not checked here.
        if (SettingsHelper.isNotifPersistent(this) && isWriteSettingsAllowed && isOverlayAllowed &&
            !ServiceUtils.isServiceRunning(this, ServiceTimeout::class.java) &&
            !ServiceUtils.isServiceRunning(this, ServiceB::class.java)
        ) {
            ContextCompat.startForegroundService(this, Intent(this, ServiceB::class.java))
        }

        // The launch intent goes through the same handling as intents delivered later through
        // onNewIntent.
        handleIntent(intent)

        // Locale.ROOT keeps the uppercasing independent of the device language, whose case rules
        // can differ, for example the dotted and dotless i in Turkish.
        binding.unlockProButtonId.text = binding.unlockProButtonId.text.toString().uppercase(
            Locale.ROOT
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 497 is the notification request made in requestRequiredPermissions.
        if (requestCode == 497) {
            // An empty grantResults array means the request was interrupted, and it is treated
            // like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission can be granted while notifications stay disabled for the app. In
                // that case the settings page is opened on Android 8 and later, and the chain is
                // not continued.
                if (!NotificationManagerCompat.from(this)
                        .areNotificationsEnabled()
                ) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        openNotificationSettings()
                    }
                    return
                }
                // With notifications now enabled, the chain runs again and moves on to the
                // write-settings check.
                requestRequiredPermissions()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.notification_permission_is_required),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Listeners are detached so that syncing these four switches from stored values does not
        // call back into the toggle logic. The same instances are reattached once the values are
        // set.
        binding.chbxAutoToggleFromNotif.setOnCheckedChangeListener(null)
        binding.chbxNotifPlug.setOnCheckedChangeListener(null)
        binding.chbxNotifStartOnBoot.setOnCheckedChangeListener(null)
        binding.chbxActivateWhenForeground.setOnCheckedChangeListener(null)

        binding.chbxNotifStartOnBoot.setChecked(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("start_at_boot", false)
        )
        binding.chbxNotifPlug.setChecked(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("autostart_on_plug", false)
        )
        binding.chbxAutoToggleFromNotif.setChecked(SettingsHelper.isToggleFromNotif(this))
        binding.chbxActivateWhenForeground.setChecked(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("foreground_mode_enable", false)
        )

        binding.chbxAutoToggleFromNotif.setOnCheckedChangeListener(toggleFromNotifListener)
        binding.chbxNotifPlug.setOnCheckedChangeListener(autoStartOnPlugListener)
        binding.chbxNotifStartOnBoot.setOnCheckedChangeListener(startAtBootListener)
        binding.chbxActivateWhenForeground.setOnCheckedChangeListener(foregroundListener)

        // This switch only has a click listener, so setting it here triggers no callback.
        binding.chbxNotfAlwaysEnable.setChecked(SettingsHelper.isNotifPersistent(this))

        // Listener 5 is still attached here, so a change of state invokes it.
        binding.toggleCheckbox.setChecked(ServiceUtils.isServiceRunning(this, ServiceTimeout::class.java))

        viewModel!!.refresh()
        updateViewsEnabledState()

        // The battery-optimisation banner is hidden first and shown again only when every
        // condition below holds, so a stale banner never stays up.
        binding.stickyLayout.visibility = View.GONE

        val sdkVersion = Build.VERSION.SDK_INT
        val hasClosedBatteryOptMessage =
            PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("UserHasExitedTheDisableBatteryOptMessage", false)
        val hasOverlay = hasOverlayPermission()
        val hasNotifications = NotificationManagerCompat.from(this).areNotificationsEnabled()
        val canWriteSettings = sdkVersion < Build.VERSION_CODES.M || Settings.System.canWrite(this)

        // The banner appears only on Android 6 and later, after the user has granted all three
        // permissions and has not dismissed it. It also requires the app to be subject to battery
        // optimisation.
        if (sdkVersion >= Build.VERSION_CODES.M &&
            !hasClosedBatteryOptMessage &&
            hasOverlay &&
            hasNotifications &&
            canWriteSettings
        ) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                binding.stickyLayout.visibility = View.VISIBLE
                binding.stickyAction.setOnClickListener(MainClickListener(this, 0))
                binding.stickyClose.setOnClickListener(MainClickListener(this, 1))
            }
        }
    }

    /**
     * Adds the receiver to BroadcastRegistry's two maps under the lock of the receivers map. One
     * entry goes into the list for the receiver and into the list for each filter action, here
     * only "co.action.SWITCH". Each call appends a new entry, so it relies on onStop removing it
     * before the next onStart.
     */
    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("co.action.SWITCH")
        val broadcastManager = BroadcastRegistry.getInstance(this)
        val switchReceiver = receiver!!
        synchronized(broadcastManager.receivers) {
            val entry = ReceiverEntry(switchReceiver, filter)
            var list = broadcastManager.receivers[switchReceiver]
            if (list == null) {
                list = ArrayList(1)
                broadcastManager.receivers[switchReceiver] = list
            }
            list.add(entry)
            for (index in 0 until filter.countActions()) {
                val action = filter.getAction(index)
                var actionList = broadcastManager.actions[action]
                if (actionList == null) {
                    actionList = ArrayList(1)
                    broadcastManager.actions[action] = actionList
                }
                actionList.add(entry)
            }
        }
    }

    /**
     * Undoes onStart under the same lock. The receiver's entry list is removed and each entry is
     * flagged removed. Then every action list is searched for entries with this exact receiver
     * instance, and an action is dropped once its list is empty.
     */
    override fun onStop() {
        val broadcastManager = BroadcastRegistry.getInstance(this)
        val switchReceiver = receiver!!
        synchronized(broadcastManager.receivers) {
            val list = broadcastManager.receivers.remove(switchReceiver)
            if (list != null) {
                for (index in list.size - 1 downTo 0) {
                    val entry = list[index]
                    entry.removed = true
                    for (actionIndex in 0 until entry.filter.countActions()) {
                        val action = entry.filter.getAction(actionIndex)
                        val actionList = broadcastManager.actions[action]
                        if (actionList != null) {
                            // The list is walked from the end so that removeAt does not shift
                            // entries that have not been visited yet.
                            for (entryIndex in actionList.size - 1 downTo 0) {
                                val other = actionList[entryIndex]
                                if (other.receiver === switchReceiver) {
                                    other.removed = true
                                    actionList.removeAt(entryIndex)
                                }
                            }
                            if (actionList.size <= 0) {
                                broadcastManager.actions.remove(action)
                            }
                        }
                    }
                }
            }
        }
        super.onStop()
    }

    /**
     * Returns true only when overlay, write-settings (Android 6+) and notifications are all
     * allowed. Otherwise it shows the permission dialog and returns false, and callers treat false
     * as not granted.
     */
    fun checkPermissionsOrShowDialog(): Boolean {
        return if (hasOverlayPermission() &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) &&
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        ) {
            true
        } else {
            RequestPermissionsDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isOverlayAllowed", true)
                }
            }.show(supportFragmentManager, "REQ_PERMISSION_DIALOG_FRAGMENT")
            false
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the settings page start as its own task. The package and channel
     * extras name this app and the channel the page refers to.
     */
    fun openNotificationSettings() {
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, "stayawakeida")
            .also { startActivity(it) }
    }

    /**
     * Adds the number of selected foreground apps to the title. For example, 3 apps shows the base
     * title followed by " (3)", while 0 shows the base title alone.
     */
    fun updateForegroundAppsTitle() {
        val baseTitle = getString(R.string.foreground_apps)
        val appCount = SettingsHelper.getForegroundApps(this).size
        val titleView: TextView = findViewById(R.id.tvActivateWhenForegroundTitle)
        titleView.text = if (appCount <= 0) baseTitle else "$baseTitle ($appCount)"
    }

    /**
     * The timer status is an index into R.array.timer_titles, and -1 means no timer. For example,
     * status 0 shows the first title. Any other value must be a valid index into that array.
     */
    fun updateTimerSubtitle() {
        val subTitle: TextView = findViewById(R.id.timer_subtitle)
        val index = SettingsHelper.getTimerStatus(applicationContext)
        if (index != -1) {
            val timerTitles = resources.getStringArray(R.array.timer_titles)
            subTitle.text = timerTitles[index]
        } else {
            subTitle.text = getString(R.string.none)
        }
    }

    /**
     * Pro-only controls are enabled, and the frame made clickable, only for pro users. The unlock
     * button is shown only to non-pro users. Called from onResume after the ViewModel refresh.
     */
    fun updateViewsEnabledState() {
        val isProUser = SettingsHelper.isPro(this)
        binding.chbxActivateWhenForeground.setEnabled(isProUser)
        binding.tvActivateWhenForegroundAndAlsoDeactivate.setEnabled(isProUser)
        binding.tvActivateWhenForegroundTitle.setEnabled(isProUser)
        binding.tvActivateWhenForegroundSubTitle.setEnabled(isProUser)
        binding.frameActivateWhenForeground.isClickable = isProUser
        binding.frameActivateWhenForeground.setEnabled(isProUser)
        binding.unlockProButtonId.visibility = if (isProUser) View.GONE else View.VISIBLE
        binding.textviewQuickaction.setEnabled(isProUser)
        binding.textviewQuickactionSubTitle.setEnabled(isProUser)
        binding.noAdsTextview.setEnabled(isProUser)
        binding.frameAutoToggleFromNotif.setEnabled(isProUser)
        binding.tvProToggleSubTitle.setEnabled(isProUser)
        binding.tvProToggleTitle.setEnabled(isProUser)
        binding.chbxAutoToggleFromNotif.setEnabled(isProUser)
        binding.textviewWidget.setEnabled(isProUser)
        binding.textviewWidgetSubTitle.setEnabled(isProUser)

        // For pro users the no-ads text gets both a touch listener, built from a main-thread
        // Handler, and click selector 2.
        if (isProUser) {
            binding.noAdsTextview.isClickable = true
            binding.noAdsTextview.isFocusable = true
            val handler = Handler()
            val touchRunnable = z_2(3)
            binding.noAdsTextview.setOnTouchListener(
                LongPressTouchListener(handler, touchRunnable)
            )
            binding.noAdsTextview.setOnClickListener(MainClickListener(this, 2))
        }

        Appodeal.destroy(Appodeal.BANNER)
        val serviceRunning = ServiceUtils.isServiceRunning(this, ServiceTimeout::class.java)
        io.sentry.hints.i_2.r(applicationContext, serviceRunning)
    }

    /**
     * When the intent carries hint_pro=true, two runnables are posted on this thread's Handler, at
     * 100 ms and at 1000 ms. The intent carries nothing else that is used here.
     */
    fun handleIntent(intent: Intent) {
        if (intent.getBooleanExtra("hint_pro", false)) {
            Handler().postDelayed(MainTaskRunnable(this, 0), 100L)
            Handler().postDelayed(MainTaskRunnable(this, 1), 1000L)
        }
    }

    /**
     * Does nothing when permissionsGranted is false. Otherwise the action follows the main toggle:
     * checked sends the START action and unchecked sends END. Both go through
     * startForegroundService.
     */
    fun toggleTimeoutService(permissionsGranted: Boolean) {
        if (permissionsGranted) {
            val serviceIntent: Intent
            if (binding.toggleCheckbox.isChecked()) {
                serviceIntent = Intent(this, ServiceTimeout::class.java)
                serviceIntent.action = "keep.screen.on.action.START"
            } else {
                serviceIntent = Intent(this, ServiceTimeout::class.java)
                serviceIntent.action = "keep.screen.on.action.END"
                // When the service is turned off, a non-pro user sees an interstitial, but only if
                // one is already loaded. Nothing is loaded or awaited here.
                val activity = appodealHelper!!.activity
                if (!SettingsHelper.isPro(activity) &&
                    Appodeal.isLoaded(Appodeal.INTERSTITIAL)
                ) {
                    Appodeal.show(activity, Appodeal.INTERSTITIAL)
                }
            }
            ContextCompat.startForegroundService(this, serviceIntent)
        }
    }

    fun toggleNotifPersistent() {
        // The new value is the stored value inverted. The checkbox is then set from it rather than
        // from its own state, so the screen and the preference stay equal.
        val notifState = !SettingsHelper.isNotifPersistent(this)
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("notif_persistent", notifState)
            .apply()
        binding.chbxNotfAlwaysEnable.setChecked(notifState)

        // When enabled, ServiceB starts only if neither service is running. When disabled,
        // ServiceB is stopped only if ServiceTimeout is not running.
        if (SettingsHelper.isNotifPersistent(this)) {
            if (!ServiceUtils.isServiceRunning(this, ServiceTimeout::class.java) &&
                !ServiceUtils.isServiceRunning(this, ServiceB::class.java)
            ) {
                ContextCompat.startForegroundService(this, Intent(this, ServiceB::class.java))
            }
        } else if (!ServiceUtils.isServiceRunning(this, ServiceTimeout::class.java)) {
            stopService(Intent(this, ServiceB::class.java))
        }

        // Turning the persistent notification off also turns foreground mode off, both in the
        // switch and in settings. foregroundListener is attached, so the setChecked can invoke it.
        if (!SettingsHelper.isNotifPersistent(this)) {
            binding.chbxActivateWhenForeground.setChecked(false)
            SettingsHelper.setForegroundModeEnabled(this, false)
            (application as App).startAppChecker()
        }
    }

    /**
     * Inverts the stored start_at_boot value, not the switch's current state. On Android 6 and
     * later, missing permissions force the switch off and false is stored. For example, stored
     * false with all permissions gives true, and that is saved. Below Android 6 nothing is stored
     * and the switch keeps the user's click.
     */
    fun onStartAtBootToggled() {
        binding.chbxNotifStartOnBoot.setOnCheckedChangeListener(null)
        val newValue =
            !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("start_at_boot", false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionsOrShowDialog()) {
                binding.chbxNotifStartOnBoot.setChecked(newValue)
            } else {
                binding.chbxNotifStartOnBoot.setChecked(false)
            }
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("start_at_boot", binding.chbxNotifStartOnBoot.isChecked())
                .apply()
        }
        binding.chbxNotifStartOnBoot.setOnCheckedChangeListener(startAtBootListener)
    }

    /**
     * Works the same way as onStartAtBootToggled, for the autostart_on_plug key and switch.
     */
    fun onAutoStartOnPlugToggled() {
        binding.chbxNotifPlug.setOnCheckedChangeListener(null)
        val newValue =
            !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("autostart_on_plug", false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionsOrShowDialog()) {
                binding.chbxNotifPlug.setChecked(newValue)
            } else {
                binding.chbxNotifPlug.setChecked(false)
            }
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("autostart_on_plug", binding.chbxNotifPlug.isChecked())
                .apply()
        }
        binding.chbxNotifPlug.setOnCheckedChangeListener(autoStartOnPlugListener)
    }

    fun onToggleFromNotifToggled() {
        // Follows the same pattern as onStartAtBootToggled. In addition, enabling it passes the
        // permission result to toggleTimeoutService, which acts only when that result is true.
        binding.chbxAutoToggleFromNotif.setOnCheckedChangeListener(null)
        // The previous value comes from SettingsHelper, and its inverse is applied under the same
        // permission rule as the other toggles.
        val wasChecked = SettingsHelper.isToggleFromNotif(this)
        val newValue = !wasChecked
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionsOrShowDialog()) {
                binding.chbxAutoToggleFromNotif.setChecked(newValue)
            } else {
                binding.chbxAutoToggleFromNotif.setChecked(false)
            }
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("toggle_from_notif", binding.chbxAutoToggleFromNotif.isChecked())
                .apply()
        }
        // Reaches the service only when the switch ended up checked. toggleTimeoutService then
        // sends START or END according to toggleCheckbox, not according to this switch.
        if (binding.chbxAutoToggleFromNotif.isChecked()) {
            toggleTimeoutService(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    checkPermissionsOrShowDialog()
                else
                    true
            )
        }
        binding.chbxAutoToggleFromNotif.setOnCheckedChangeListener(toggleFromNotifListener)
    }
}
