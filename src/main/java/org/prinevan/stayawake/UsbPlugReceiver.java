package org.prinevan.stayawake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class UsbPlugReceiver extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {

    if (Prefs.isStartOnPlug(context)){

        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED))
        {

            Log.e("connecteddd","con");

            Toast.makeText(context, "connected", Toast.LENGTH_SHORT).show();

            context.stopService(new Intent(context,ServiceB.class));

            if(! App.isServiceRunning(ServiceA.class, context)){
                Intent i = new Intent(context, ServiceA.class);
                i.setAction("keep.screen.on.action.START");
                context.startService(i);
            }
        }
        if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {

            Log.e("connectedddis","discon");

            Toast.makeText(context, "disconnected", Toast.LENGTH_SHORT).show();

            Intent i = new Intent(context, ServiceA.class);
            i.setAction("keep.screen.on.action.END");
            context.startService(i);
        }
    }
}
}
