package org.prinevan.stayawake;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.app.bh;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ServiceA extends Service {

WindowManager windowManager;
View overlayView;
private android.support.v4.a.n localBroadcastManager;

@Override
public IBinder onBind(Intent intent) {
  return null;
}



private WindowManager.LayoutParams createLayoutParams(boolean screenLockAllowed) {

    WindowManager.LayoutParams params;
    if (screenLockAllowed)
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
    else
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);

    params.height = 1;
    params.width = 1;
    return params;
}


@Override
public void onCreate() {
    super.onCreate();
    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    localBroadcastManager = android.support.v4.a.n.a(this);

    overlayView = new View(this);

    windowManager.addView(overlayView, createLayoutParams(true));

}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
        String action = intent.getAction();
        if (action.equals("keep.screen.on.action.START")) {

            sendSwitchBroadcast(true);

            stopService(new Intent(this, ServiceB.class));

            windowManager.updateViewLayout(overlayView, createLayoutParams(true));

            bh mBuilder = new bh(this)
                    .a((CharSequence) getString(R.string.keeping_screen_on))
                    .b(getString(R.string.tap_to_stop))
                    .a(R.drawable.ic_stat_screen_on)
                    .a("progress")
                    .b(2)
                    .a(true);

            Intent pendingIntent;

            if (Prefs.isAutoToggleFromNotif(this)) {
                pendingIntent = new Intent(this, ServiceA.class);
                pendingIntent.setAction("keep.screen.on.action.END");

                PendingIntent pending = PendingIntent.getService(this, 0, pendingIntent, 0);
                mBuilder.a(pending);
            } else {
                pendingIntent = new Intent(this, MainActivity.class);
                pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pending = PendingIntent.getActivity(this, 0, pendingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.a(pending);
            }

            startForeground(542, mBuilder.a());

        } else if (action.equals("keep.screen.on.action.END")) {

            sendSwitchBroadcast(false);

            if (Prefs.isNotifAlwaysEnabled(this)) {
                startService(new Intent(this, ServiceB.class));
            }

            windowManager.updateViewLayout(overlayView, createLayoutParams(false));

            stopForeground(true);
            stopSelf();
        }
    }

    return START_STICKY;
}

private void sendSwitchBroadcast(boolean isOn) {
    Intent intent = new Intent("co.action.SWITCH");
    intent.putExtra("is_on", isOn);
    localBroadcastManager.a(intent);
}

}
