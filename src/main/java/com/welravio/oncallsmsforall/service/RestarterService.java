/*
 * Started service that goes to the foreground on each start command, showing a minimum-priority
 * ongoing notification whose tap opens GuideTurnOffNotificationActivity. Each start also starts
 * NotificationService and, from API 24, asks for that listener to be rebound. When the task is
 * removed, a one-second alarm starts this service again.
 */
package com.welravio.oncallsmsforall.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;

import androidx.core.app.NotificationCompat;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.GuideTurnOffNotificationActivity;

/**
 * Foreground service of the restarting mode: its ongoing notification keeps the process alive,
 * it keeps NotificationService running, and it is started again when it is killed.
 */
public class RestarterService extends Service {
    private static final String CHANNEL_ID = "restarter_service";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs first on every start because the alarm path on API 26 and up launches the
        // service as a foreground service, which must promote itself promptly or the system stops
        // it.
        startForeground(NOTIFICATION_ID, buildNotification());
        startService(new Intent(this, NotificationService.class));
        if (Build.VERSION.SDK_INT >= 24) {
            // requestRebind exists only from API 24; it asks the system to reconnect the
            // notification listener if its binding was dropped.
            NotificationListenerService.requestRebind(new ComponentName(this, NotificationService.class));
        }
        // Brought back by the system after the process is killed
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Some devices kill the process with the task: start again a second later
        Intent restart = new Intent(getApplicationContext(), RestarterService.class);
        PendingIntent pending;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a background start of a plain service can be refused, so the restart
            // goes through a foreground-service PendingIntent, which pairs with the
            // startForeground call above.
            pending = PendingIntent.getForegroundService(this, 0, restart, immutableFlag());
        } else {
            pending = PendingIntent.getService(this, 0, restart, immutableFlag());
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so the restart can wait until it is awake;
        // request code 0 with the same intent gives the same PendingIntent, so repeated removals
        // replace one alarm.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pending);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // on each start is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.restarter_channel_name), NotificationManager.IMPORTANCE_MIN));
        }
        Intent guide = new Intent(this, GuideTurnOffNotificationActivity.class);
        PendingIntent openGuide = PendingIntent.getActivity(this, 0, guide, immutableFlag());
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_restarter)
                .setContentTitle(getString(R.string.restarter_notification_title))
                .setContentText(getString(R.string.restarter_notification_text))
                .setContentIntent(openGuide)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
    }

    private static int immutableFlag() {
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
