package com.welravio.oncallsmsforall.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import app.billing.AppPreferences;
import app.billing.FlashManager;
import app.database.NotificationDatabase;
import app.model.AppInfo;

/**
 * Blinks the camera flash on the notifications of the apps chosen in App_Notification and while
 * the phone rings, in the pattern set on the main screen, unless a "when not to blink" rule holds.
 * The blinking runs as a chain of steps posted on the main looper.
 */
@SuppressWarnings("deprecation")
public class NotificationService extends NotificationListenerService {
    // Each torch-on phase lasts 50 ms, as in the demos of the main and custom-pattern screens
    private static final long ON_TIME = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TelephonyManager telephonyManager;
    private boolean callBlinking;

    // The pattern being blinked: continuity is one flash then the pause, stop/break a burst of
    // four flashes (50 ms on, 50 ms off each) then the pause
    private boolean continuity;
    private long pause;
    private int cyclesLeft; // -1 blinks until stopBlink()
    private int step;
    private boolean blinking;

    private final Runnable blinkStep = new Runnable() {
        @Override
        public void run() {
            boolean on = step % 2 == 0;
            setTorch(on);
            step++;
            long wait = ON_TIME;
            if (step == (continuity ? 2 : 8)) {
                step = 0;
                if (cyclesLeft > 0 && --cyclesLeft == 0) {
                    blinking = false;
                    return;
                }
                wait = (continuity ? 0 : ON_TIME) + pause;
            }
            handler.postDelayed(this, wait);
        }
    };

    private final PhoneStateListener callListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (!callBlinking && AppPreferences.isOnFlash(NotificationService.this)
                        && AppPreferences.getBooleanPreference(NotificationService.this, "IsOnFlashCall", true)
                        && canBlink(NotificationService.this)) {
                    callBlinking = true;
                    startBlink(false, true);
                }
            } else if (callBlinking) {
                // Answered (off hook) or ended (idle)
                callBlinking = false;
                stopBlink();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        FlashManager.getInstance().init(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted yet: calls are watched from the next start on
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        stopBlink();
        super.onDestroy();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // The main screen reads this on API < 27 to know that notification access is granted
        AppPreferences.setBooleanPreference(this, "has_access_notification_permission", true);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (blinking || !AppPreferences.isOnFlash(this) || !AppPreferences.isOnFlashNotifications(this)) {
            return;
        }
        if (isChosenApp(sbn.getPackageName()) && canBlink(this)) {
            startBlink(true, false);
        }
    }

    private boolean isChosenApp(String packageName) {
        for (AppInfo app : new NotificationDatabase(this).getAllNotifications()) {
            if (app.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blinks the main screen's pattern (TypeBlinkFlash), or for app notifications the custom one
     * when CustomFlashApp is on, the pattern's count of times or, with untilStopped, until
     * stopBlink().
     */
    private void startBlink(boolean appNotification, boolean untilStopped) {
        stopBlink();
        if (appNotification && AppPreferences.isCustomFlashApp(this)) {
            continuity = AppPreferences.isCustomFlashAppType(this);
            pause = continuity ? AppPreferences.getSleepFlashCameraDelay(this) : AppPreferences.getSleepFlashSoundDelay(this);
        } else {
            continuity = AppPreferences.getBlinkFlashType(this) == 0;
            pause = continuity ? AppPreferences.getOffFlashContinuityTime(this) : AppPreferences.getFlashStopBreakDelay(this);
        }
        if (untilStopped) {
            cyclesLeft = -1;
        } else {
            cyclesLeft = continuity ? AppPreferences.getCountBlinkFlashContinuity(this) : AppPreferences.getCountBlinkFlashStopBreak(this);
        }
        step = 0;
        blinking = true;
        handler.post(blinkStep);
    }

    private void stopBlink() {
        handler.removeCallbacks(blinkStep);
        if (blinking) {
            blinking = false;
            setTorch(false);
        }
    }

    private void setTorch(boolean on) {
        try {
            if (on) {
                FlashManager.getInstance().flashController.turnOn();
            } else {
                FlashManager.getInstance().flashController.turnOff();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "when not to blink" rules of the main screen: the switch of the current ringer mode,
     * the device in use, the quiet hours and the battery threshold.
     */
    static boolean canBlink(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                if (!AppPreferences.isOffFlashRingerSilent(context)) return false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if (!AppPreferences.isOffFlashRingerVibrate(context)) return false;
                break;
            default:
                if (!AppPreferences.isOffFlashRingerNormal(context)) return false;
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (AppPreferences.isOffFlashWhenUseDevice(context) && power.isInteractive()) {
            return false;
        }
        if (AppPreferences.isTimeOffFlash(context) && isQuietTime(AppPreferences.getStartOffFlashTime(context),
                AppPreferences.getEndOffFlashTime(context), Calendar.getInstance())) {
            return false;
        }
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && level < AppPreferences.getBatteryLevel(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether now lies in the window from start to end, each "hour,minute"; a start later than
     * the end makes the window cross midnight.
     */
    static boolean isQuietTime(String start, String end, Calendar now) {
        int from = minuteOfDay(start);
        int to = minuteOfDay(end);
        int at = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return from <= to ? at >= from && at < to : at >= from || at < to;
    }

    private static int minuteOfDay(String hourMinute) {
        String[] parts = hourMinute.split(",");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
