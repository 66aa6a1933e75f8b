/*
 * Foreground service that keeps the screen on between START and END. It shows a one-pixel overlay
 * window whose keep-screen-on flag is on at START and off at END, raises the system screen-off
 * timeout to the maximum while keeping the old value, optionally schedules END after the chosen
 * timer, posts its ongoing notification, and sends co.action.SWITCH through BroadcastRegistry so
 * the main toggle follows. It also alternates with ServiceB: START stops it, and END starts it
 * again when the persistent notification is on.
 */
package org.prinevan.stayawake;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.myapplication2.MainActivity;

import broadcast.BroadcastRegistry;
import settings.SettingsHelper;

public class ServiceTimeout extends Service {

WindowManager windowManager;
View overlayView;
private BroadcastRegistry localBroadcastManager;
/**
 * Whether onCreate added the overlay; every update and the removal check it, since WindowManager
 * throws for a view it never added.
 */
private boolean overlayAdded;
// The screen-off timeout that START replaced, put back at END; -1 while none is kept
private int keptScreenOffTimeout = -1;
/**
 * Main-thread handler, so timerEnd runs onStartCommand on the same thread as the system's own
 * calls.
 */
private final Handler handler = new Handler(Looper.getMainLooper());
// Ends the service as END does, once the chosen timer has run out
private final Runnable timerEnd = () -> onStartCommand(new Intent(this, ServiceTimeout.class).setAction("keep.screen.on.action.END"), 0, 0);
/**
 * Before API 26 the overlay uses TYPE_SYSTEM_OVERLAY; from API 26 apps must use
 * TYPE_APPLICATION_OVERLAY.
 */
private static final int OVERLAY_TYPE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

@Override
public IBinder onBind(Intent intent) {
  return null;
}



/**
 * Both variants are non-focusable and non-modal, so the overlay takes no keys and lets touches
 * through to the windows below; they differ only in FLAG_KEEP_SCREEN_ON, which START turns on and
 * END turns off.
 */
private WindowManager.LayoutParams createLayoutParams(boolean screenLockAllowed) {

    WindowManager.LayoutParams params;
    if (screenLockAllowed)
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                OVERLAY_TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
    else
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                OVERLAY_TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);

    // Forced to 1x1 after construction, so the window covers a single pixel whatever the
    // wrap-content size would be.
    params.height = 1;
    params.width = 1;
    return params;
}


@Override
public void onCreate() {
    super.onCreate();
    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    localBroadcastManager = BroadcastRegistry.getInstance(this);

    overlayView = new View(this);

    // Low-RAM devices may run without the overlay permission: there the screen timeout alone keeps the screen on
    overlayAdded = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    // Added with keep-screen-on already set, so the screen stays on from creation until END
    // updates the flag.
    if (overlayAdded) windowManager.addView(overlayView, createLayoutParams(true));

}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent, as a sticky restart delivers, does nothing and just returns START_STICKY.
    if (intent != null) {
        String action = intent.getAction();
        if (action.equals("keep.screen.on.action.START")) {

            sendSwitchBroadcast(true);

            stopService(new Intent(this, ServiceB.class));

            // For a fresh service onCreate already set this flag; the update matters for a START
            // that arrives while the service is running.
            if (overlayAdded) windowManager.updateViewLayout(overlayView, createLayoutParams(true));

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Counts every START, repeats included.
            prefs.edit().putInt("activation_times", prefs.getInt("activation_times", 0) + 1).apply();
            // Cancelled first, so a repeated START restarts the countdown instead of adding a
            // second one.
            handler.removeCallbacks(timerEnd);
            int timer = SettingsHelper.getTimerStatus(this);
            if (timer != -1) {
                // The stored index picks an entry of timer_minutes, converted to milliseconds: an
                // entry of 30 gives 30 × 60000 = 1,800,000 ms until timerEnd runs END.
                handler.postDelayed(timerEnd, getResources().getIntArray(R.array.timer_minutes)[timer] * 60000L);
            }
            // Kept only when nothing is kept yet, so a second START cannot overwrite the real
            // value with the maximum it set itself. Skipped while the hidden feature is on or
            // write-settings access is missing; below API 23 that access needs no runtime grant.
            if (keptScreenOffTimeout == -1 && !prefs.getBoolean("hidden_feature_no_modify_system_settings", false)
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this))) {
                // 60000 is used only when the setting has no value.
                keptScreenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
                // Integer.MAX_VALUE milliseconds is about 24.8 days.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Integer.MAX_VALUE);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "stayawakeida")
                    .setContentTitle(getString(R.string.keeping_screen_on))
                    .setContentText(getString(R.string.tap_to_stop))
                    .setSmallIcon(R.drawable.ic_stat_screen_on)
                    .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setOngoing(true);

            Intent contentIntent;

            // With toggle-from-notification on, a tap sends END straight to this service;
            // otherwise it opens the main screen in a fresh task.
            if (SettingsHelper.isToggleFromNotif(this)) {
                contentIntent = new Intent(this, ServiceTimeout.class);
                contentIntent.setAction("keep.screen.on.action.END");

                // FLAG_IMMUTABLE is required when targeting API 31 and above.
                PendingIntent pending = PendingIntent.getService(this, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setContentIntent(pending);
            } else {
                contentIntent = new Intent(this, MainActivity.class);
                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same intent.
                PendingIntent pending = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setContentIntent(pending);
            }

            // The same id on every START, so a repeat updates the one notification instead of
            // adding another.
            startForeground(542, mBuilder.build());

        } else if (action.equals("keep.screen.on.action.END")) {

            // Sent before anything is undone, so the toggle turns off before the service stops.
            sendSwitchBroadcast(false);

            if (SettingsHelper.isNotifPersistent(this)) {
                startService(new Intent(this, ServiceB.class));
            }

            if (overlayAdded) windowManager.updateViewLayout(overlayView, createLayoutParams(false));

            handler.removeCallbacks(timerEnd);
            // Restores the value kept at START and marks none kept; if START never changed it, the
            // system setting is left as it is.
            if (keptScreenOffTimeout != -1) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, keptScreenOffTimeout);
                keptScreenOffTimeout = -1;
            }

            // true removes the notification along with foreground state; stopSelf then ends the
            // service, and onDestroy removes the overlay.
            stopForeground(true);
            stopSelf();
        }
    }

    // Asks the system to recreate the service after it is killed, with a null intent.
    return START_STICKY;
}

@Override
public void onDestroy() {
    // Removed only if onCreate added it.
    if (overlayAdded) windowManager.removeView(overlayView);
    super.onDestroy();
}

private void sendSwitchBroadcast(boolean isOn) {
    // Delivered synchronously inside this process; SwitchReceiver reads the is_on extra.
    Intent intent = new Intent("co.action.SWITCH");
    intent.putExtra("is_on", isOn);
    localBroadcastManager.send(intent);
}

}
