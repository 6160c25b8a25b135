/*
 * Reads and writes the app's settings in the default SharedPreferences of the given Context, so
 * every accessor here shares one store with any other code using the default preferences. Each
 * named getter wraps one of three generic readers with a fixed key and a default. A flag written
 * elsewhere under one of these keys, such as IsPremium, is what the matching getter later returns.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    /**
     * The default is returned only while the key is absent and is never written back, so changing
     * a default changes behaviour for every install that never saved the key.
     */
    public static int getSleepFlashCameraDelay(Context context) {
        return getIntPreference(context, "TSleepCFlashCApp", 350);
    }

    public static int getSleepFlashSoundDelay(Context context) {
        return getIntPreference(context, "TSleepCFlashSApp", 750);
    }

    public static int getFlashStopBreakDelay(Context context) {
        return getIntPreference(context, "TimeDelayFlashStopBreak", 750);
    }

    /**
     * Returns the stored text as is, with no parsing; callers must split and validate it, and a
     * saved value in another format reaches them unchanged.
     */
    public static String getEndOffFlashTime(Context context) {
        return getStringPreference(context, "TimeEndOffFlash", "6,0");
    }


    public static int getOffFlashContinuityTime(Context context) {
        return getIntPreference(context, "TimeOffFlashContinuity", 350);
    }

    public static String getStartOffFlashTime(Context context) {
        return getStringPreference(context, "TimeStartOffFlash", "23,0");
    }

    public static int getBlinkFlashType(Context context) {
        return getIntPreference(context, "TypeBlinkFlash", 0);
    }

    public static boolean isCustomFlashAppType(Context context) {
        // This is a different key from isCustomFlashApp, with the opposite default: while unset,
        // this reads true and that one reads false.
        return getBooleanPreference(context, "TypeFlashCustomApp", true);
    }

    public static String getMediaUri(Context context) {
        return getStringPreference(context, "UriMedia", "");
    }

    /**
     * Looks up the default preferences on every call instead of caching them; SharedPreferences
     * throws ClassCastException if the key holds a value of another type, and this holds for the
     * int and string readers too.
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defValue);
    }

    public static int getIntPreference(Context context, String key, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defValue);
    }

    public static boolean isRestartingServiceEnabled(Context context) {
        return getBooleanPreference(context, "enabled_restarting_service", false);
    }

    /**
     * apply() updates the in-memory values at once, so a following get sees the new value, but it
     * writes to disk in the background and reports no failure.
     */
    public static void setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setIntPreference(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(key, value).apply();
    }

    public static void setStringPreference(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(key, value).apply();
    }

    public static int getBatteryLevel(Context context) {
        return getIntPreference(context, "BatteryLevel", 5);
    }

    public static int getCountBlinkFlashContinuity(Context context) {
        return getIntPreference(context, "CountBlinkFlashContinuity", 3);
    }

    public static int getCountBlinkFlashStopBreak(Context context) {
        return getIntPreference(context, "CountBlinkFlashStopBreak", 2);
    }

    public static int getCountDownTimer(Context context) {
        return getIntPreference(context, "CountDownTimer", 0);
    }

    public static int getFlashManager(Context context) {
        return getIntPreference(context, "FlashManager", 0);
    }

    public static int getIdCameraFront(Context context) {
        // -100 is what callers get while the key is unset, so any check for the unset case must
        // compare against that exact number.
        return getIntPreference(context, "IdCameraFront", -100);
    }

    public static int getActiveState(Context context) {
        return getIntPreference(context, "IsActive", 0);
    }

    public static boolean isCustomFlashApp(Context context) {
        return getBooleanPreference(context, "CustomFlashApp", false);
    }

    public static boolean isOffFlashWhenUseDevice(Context context) {
        // The key text must match what was stored; correcting its spelling would make existing
        // saved values unreadable, and they would fall back to false.
        return getBooleanPreference(context, "IsOffFlashWhenUseDivice", false);
    }

    public static boolean isOnFlash(Context context) {
        return getBooleanPreference(context, "IsOnFlash", false);
    }

    public static boolean isOnFlashNotifications(Context context) {
        return getBooleanPreference(context, "IsOnFlashNotifications", false);
    }

    public static boolean isOffFlashRingerNormal(Context context) {
        // The three ringer keys default to true, unlike most flags here.
        return getBooleanPreference(context, "IsOffFlashRingerNormal", true);
    }

    public static boolean isOffFlashRingerSilent(Context context) {
        return getBooleanPreference(context, "IsOffFlashRingerSilent", true);
    }

    public static boolean isOffFlashRingerVibrate(Context context) {
        return getBooleanPreference(context, "IsOffFlashRingerVibrate", true);
    }

    public static boolean isPremium(Context context) {
        // PremiumPurchaseListener writes true here after a purchase is acknowledged with code 0.
        return getBooleanPreference(context, "IsPremium", false);
    }

    public static boolean isShowPop(Context context) {
        return getBooleanPreference(context, "IsShowPop", false);
    }

    public static boolean isTimeOffFlash(Context context) {
        return getBooleanPreference(context, "IsTimeOffFlash", false);
    }

    public static int getNumberGoHome(Context context) {
        return getIntPreference(context, "NumberGoHome", 0);
    }

    public static int getNumberRating(Context context) {
        return getIntPreference(context, "NumberRating", 0);
    }
}
