/*
 * Checks that a started RestarterService runs in the foreground, with a notification that opens
 * GuideTurnOffNotificationActivity. It must also start NotificationService and request exactly one
 * listener rebind. Removing its task must schedule an alarm that starts the service again in the
 * foreground.
 */
package com.welravio.oncallsmsforall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class RestarterServiceTest {
    @Test
    public void runsInForegroundKeepsTheListenerAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        RestarterService service = Robolectric.buildService(RestarterService.class).create().get();
        // The rebind count is static and may already be raised, so it is read first and the check
        // is for exactly one more.
        int rebinds = ShadowNotificationListenerService.getRebindRequestCount();

        // START_STICKY asks the system to recreate the service after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("com.welravio.oncallsmsforall.activity.GuideTurnOffNotificationActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(rebinds + 1, ShadowNotificationListenerService.getRebindRequestCount());

        // The alarm this sets must hold a foreground-service PendingIntent aimed back at
        // RestarterService.
        service.onTaskRemoved(null);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        ShadowPendingIntent restart = shadowOf(alarm.operation);
        assertTrue(restart.isForegroundService());
        assertEquals(RestarterService.class.getName(), restart.getSavedIntent().getComponent().getClassName());
    }
}
