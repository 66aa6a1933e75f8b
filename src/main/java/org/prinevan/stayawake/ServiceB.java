/*
 * Runs as a foreground service that posts an ongoing, maximum-priority notification with id 777,
 * and returns START_STICKY so that the system restarts it after it is killed. Tapping the
 * notification either sends the START action to ServiceTimeout or opens an activity, chosen by
 * SettingsHelper.isToggleFromNotif.
 */
package org.prinevan.stayawake;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import com.example.myapplication2.MainActivity;

import settings.SettingsHelper;

public class ServiceB extends Service {

@Override
public IBinder onBind(Intent intent) {
    return null;
}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "stayawakeida")
            .setContentTitle(getString(R.string.keep_screen_on))
            .setContentText(getString(R.string.tap_to_keep_active))
            .setSmallIcon(R.drawable.ic_stat_screen_off)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setOngoing(true);

    Intent contentIntent;

    // The choice is made on every onStartCommand, so a settings change takes effect the next time
    // a start command arrives.
    if (SettingsHelper.isToggleFromNotif(this)) {
        contentIntent = new Intent(this, ServiceTimeout.class);
        contentIntent.setAction("keep.screen.on.action.START");
        PendingIntent pending = PendingIntent.getService(this, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pending);
    } else {
        contentIntent = new Intent(this, MainActivity.class);
        PendingIntent pending = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pending);
    }

    // Going foreground with the same id on each start command replaces the earlier notification
    // instead of adding another.
    startForeground(777, mBuilder.build());
    return START_STICKY;
}

}
