/*
 * Shows a fake incoming-call screen that rings, vibrates and pulses the camera flash until the
 * call is ended by hand or by a 50 s timer. onCreate reads the flash pattern from preferences and
 * picks one of two call-screen fragments, depending on whether a caller picture is stored. It then
 * starts the default ringtone and posts the repeating vibration and flash tasks on the one
 * main-looper handler. endCall and onStop remove those tasks from that handler again. onResume
 * wakes the screen and shows the activity over the lock screen, and onPause gives the lock back.
 * Whether the call closes just this screen or the whole task depends on the stored CountDownTimer
 * preference.
 */
package com.welravio.oncallsmsforall.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.billing.AppPreferences;
import app.billing.FlashManager;
import app.flash.alert.fragment.AltCallScreenFragment;
import app.flash.alert.fragment.BannerFragment;
import app.flash.alert.fragment.CallScreenFragment;

import com.welravio.oncallsmsforall.R;

import java.util.Locale;
import java.util.Timer;

public class FakeCallActivity extends AppCompatActivity {
    public Ringtone ringtone;
    public Vibrator vibrator;
    /**
     * Shared by vibrateRunnable and flashRunnable, which repost themselves here; endCall and
     * onStop stop them by removing both, so any new repeating task posted here must be removed in
     * those two places as well.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean isFastFlash = false;

    public CountDownTimer autoEndTimer;
    /**
     * Set once in onCreate and read by the burst thread that flashRunnable starts.
     */
    public int pulseDelay, pulseOffTime, pulseCount;
    public CallScreenFragment callFragment;
    public AltCallScreenFragment altCallFragment;
    /**
     * Becomes true 500 ms after onCreate. onPause only cancels the auto-end timer and clears the
     * screen flags once it is set, so a pause in the first half-second changes nothing. Because
     * the autoEndTimer assignment is posted right after the ready timer starts, autoEndTimer is
     * already assigned by the time this is true.
     */
    public boolean ready = false;

    public PowerManager.WakeLock wakeLock;
    /**
     * Created anew in each onResume and re-enabled in onPause.
     */
    public KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Preference value for the default CountDownTimer state; any other stored value makes the call
     * finish with finishAffinity, and onDestroy resets the preference to this.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * NEW_TASK lets the call screen open as its own task.
     */
    public static void startFakeCall(Activity activity) {
        Intent intent = new Intent(activity, FakeCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * manual only decides whether the fragment shows the end-call state. Both paths stop the
     * fragment's timer runnable, hide its timer, stop the ringtone and cancel vibration and flash.
     * The activity is not closed here; callers finish it. Only one of the two fragments is set in
     * onCreate, so only one branch runs.
     */
    public void endCall(boolean manual) {

        if (callFragment != null) {
            if (manual) {
                callFragment.stateBackground.setBackgroundResource(R.color.bgr_call_state);
                callFragment.txtCallState.setText(R.string.state_end_call);
            }
            callFragment.timerHandler.removeCallbacks(callFragment.timerRunnable);
            callFragment.timerView.setVisibility(View.GONE);
        }
        if (altCallFragment != null) {
            if (manual) {
                altCallFragment.stateBackground.setBackgroundResource(R.color.bgr_call_state);
                altCallFragment.stateBackground.setAlpha(0.5F);
                altCallFragment.txtCallState.setText(R.string.state_end_call);
            }
            altCallFragment.timerHandler.removeCallbacks(altCallFragment.timerRunnable);
            altCallFragment.timerView.setVisibility(View.GONE);
        }

        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();

        }
        // This only stops future repeats; a flash burst thread already running finishes its loop,
        // and since pulseCount is 8 or 2 it ends on an off step.
        handler.removeCallbacks(vibrateRunnable);
        handler.removeCallbacks(flashRunnable);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fake_call);

        // Must run before flashRunnable is posted, because the burst thread uses FlashManager's
        // flashController.
        try {
            FlashManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isFastFlash = AppPreferences.getBlinkFlashType(this) == 1;
            // Fast mode does an eight-step burst of 50 ms on and 50 ms off and repeats every fast
            // time + 400 ms. Slow mode does a single 50 ms flash, then stays off for the slow time,
            // and repeats every slow time + 50 ms. If reading the settings fails, all three values
            // stay 0.
            pulseDelay = isFastFlash ? AppPreferences.getFlashStopBreakDelay(this) + 400 : AppPreferences.getOffFlashContinuityTime(this) + 50;
            pulseOffTime = isFastFlash ? 50 : AppPreferences.getOffFlashContinuityTime(this);
            pulseCount = isFastFlash ? 8 : 2;
        } catch (Exception e) {

        }
        // The standard call screen is used only when no caller picture is set; with a picture
        // (uri or Base64 bitmap) the alternate, full-picture screen is used.
        if (AppPreferences.getStringPreference(this, "UriImage", null) == null && AppPreferences.getStringPreference(this, "BitmapImage", null) == null) {
            callFragment = new CallScreenFragment();
            showItemFragment(callFragment);
        } else {
            altCallFragment = new AltCallScreenFragment();
            showItemFragment(altCallFragment);
        }

        showFragment(new BannerFragment());
        // The body takes half the screen height plus 100 px, e.g. 1920 px tall gives 1060 px.
        RelativeLayout layoutBody = findViewById(R.id.item1);
        android.view.Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                size.y / 2 + 100);
        layoutBody.setLayoutParams(bodyParams);

