/*
 * Drives the device torch through a steady light and three repeating modes: a fixed SOS pattern,
 * an even on/off interval and a short-flash blink, with two sliders that tune their timing. Mode
 * flags live on the instance, while the timing values, the SOS step counter, blinkTask and the
 * handler are static, so each repeating runnable reads the latest slider value on its next run.
 * Each repeating runnable runs on the handler, does its torch calls on a fresh thread and then
 * reposts itself. Stopping a mode removes its callbacks and clears its flag, and starting one
 * first calls stopFlashModes with its own code to stop one other running mode. On creation the
 * steady torch is switched on after a 500 ms delay.
 */
package com.welravio.oncallsmsforall.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import c.i.b.AppUtils;

import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;
import app.billing.AppPreferences;
import app.billing.FlashManager;
import app.flash.listeners.ScreenBlinkClickListener;

import java.util.Locale;

/**
 * Serves as the click listener for the torch, SOS and blink buttons and as the change listener for
 * both sliders, telling them apart by view id.
 */
public class FlashLightActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Flipped by every SOS button press and cleared by stopFlashModes; onProgressChanged reads it
     * to decide whether a slider move should restart SOS in its other form.
     */
    public boolean sosMode = false;


    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * loads the class; being static, it is shared by every instance and by the static blinkTask.
     */
    public static Handler handler = new Handler();


    /**
     * Steady-light mode, code 0 in stopFlashModes; sosTaskRunning is code 1 and blinkRunning is
     * code 3.
     */
    public boolean flashOn = false;
    public boolean sosTaskRunning = false;
    public boolean blinkRunning = false;

    /**
     * Dark time in milliseconds between the 50 ms flashes of blink mode.
     */
    public static int blinkDelay = 0;
    /**
     * Position in the SOS pattern, raised by sosTask on the main thread after each toggle; sosTask
     * resets it to 0 after step 17 so the next round starts at 0.
     */
    public static int sosStep = 0;
    /**
     * Length in milliseconds of each lit half and each dark half in interval mode. It stays 0
     * until the SOS slider moves, and both 0 and 1000 select the fixed pattern instead.
     */
    public static int sosInterval = 0;


    public ImageView flashButton;
    public TextView sosButton, blinkButton, statusText;
    public SeekBar sosSeekBar, blinkSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flash_light_activity);

        findViewById(R.id.ic_flash).setOnClickListener(this);

        sosButton = findViewById(R.id.sos);
        blinkButton = findViewById(R.id.btnflashBlink);
        sosSeekBar = findViewById(R.id.flashSOS);
        blinkSeekBar = findViewById(R.id.flashBlink);
        flashButton = findViewById(R.id.ic_flash);

        statusText = findViewById(R.id.status);
        statusText.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so getWidth returns the measured width; the label is then
                // fixed to that width less one pixel, centered, 15 dp from the top.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(statusText.getWidth()-1, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.topMargin = AppUtils.dpToPx(getApplicationContext(), 15);
                statusText.setLayoutParams(params);
            }
        });
        statusText.setSelected(true);
        // Inverse of the blink slider mapping: a stored 1000 ms gives (1500 - 1000) / 50 = 10. The
        // slider listener is attached only later, so this does not reach onProgressChanged;
        // blinkDelay is loaded from the same preference further down.
        blinkSeekBar.setProgress((1500 - AppPreferences.getOffFlashContinuityTime(this)) / 50);

        sosButton.setOnClickListener(FlashLightActivity.this);
        blinkButton.setOnClickListener(FlashLightActivity.this);
        sosSeekBar.setOnSeekBarChangeListener(FlashLightActivity.this);
        blinkSeekBar.setOnSeekBarChangeListener(FlashLightActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView backButton = findViewById(R.id.back);
        String language = Locale.getDefault().getLanguage();
        // Right-to-left language codes get the mirrored back icon.
        if(language.equals("ar") || language.equals("fa") || language.equals("ur")){
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // A failed init is only printed; every later torch call is wrapped in its own try block as
        // well.
        try {
            FlashManager.getInstance().init(FlashLightActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        blinkDelay = AppPreferences.getOffFlashContinuityTime(FlashLightActivity.this);
        // Half a second after creation the torch is turned on, flashOn is set and the
        // "CheckFlashOn" preference stores it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    FlashManager.getInstance().flashController.turnOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FlashLightActivity.this.flashOn = true;
                AppPreferences.setBooleanPreference(getApplicationContext(), "CheckFlashOn", flashOn);
            }
        }, 500);

        ScreenBlinkClickListener screenBlinkListener = new ScreenBlinkClickListener(FlashLightActivity.this);
        findViewById(R.id.screen_blink).setOnClickListener(screenBlinkListener);
    }

    // Stops the first running mode other than the requested one.
    public final void stopFlashModes(int requested) {
        // setFlashOn takes the current state and stores its negation, so passing true switches the
        // steady light off. Each branch returns, so one call stops at most one mode.
        if (requested != 0 && flashOn) {
            setFlashOn(true);
            return;
        }

        if (requested != 3 && blinkRunning) {
            tintBlinkButton(false);
            handler.removeCallbacks(blinkTask);
            blinkRunning = false;
            return;
        }

        if (requested != 1 && sosTaskRunning) {
            tintSosButton(false);
            handler.removeCallbacks(sosTask);
            // The pattern can be stopped between toggles in either state, so the torch is only
            // switched off if it is lit.
            if (FlashManager.getInstance().isFlashOn()) {
                try {
                    FlashManager.getInstance().flashController.turnOff();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sosTaskRunning = false;
            sosMode = false;
            return;
        }
        if (requested != 2 && sosIntervalRunning) {
            tintSosButton(false);
            handler.removeCallbacks(sosIntervalTask);
            sosIntervalRunning = false;
            sosMode = false;
        }
    }

    public boolean sosIntervalRunning = false;
    /**
     * Torch calls and sleeps run on a new thread so the main thread is not blocked. Each cycle
     * lights the torch for 50 ms, then keeps it dark for blinkDelay.
     */
    public static Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i <= 2; ++i) {
                        if (i % 2 == 0) {
                            try {
                                FlashManager.getInstance().flashController.turnOff();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(blinkDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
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
                        }
                    }
                }
            }).start();
            // Reposts after blinkDelay + 50, the same length as the thread's cycle: with
            // blinkDelay 1000 the torch is lit 50 ms, dark 1000 ms, and the next run comes at 1050
            // ms. The static blinkDelay is read on each run, so slider changes apply from the next
            // cycle.
            handler.postDelayed(this, blinkDelay + 50);
        }
    };

    public Runnable sosIntervalTask = new Runnable() {
        @Override
        public void run() {
            // Set on every run, so a post from onProgressChanged also marks the mode as running.
            sosIntervalRunning = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i <= 2; ++i) {
                        if (i % 2 == 0) {
                            try {
                                FlashManager.getInstance().flashController.turnOff();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(sosInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                FlashManager.getInstance().flashController.turnOn();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(sosInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
            // One period is a lit half plus a dark half: sosInterval 700 gives 700 ms on, 700 ms
            // off and the next run at 1400 ms.
            handler.postDelayed(this, sosInterval * 2);
        }
    };

    /**
     * Each run toggles the flash on a new thread and then chooses the next delay from sosStep,
     * which only this runnable reads and raises.
     */
    public Runnable sosTask = new Runnable() {
        @Override
        public void run() {
            // Set on every run, so a post from onProgressChanged also marks the pattern as
            // running.
            sosTaskRunning = true;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        FlashManager flashManager = FlashManager.getInstance();
                        // Toggles instead of setting a state, so what each step shows depends on
                        // the step before it.
                        if (flashManager.isFlashOn()) {
                            flashManager.flashController.turnOff();
                        } else {
                            flashManager.flashController.turnOn();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // Toggles the flash once per step and picks the delay for the next step of the SOS pattern.
            int step = sosStep++;
            // Each delay is how long the state set by this step lasts. Steps 0 to 4 and 6 to 11
            // hold 200 ms, step 5 holds 1200, steps 12, 14 and 16 hold 700, steps 13 and 15 hold
            // 800 and step 17 holds 500. One round is 1000 + 1200 + 1200 + 4200 = 7600 ms; with
            // the torch off at step 0, even steps light it.
            if (step < 5) {
                handler.postDelayed(this, 200);
                return;
            }
            if (step >= 5 && step < 13) {
                if (step == 12) {
                    handler.postDelayed(this, 700);
                } else {
                    // Step 5 holds a full second longer.
                    handler.postDelayed(this, step == 5 ? 1200 : 200);
                }
                return;
            }
            if (step == 17) {
                // The next cycle starts again at step 0 after the 500 ms gap.
                sosStep = 0;
                handler.postDelayed(this, 500);
                return;
            }
            if (step == 14 || step == 16) {
                handler.postDelayed(this, 700);
            } else {
                // Steps 13 and 15 wait 100 ms, then take the 700 ms gap of the step after them.
                handler.postDelayed(this, step == 13 || step == 15 ? 800 : 200);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Stops the first running mode found before the ad decision.
        stopFlashModes(-1);
        AdManager ad = AdManager.getInstance(this);
        // Ads are only considered once the stored count reaches the threshold that AdManager
        // holds.
        if (AppPreferences.getNumberGoHome(this) >= ad.flashlightInterstitialStart) {

            String checkPermission = "yes";
            try {
                // A missing config, an empty value or any exception while reading it leaves the
                // default "yes".
                checkPermission = ad.remoteConfig != null && !ad.remoteConfig.getString("is_check_permission_show_ads_flashlight").isEmpty() ? ad.remoteConfig.getString("is_check_permission_show_ads_flashlight") : "yes";

            } catch (Exception e) {

            }
            // Any value other than "yes", in any letter case, shows the interstitial without a
            // permission check and finishes when it is closed.
            if (!checkPermission.toLowerCase().equals("yes")) {
                ad.showInterstitialAt(ad.flashlightBackInterstitialIndex, new AdManager.Callback() {
                    @Override
                    public void onAdClosed() {
                        FlashLightActivity.this.finish();
                    }
                });
                return;
            }
            // With "yes", the ad is shown only when READ_PHONE_STATE is not denied; a denied
            // permission falls through to the plain finish below.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
                ad.showInterstitialAt(ad.flashlightBackInterstitialIndex, new AdManager.Callback() {
                    @Override
                    public void onAdClosed() {
                        FlashLightActivity.this.finish();
                    }
                });
                return;
            }
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_flash:
                // Stops one other running mode, then flips the steady light, because setFlashOn
                // inverts the value it is given.
                stopFlashModes(0);
                setFlashOn(flashOn);
                break;
            case R.id.sos:

                // A press while either SOS form runs stops it. sosMode is flipped below in every
                // branch, so it tracks presses rather than the running flags.
                if(sosTaskRunning){
                    tintSosButton(false);
                    handler.removeCallbacks(sosTask);
                    if (FlashManager.getInstance().isFlashOn()) {
                        try {
                            FlashManager.getInstance().flashController.turnOff();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sosTaskRunning = false;

                }else {

                    if (sosIntervalRunning) {
                        tintSosButton(false);
                        handler.removeCallbacks(sosIntervalTask);
                        sosIntervalRunning = false;
                    }else{
                        // 1000 is the slider at 0 and 0 means the slider has not moved yet;
                        // progress 3 gives 700 and picks interval mode.
                        if (sosInterval == 0 || sosInterval == 1000) {
                            stopFlashModes(1);
                            handler.postDelayed(sosTask, 0);
                            sosTaskRunning = true;
                        } else {
                            stopFlashModes(2);
                            handler.postDelayed(sosIntervalTask, 0);
                            sosIntervalRunning = true;
                        }
                        tintSosButton(true);
                    }
                }

                sosMode = !sosMode;
                break;
            case R.id.btnflashBlink:
                if (blinkRunning) {
                    tintBlinkButton(false);
                    handler.removeCallbacks(blinkTask);
                    blinkRunning = false;
                    break;
                }
                // Stops one other running mode before blinking starts; the status label is hidden
                // by tintBlinkButton(true) only when the steady light, blink or sosMode is active.
                stopFlashModes(3);
                tintBlinkButton(true);
                handler.post(blinkTask);
                blinkRunning = true;

                break;
            default:
                break;
        }
    }

    /**
     * The argument is the current state and flashOn becomes its negation. For example,
     * setFlashOn(false) sets flashOn to true, saves it, shows the lit drawables and turns the
     * torch on.
     */
    public final void setFlashOn(boolean flash) {

        setStatusVisible(!flash);
        flashOn = !flash;

        // The steady state is saved under "CheckFlashOn" on every change, including when other
        // modes switch the steady light off.
        AppPreferences.setBooleanPreference(getApplicationContext(), "CheckFlashOn", flashOn);
        if (flashOn) {
            flashButton.setBackground(getResources().getDrawable(R.drawable.bgr_flash_on));
            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_on));
            try {
                FlashManager.getInstance().flashController.turnOn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            flashButton.setBackground(getResources().getDrawable(R.drawable.bgr_flash_off));
            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_light_off));
            try {
                FlashManager.getInstance().flashController.turnOff();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starting SOS also ends the steady light, since passing a true flashOn to setFlashOn switches
     * it off. setBackgroundTintList needs API 21, so older devices only get the status change.
     */
    public final void tintSosButton(boolean tint) {
        int apiVersion = Build.VERSION.SDK_INT;
        if (tint) {
            setStatusVisible(true);
            if (flashOn) {
                setFlashOn(flashOn);
            }
            if (apiVersion < Build.VERSION_CODES.LOLLIPOP)
                return;
            sosButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_color)));
        } else {
            setStatusVisible(false);
            if (apiVersion < Build.VERSION_CODES.LOLLIPOP)
                return;
            sosButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_two)));
        }

    }

    /**
     * Same as tintSosButton except that it leaves the steady light alone.
     */
    public final void tintBlinkButton(boolean tint) {

        int apiVersion = Build.VERSION.SDK_INT;
        if (tint) {
            setStatusVisible(true);
            if (apiVersion < Build.VERSION_CODES.LOLLIPOP)
                return;
            blinkButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.default_color)));
        } else {
            setStatusVisible(false);
            if (apiVersion < Build.VERSION_CODES.LOLLIPOP)
                return;
            blinkButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_two)));
        }

    }

    /**
     * Showing the label requires no steady light, no blink and sosMode off; hiding it has no
     * condition.
     */
    public final void setStatusVisible(boolean visible) {
        if (visible) {
            if (!flashOn && !blinkRunning && !sosMode) {
                statusText.setVisibility(View.VISIBLE);
            }
        } else {
            statusText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.flashSOS:
                // Progress 0 gives 1000, the pattern value; progress 3 gives 700 ms halves.
                sosInterval = 1000 - (progress * 100);
                sosButton.setText(progress+"");
                // At 0, a running interval is swapped for the pattern, whose step counter restarts
                // at 0, started 50 ms later when sosMode is on.
                if (progress == 0) {
                    if (sosIntervalRunning) {
                        handler.removeCallbacks(sosIntervalTask);
                        sosIntervalRunning = false;
                    }
                    sosButton.setText("SOS");
                    sosStep = 0;
                    if (sosMode && !sosTaskRunning) {
                        handler.postDelayed(sosTask, 50);
                    }
                } else {
                    // A nonzero value stops the pattern and, when sosMode is on and no interval
                    // runs, starts one; a running interval picks up the new sosInterval on its
                    // next run.
                    if (sosTaskRunning) {
                        handler.removeCallbacks(sosTask);
                        sosTaskRunning = false;
                    }
                    if (sosMode && !sosIntervalRunning) {
                        handler.postDelayed(sosIntervalTask, 50);
                    }
                }
                break;
            case R.id.flashBlink:
                try {
                    // Progress 1 gives 1500, not the 1450 of the formula; progress 30 gives 50,
                    // the same as the formula; progress 10 gives 1000. These values are not saved
                    // to preferences here.
                    if (progress == 1) {
                        blinkDelay = 1500;
                    } else if (progress == 30) {
                        blinkDelay =  50;
                    } else {
                        blinkDelay = 1500 - progress * 50;
                    }
                } catch (Exception ex) {

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each call stops one mode, so this repeats until none is left running.
        while (flashOn || blinkRunning || sosTaskRunning || sosIntervalRunning) {
            stopFlashModes(-1);
        }
        // The torch's delayed first turn-on, and any runnable still on the static handler, must
        // not fire once the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
