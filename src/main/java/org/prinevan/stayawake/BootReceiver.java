/*
 * Reacts only to the boot-completed action and only while the start-at-boot setting is on, then
 * starts ServiceTimeout with the same START action the foreground poller uses. Any other action,
 * or the setting off, leaves the service untouched.
 */
package org.prinevan.stayawake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

/**
 * Starts ServiceTimeout once the device has booted, when "start_at_boot" is set.
 */
public class BootReceiver extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
            && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("start_at_boot", false)) {
        Intent i = new Intent(context, ServiceTimeout.class);
        i.setAction("keep.screen.on.action.START");
        ContextCompat.startForegroundService(context, i);
    }
}
}