        try {
            // getRingtone can return null, and any failure here is swallowed, so the call screen
            // still appears, only without sound.
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
            ringtone.play();
            // Looping exists only from API 28; below that the ringtone plays once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
            }
        } catch (Exception ex) {
        }

        try {
            // vibrateRunnable calls the vibrator without a null check, so it is posted only after
            // the assignment, inside the same try.
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            handler.post(vibrateRunnable);
        } catch (Exception ex) {
        }

        handler.post(flashRunnable);

        // Posted so it starts once onCreate has returned; only onFinish matters, the ticks are
        // empty.
        Handler readyHandler = new Handler(Looper.getMainLooper());
        readyHandler.post(new Runnable() {
            @Override
            public void run() {
                CountDownTimer readyTimer = new CountDownTimer(500, 100) {
                    @Override
                    public void onTick(long millis) {
                    }

                    @Override
                    public void onFinish() {
                        ready = true;
                    }
                };
                readyTimer.start();
            }
        });

        Handler timerHandler = new Handler(Looper.getMainLooper());
        timerHandler.post(new Runnable() {
            @Override
            public void run() {
                // 50 000 ms with ignored ticks, so the call ends by itself after 50 s unless
                // onPause cancels it.
                autoEndTimer = new CountDownTimer(50000, 1000) {
                    @Override
                    public void onTick(long millis) {
                    }

                    @Override
                    public void onFinish() {


                        // endCall(false) keeps the call-state text as it is; the screen closes 1 s
                        // later, closing the whole task when the preference is not DEFAULT_CODE.
                        cancelTimer();
                        endCall(false);
                        if (AppPreferences.getCountDownTimer(FakeCallActivity.this) != DEFAULT_CODE) {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishAffinity();
                                }
                            }, 1000);
                        } else {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    }
                };
                autoEndTimer.start();
            }
        });
    }

    /**
     * Vibrates for 1000 ms and reposts 2000 ms after the start, which gives 1 s on and 1 s off.
     */
    public Runnable vibrateRunnable = new Runnable() {
        @Override
        public void run() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(1000);
            }
            handler.postDelayed(this, 2000);
        }
    };

    /**
     * Each burst runs on its own thread so its sleeps don't block the main thread, and the next
     * burst is posted pulseDelay after this one starts. Fast mode: 8 steps of 50 ms take 400 ms,
     * and pulseDelay is the stop-break time plus 400, so bursts are separated by the stop-break
     * time. Slow mode: 50 ms on plus the off time equals pulseDelay, so bursts run back to back.
     */
    public Runnable flashRunnable = new Runnable() {
        @Override
        public void run() {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // blink


                    // Odd steps light the torch and even steps put it out, so each burst ends
                    // with the torch off.
                    for (int i = 1; i <= pulseCount; i++) {

                        if (i % 2 != 0) {
                            try {
                                FlashManager.getInstance().flashController.turnOn();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                FlashManager.getInstance().flashController.turnOff();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(pulseOffTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();

            handler.postDelayed(this, pulseDelay);
        }
    };

    /**
     * Undoes the lock-screen and screen-on flags, stops everything, and puts the CountDownTimer
     * preference back to DEFAULT_CODE so the next call starts from the default state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cancelTimer();
        endCall(false);
        if (AppPreferences.getCountDownTimer(FakeCallActivity.this) != DEFAULT_CODE) {
            AppPreferences.setIntPreference(FakeCallActivity.this, "CountDownTimer", DEFAULT_CODE);
        }
    }

    /**
     * Once ready, a paused call no longer ends by itself. Only the screen-on flags are cleared
     * here; the show-when-locked flags stay until onDestroy.
     */
    @Override
    public void onPause() {

        if (ready) {

            autoEndTimer.cancel();
            AppPreferences.setBooleanPreference(this, "IsRunCountDown", false);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The lock screen is back while this screen is hidden or gone; onResume disables it again.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }

        super.onPause();
    }

    /**
     * Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it lit
     * for a short while after the immediate release. The window flags then keep it on and shown
     * over the lock screen.
     */
    @Override
    public void onResume() {
        KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguard.newKeyguardLock("MyKeyguardLock");
        keyguardLock.disableKeyguard();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock screenWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                "MyWakeLock");
        screenWakeLock.acquire();
        screenWakeLock.release();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky hides the navigation bar; a swipe shows it only for a while.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        super.onResume();

    }

    /**
     * Replaces the content of R.id.layout; commit() runs later, so the fragment's views are not
     * ready right after this returns.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout, fragment).commit();
    }

    /**
     * Fills R.id.item1, the body that onCreate sizes.
     */
    public void showItemFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.item1, fragment).commit();
    }

    /**
     * The null check and the reset to null make repeated calls, from onFinish and from onDestroy,
     * harmless.
     */
    public void cancelTimer() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer.purge();
            blinkTimer = null;
        }
    }

    /**
     * Stops sound, vibration and flash when the screen is no longer visible, but leaves the
     * fragment display unchanged.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        handler.removeCallbacks(vibrateRunnable);
        handler.removeCallbacks(flashRunnable);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * For an Arabic locale the state text is replaced with a fixed Arabic label; in other
     * languages the layout's own text stays, and both cases make it visible.
     */
    public void showCallState() {
        String currentLanguage = Locale.getDefault().getLanguage();

        if (currentLanguage.equals("ar")) {
            TextView textViewState = findViewById(R.id.txtState);
            textViewState.setText("معلق");
        }

        findViewById(R.id.txtState).setVisibility(View.VISIBLE);
    }

    public Timer blinkTimer;


    /**
     * Closes the call 1 s later. With a non-default CountDownTimer preference the whole task goes.
     * Otherwise an interstitial is shown first, but only when the ad permission flag is "yes" in
     * any case and READ_PHONE_STATE is not denied, and the screen finishes once the ad closes.
     * Sound and vibration are stopped by onStop and onDestroy as the activity goes away.
     */
    public void finishCall() {

        if (AppPreferences.getCountDownTimer(FakeCallActivity.this) != DEFAULT_CODE) {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAffinity();
                }
            }, 1000);
        } else {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    AdManager ad = AdManager.getInstance(FakeCallActivity.this);
                    String status = ad.getPermissionFlag().toLowerCase();
                    if (status.equals("yes") && ContextCompat.checkSelfPermission(FakeCallActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
                        ad.showInterstitialAt(ad.fakeCallCancelInterstitialIndex, new AdManager.Callback() {
                            @Override
                            public void onAdClosed() {
                                Log.d("kiemtra", "show ads fakecall");
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }, 1000);
        }
    }
}
