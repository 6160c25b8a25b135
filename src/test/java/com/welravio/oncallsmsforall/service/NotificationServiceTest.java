/*
 * Exercises NotificationService's flash alerts under Robolectric. Posted notifications from chosen
 * packages and ringing calls blink the torch of a FlashCameras object, which counts each blink in
 * its flashes field. The static canBlink and isQuietTime rules decide when the flash is blocked.
 * Setup turns on the flash and notification-flash preferences, sets the battery to 80 percent,
 * stores the mms package as the chosen app and creates the service. Tests advance the main looper
 * so blinking runs to its end, then check the count and that the torch is off.
 */
package com.welravio.oncallsmsforall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import app.billing.AppPreferences;
import app.billing.FlashCameras;
import app.database.NotificationDatabase;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private Context context;
    private CameraManager cameras;
    private NotificationService service;
    private FlashCameras torch;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // FlashCameras for camera 0; its manager field is the CameraManager whose shadow torch
        // mode the tests read.
        torch = new FlashCameras(context, "0");
        cameras = torch.manager;
        AppPreferences.setBooleanPreference(context, "IsOnFlash", true);
        AppPreferences.setBooleanPreference(context, "IsOnFlashNotifications", true);
        // A charged battery keeps the low-battery rule from blocking; the last test drops it to 3
        // percent.
        setBattery(80);
        // This database row makes the package a chosen app, while packages without a row are
        // expected not to flash.
        new NotificationDatabase(context).insertPackage("com.android.mms");
        service = Robolectric.buildService(NotificationService.class).create().get();
    }

    /**
     * The broadcast is sticky and its scale is 100, so the level passed in reads back as the
     * percentage.
     */
    private void setBattery(int percent) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void post(String packageName) {
        // Builds a minimal notification from the given package for the current user; the package
        // name is what the tests vary.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0));
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock, running every delayed blink step that falls due
        // within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Today at the given hour and minute; seconds and milliseconds are left as they are.
     */
    private static Calendar at(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time;
    }

    @Test
    public void chosenAppBlinksTheSetCountAndOthersDoNot() {
        // whatsapp has no database row, so posting from it must not flash.
        post("com.whatsapp");
        idle(60000);
        assertEquals(0, torch.flashes);

        post("com.android.mms");
        idle(60000);
        assertEquals(3, torch.flashes); // continuity, CountBlinkFlashContinuity default
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // TypeBlinkFlash 1 selects the pattern with breaks, whose burst count comes from
        // CountBlinkFlashStopBreak.
        AppPreferences.setIntPreference(context, "TypeBlinkFlash", 1);
        AppPreferences.setIntPreference(context, "CountBlinkFlashStopBreak", 3);
        post("com.android.mms");
        idle(60000);
        assertEquals(3 + 3 * 4, torch.flashes); // three bursts of four
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void customPatternReplacesTheGeneralOneForApps() {
        // Turns on a per-app custom pattern with a 1000 ms pause between bursts, used in place of
        // the general settings.
        AppPreferences.setBooleanPreference(context, "CustomFlashApp", true);
        AppPreferences.setBooleanPreference(context, "TypeFlashCustomApp", false);
        AppPreferences.setIntPreference(context, "TSleepCFlashSApp", 1000);
        post("com.android.mms");
        // The first burst of four ends by 400 ms and is followed by the 1000 ms pause, so at 1350
        // ms only four flashes are seen, and the fifth comes at 1400 ms.
        idle(1350);
        assertEquals(4, torch.flashes); // first burst, then the custom 1000 ms pause
        idle(50);
        assertEquals(5, torch.flashes); // the second burst starts at 400 + 1000 ms
        idle(60000);
        // Two bursts of four in all before the pattern stops.
        assertEquals(2 * 4, torch.flashes);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void ringingCallBlinksUntilAnswered() {
        TelephonyManager telephony = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow call state change reaches the service as a ringing call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        idle(10000);
        // Each flash takes 50 + 350 = 400 ms, so 10 s allows up to 25; requiring more than 20
        // leaves room for start-up delay.
        assertTrue(torch.flashes > 20); // 50 ms on, 350 ms off, for 10 s
        // Answering must stop the blinking at once: the count stays the same through ten more
        // seconds and the torch is off.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
        int seen = torch.flashes;
        idle(10000);
        assertEquals(seen, torch.flashes);
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // With call flashing turned off, a new ringing call must add no flashes.
        AppPreferences.setBooleanPreference(context, "IsOnFlashCall", false);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        idle(10000);
        assertEquals(seen, torch.flashes);
    }

    @Test
    public void eachRuleBlocksTheFlash() {
        // With setup's preferences and an 80 percent battery, every rule allows the flash.
        assertTrue(NotificationService.canBlink(context));

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A silent ringer with IsOffFlashRingerSilent false must block the flash, both in canBlink
        // and for a posted notification.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        AppPreferences.setBooleanPreference(context, "IsOffFlashRingerSilent", false);
        assertFalse(NotificationService.canBlink(context));
        post("com.android.mms");
        idle(60000);
        assertEquals(0, torch.flashes);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(NotificationService.canBlink(context));

        // An interactive screen with IsOffFlashWhenUseDivice true blocks the flash; the preference
        // is cleared afterwards so the later rules are tested alone.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        AppPreferences.setBooleanPreference(context, "IsOffFlashWhenUseDivice", true);
        assertFalse(NotificationService.canBlink(context));
        AppPreferences.setBooleanPreference(context, "IsOffFlashWhenUseDivice", false);

        // The window 23:00 to 06:00 wraps past midnight. 1:30 and 23:00 fall inside it, so the
        // start is inclusive; 6:00 and 12:00 fall outside, so the end is exclusive.
        assertTrue(NotificationService.isQuietTime("23,0", "6,0", at(1, 30)));
        assertTrue(NotificationService.isQuietTime("23,0", "6,0", at(23, 0)));
        assertFalse(NotificationService.isQuietTime("23,0", "6,0", at(6, 0)));
        assertFalse(NotificationService.isQuietTime("23,0", "6,0", at(12, 0)));
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // For example, at 12:00 minute is 720, so start is (720 + 1430) % 1440 = 710, which is
        // 11:50, and end is 700, which is 11:40. The window then runs across midnight and contains
        // the current time.
        int start = (minute + 1430) % 1440; // ten minutes ago, to twenty minutes ago the next day
        int end = (minute + 1420) % 1440;
        // Stored as hour,minute strings, the same form the isQuietTime calls above take.
        AppPreferences.setStringPreference(context, "TimeStartOffFlash", start / 60 + "," + start % 60);
        AppPreferences.setStringPreference(context, "TimeEndOffFlash", end / 60 + "," + end % 60);
        AppPreferences.setBooleanPreference(context, "IsTimeOffFlash", true);
        assertFalse(NotificationService.canBlink(context));
        AppPreferences.setBooleanPreference(context, "IsTimeOffFlash", false);

        // A 3 percent battery alone blocks the flash.
        setBattery(3);
        assertFalse(NotificationService.canBlink(context));
    }
}
