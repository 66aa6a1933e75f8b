package org.prinevan.stayawake;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.bh;

public class ServiceB extends Service {

@Override
public IBinder onBind(Intent intent) {
    return null;
}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    bh mBuilder = new bh(this)
            .a((CharSequence) getString(R.string.keep_screen_on))
            .b(getString(R.string.tap_to_keep_active))
            .a(R.drawable.ic_stat_screen_off)
            .a("progress")
            .b(2)
            .a(true);

    Intent pendingIntent;

    if (Prefs.isAutoToggleFromNotif(this)) {
        pendingIntent = new Intent(this, ServiceA.class);
        pendingIntent.setAction("keep.screen.on.action.START");
        PendingIntent pending = PendingIntent.getService(ServiceB.this, 0, pendingIntent, 0);
        mBuilder.a(pending);
    } else {
        pendingIntent = new Intent(this, MainActivity.class);
        PendingIntent pending = PendingIntent.getActivity(this, 0, pendingIntent, 0);
        mBuilder.a(pending);
    }

    startForeground(777, mBuilder.a());
    return START_STICKY;
}

}
