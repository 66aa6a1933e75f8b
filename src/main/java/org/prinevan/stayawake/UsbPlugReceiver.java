/*
 * Reacts to power connect and disconnect broadcasts, and does nothing at all unless
 * SettingsHelper.isStartOnPlug is set.
 */
package org.prinevan.stayawake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import settings.SettingsHelper;
import util.ServiceUtils;

public class UsbPlugReceiver extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {

    if (SettingsHelper.isStartOnPlug(context)){

        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED))
        {

            Log.e("connecteddd","con");

            Toast.makeText(context, "connected", Toast.LENGTH_SHORT).show();

            // On connect, ServiceB is stopped first. ServiceTimeout then gets the START action as
            // a foreground service only if it is not already running, so a repeated connect does
            // not resend START.
            context.stopService(new Intent(context,ServiceB.class));

            if(! ServiceUtils.isServiceRunning(context, ServiceTimeout.class)){
                Intent i = new Intent(context, ServiceTimeout.class);
                i.setAction("keep.screen.on.action.START");
                ContextCompat.startForegroundService(context, i);
            }
        }
        if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {

            Log.e("connectedddis","discon");

            Toast.makeText(context, "disconnected", Toast.LENGTH_SHORT).show();

            // On disconnect, the END action is always sent through startService, whether or not
            // ServiceTimeout is running.
            Intent i = new Intent(context, ServiceTimeout.class);
            i.setAction("keep.screen.on.action.END");
            context.startService(i);
        }
    }
}
}
