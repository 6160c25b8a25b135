/*
 * Runs a flashlight screen with four torch modes that share the static handler and static flags:
 * steady light, blink, a fixed SOS pattern and an on/off SOS interval. Each mode is a Runnable
 * posted to the static handler that reposts itself, while the torch calls run on short-lived
 * background threads through FlashHelper. A button click stops whichever mode it conflicts with
 * before starting its own, and the two seek bars set blinkDelay and sosInterval, which the running
 * tasks read on each cycle. Because the state is static it outlives the activity, so onCreate
 * redraws the buttons from it, and stopEffects clears the handler and resets every flag on back
 * press and on destroy.
 */
package com.welravio.oncallsmsforall.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import b.f.a.d.FlashHelper;
import b.f.a.e.SettingsStore;
import b.f.a.g.AdManager;

import com.welravio.oncallsmsforall.R;

import java.util.Locale;

public class FlashLightActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    public TextView sosButton;
    public LinearLayout blinkButton;
    public ImageView flashIcon;

    /**
     * Created when the class loads and shared by every task and every instance;
     * removeCallbacksAndMessages(null) in stopEffects clears everything posted to it.
     */
    public static Handler handler = new Handler();
    public SeekBar sosSeekBar, blinkSeekBar;
    /**
     * Whether the user has switched SOS on. The sos click flips it, and the SOS seek bar starts or
     * switches modes only while it is true.
     */
    public static boolean sosEnabled = false;
    /**
     * Torch state for steady mode. flashToggleTask flips it on its background thread just before
     * the torch call, and onCreate's delayed task sets it after turning the torch on.
     */
    public static boolean flashOn = false;
    public static boolean sosPatternRunning = false;
    public static boolean blinkRunning = false;
    public static boolean sosIntervalRunning = false;
    /**
     * Off time of a blink in ms, set from the blink bar as 1500 - 50 * progress; the on time is
     * fixed at 50 ms.
     */
    public static int blinkDelay = 0;
    /**
     * Position in the SOS pattern. sosPatternTask advances it on the main thread, and sets it back
     * to 0 after the last step so the next round starts again.
     */
    public static int sosStep = 0;
    /**
     * Length of each on and off phase in interval SOS, 1000 - 100 * progress from the SOS bar.
     * Both 0, the reset value, and 1000, the bar at 0, select the fixed pattern instead.
     */
    public static int sosInterval = 0;


    //Toggles the torch on a background thread
    public static Runnable flashToggleTask = new Runnable() {
        @Override
        public void run() {
            Thread thread = new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        // Which way the torch goes is decided by flashOn at the moment the thread
                        // runs, not when the task was posted.
                        if (flashOn) {
                            Log.d("kiemtra", "onDestroy "+2);
                            flashOn = false;
                            FlashHelper.getInstance().torch.off();
                        } else {
                            Log.d("kiemtra", "onDestroy "+3);
                            flashOn = true;
                            FlashHelper.getInstance().torch.on();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    };
    public static Runnable sosIntervalTask = new Runnable() {
        @Override
        public void run() {
            // Set again on every cycle; the click and seek-bar handlers set it false after
            // removing the callback.
            sosIntervalRunning = true;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // One on phase, then one off phase, each sleeping sosInterval ms: i = 1 turns
                    // the torch on and i = 2 turns it off.
                    for (int i = 1; i <= 2; i++) {
                        if (i %2 == 0){
                            try {
                                FlashHelper.getInstance().torch.off();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                Thread.sleep(sosInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                FlashHelper.getInstance().torch.on();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                Thread.sleep(sosInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            t.start();
            // The next cycle is posted after both phases. With the bar at 3, sosInterval is 700,
            // so the torch is on 700 ms, off 700 ms, and the task runs again 1400 ms later; a new
            // value from the seek bar applies from the next cycle.
            handler.postDelayed(this, sosInterval * 2);
        }
    };
    //Plays the SOS pattern; sosStep is read and advanced only here, on the main thread
    public static Runnable sosPatternTask = new Runnable() {
        @Override
        public void run() {
            // Set on each run so the click handlers know this task must be removed.
            sosPatternRunning = true;
            Thread thread = new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        // Toggles from the torch's reported state rather than from flashOn, so
                        // each step flips whatever state the torch is actually in.
                        FlashHelper flashHelper = FlashHelper.getInstance();
                        if (flashHelper.isOn()) {
                            flashHelper.torch.off();
                        } else {
                            flashHelper.torch.on();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
            // This run's step; the counter moves on to the next one here.
            int step = sosStep++;
            // Steps 0 to 4 and 6 to 11 repost after 200 ms. A round is 18 toggles, steps 0 to 17,
            // an even count, so the torch ends each round in the state it started it.
            long delay = 200;
            if (step >= 5 && step < 13) {
                if (step == 5) {
                    // The next toggle is held back by one more second at the start of this part.
                    delay += 1000;
                }
                if (step == 12) {
                    // Step 12 waits 700 ms, the gap before the last part of the round.
                    handler.postDelayed(this, 700);
                    return;
                }
            } else if (step >= 13) {
                // Steps 13 and 15 wait an extra 100 ms, then the 700 ms gap of the step after them.
                if (step == 13 || step == 15) {
                    // Here 200 + 600 gives an 800 ms wait after steps 13 and 15.
                    delay += 600;
                }
                int current = step;
                if (current == 17) {
                    // This ends the round, and the round restarts at step 0 after 500 ms.
                    sosStep = 0;
                    delay = 500;
                } else if (current == 14 || current == 16) {
                    // Steps 14 and 16 wait 700 ms.
                    handler.postDelayed(this, 700);
                    return;
                }
            }
            handler.postDelayed(this, delay);
        }
    };
    public static Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            // Within one run the torch is on 50 ms and then off blinkDelay ms, and the thread ends
            // after the off sleep.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i <= 2; i++) {
                        if (i %2 == 0){
                            try {
                                FlashHelper.getInstance().torch.off();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                Thread.sleep(blinkDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }else{
                            try {
                                FlashHelper.getInstance().torch.on();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            t.start();
            // Reposting every blinkDelay + 50 ms matches the thread's total sleep: with blinkDelay
            // 1000 the flash is on 50 ms, off 1000 ms, and the task runs again 1050 ms later.
            handler.postDelayed(this, blinkDelay + 50);
        }
    };

    @Override
    public void onBackPressed() {
        // Effects stop before any ad is shown, so the torch is off whether the activity finishes
        // now or after the ad closes.
        stopEffects();
        AdManager adManager = AdManager.getInstance(this);
        boolean checkPermission = true;
        // Ads are considered only once the stored launch count reaches the threshold held by
        // AdManager; below it the activity just finishes.
        if (SettingsStore.getLaunchCount(this) >= adManager.adShowThreshold) {
            try {
                // checkPermission stays true when the remote config is null, the value is empty or
                // reading it throws; any value other than yes, in any letter case, sets it false.
                if (adManager.remoteConfig != null && !adManager.remoteConfig.getString("is_check_permission_show_ads_flashlight").isEmpty()) {
                    checkPermission = (adManager.remoteConfig.getString("is_check_permission_show_ads_flashlight").toLowerCase().equals("yes"));
                }
            } catch (Exception e) {
                checkPermission = true;
            }
            // A false value means the ad is shown without checking any permission, and the
            // activity finishes when the ad closes.
            if (!checkPermission) {
                adManager.showAd(adManager.requestCode, new AdManager.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        FlashLightActivity.this.finish();
                    }
                });
            } else {
                // Any result other than PERMISSION_DENIED counts as granted; without
                // READ_PHONE_STATE the ad is skipped and the activity finishes at once.
                boolean permissionGranted = ContextCompat.checkSelfPermission(FlashLightActivity.this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
                if (permissionGranted) {
                    adManager.showAd(adManager.requestCode, new AdManager.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            FlashLightActivity.this.finish();
                        }
                    });
                } else {
                    FlashLightActivity.this.finish();
                }
            }
        } else {
            FlashLightActivity.this.finish();
        }
    }

    @Override
    public void onClick(final View view) {
        // Each button first stops the modes it conflicts with, using the same remove-callback and
        // flag steps, before starting its own.
        switch (view.getId()) {
            case R.id.btnflashBlink:
                // A second tap on blink stops it. Removing the callback ends the reposting, while
                // a blink thread already started still finishes its on and off phases.
                if (blinkRunning) {
                    blinkButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                    handler.removeCallbacks(blinkTask);
                    blinkRunning = false;
                } else {
                    // The steady torch is switched off by posting the toggle, which sees flashOn
                    // true and turns the torch off.
                    if (flashOn) {
                        flashIcon.setBackground(getResources().getDrawable(R.drawable.bgr_flash_off));
                        flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_light_off));
                        handler.post(flashToggleTask);
                    }
                    // The pattern can stop with the torch in either state, so the torch is forced
                    // off when the torch reports it on.
                    if (sosPatternRunning) {
                        sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                        handler.removeCallbacks(sosPatternTask);
                        if (FlashHelper.getInstance().isOn()) {
                            try {
                                FlashHelper.getInstance().torch.off();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        sosPatternRunning = false;
                        sosEnabled = false;
                    } else if (sosIntervalRunning) {
                        if (sosInterval != 0) {
                            sosButton.setTextColor(getResources().getColor(R.color.default_color));
                        }
                        sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                        sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                        handler.removeCallbacks(sosIntervalTask);
                        sosIntervalRunning = false;
                        sosEnabled = false;
                    }
                    blinkButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_on));
                    handler.post(blinkTask);
                    // blinkTask reads blinkDelay on each run, so the bar's current value applies
                    // from the first cycle.
                    blinkRunning = true;
                }
                break;
            case R.id.ic_flash:
                // How long to wait before the torch toggle, chosen by the mode being stopped: 0
                // after the pattern, sosInterval after interval mode, 100 after blink.
                int delay = 0;
                if (sosPatternRunning) {
                    sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                    handler.removeCallbacks(sosPatternTask);
                    if (FlashHelper.getInstance().isOn()) {
                        try {
                            FlashHelper.getInstance().torch.off();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    sosPatternRunning = false;
                    sosEnabled = false;
                    delay = 0;
                } else if (sosIntervalRunning) {
                    handler.removeCallbacks(sosIntervalTask);
                    sosIntervalRunning = false;
                    sosEnabled = false;
                    // Read before sosInterval is reset below; with the bar at 3 the toggle waits
                    // 700 ms, the length of one interval phase.
                    delay = sosInterval;
                    // sosEnabled is already false, so if this call fires onProgressChanged with
                    // progress 0 it does not restart the pattern.
                    sosSeekBar.setProgress(0);
                    sosButton.setText("SOS");
                    sosButton.setTextColor(getResources().getColor(R.color.color_red));
                    sosStep = 0;
                    sosInterval = 0;
                    sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                    if (sosInterval != 0) {
                        sosButton.setTextColor(getResources().getColor(R.color.default_color));
                    }
                    sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                }
                if (blinkRunning) {
                    blinkButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                    handler.removeCallbacks(blinkTask);
                    blinkRunning = false;
                    // 100 ms is longer than the 50 ms on phase of a blink.
                    delay = 100;
                }
                // The icon shows the state after the toggle, so it is chosen from flashOn before
                // the toggle runs.
                if (flashOn) {
                    flashIcon.setBackground(getResources().getDrawable(R.drawable.bgr_flash_off));
                    flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_light_off));
                } else {
                    flashIcon.setBackground(getResources().getDrawable(R.drawable.bgr_flash_on));
                    flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_on));
                }
                // flashToggleTask reads flashOn only when its thread runs, after this delay.
                handler.postDelayed(flashToggleTask, delay);
                break;
            case R.id.sos:
                // Flipped before branching; the stop branches below leave it at the flipped value.
                sosEnabled = !sosEnabled;
                if (sosPatternRunning) {
                    sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                    handler.removeCallbacks(sosPatternTask);
                    if (FlashHelper.getInstance().isOn()) {
                        try {
                            FlashHelper.getInstance().torch.off();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    sosPatternRunning = false;
                } else if (sosIntervalRunning) {
                    if (sosInterval != 0) {
                        sosButton.setTextColor(getResources().getColor(R.color.default_color));
                    }
                    sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                    sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                    handler.removeCallbacks(sosIntervalTask);
                    sosIntervalRunning = false;
                } else {
                    if (blinkRunning) {
                        blinkButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                        handler.removeCallbacks(blinkTask);
                        blinkRunning = false;
                    }
                    if (flashOn) {
                        flashIcon.setBackground(getResources().getDrawable(R.drawable.bgr_flash_off));
                        flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_light_off));
                        handler.post(flashToggleTask);
                    }
                    sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_on));
                    // Interval mode runs only for a set bar value. A value of 0 or 1000 plays the
                    // fixed pattern, which goes on from the current sosStep.
                    if (sosInterval != 0 && sosInterval != 1000) {
                        handler.postDelayed(sosIntervalTask, 0);
                        sosButton.setTextColor(getResources().getColor(R.color.color_value_sos));
                    } else {
                        handler.postDelayed(sosPatternTask, 0);
                        sosButton.setTextColor(getResources().getColor(R.color.color_red));
                    }
                }
                break;
        }
    }

    /**
     * Called from onBackPressed and onDestroy. The if-else chain tidies the UI of only the first
     * active mode it finds, but the flag resets after it run in every case.
     */
    public final void stopEffects() {
        // Pending tasks go too, such as onCreate's delayed torch-on or a delayed toggle.
        handler.removeCallbacksAndMessages(null);
        // Exceptions from the torch calls are caught so the resets below still run.
        try {
            if (flashOn) {
                flashIcon.setBackground(getResources().getDrawable(R.drawable.bgr_flash_off));
                flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flash_light_off));
                FlashHelper.getInstance().torch.off();
            } else if (blinkRunning) {
                blinkButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                handler.removeCallbacks(blinkTask);
            } else if (sosPatternRunning) {
                sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_off));
                handler.removeCallbacks(sosPatternTask);
                if (FlashHelper.getInstance().isOn()) {
                    FlashHelper.getInstance().torch.off();
                }
            } else if (sosIntervalRunning) {
                handler.removeCallbacks(sosIntervalTask);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The statics outlive the activity, so resetting them makes the next onCreate find every
        // flag false and take the start-up branch that turns the torch on.
        sosEnabled = false;
        flashOn = false;
        sosPatternRunning = false;
        blinkRunning =false;
        sosIntervalRunning = false;
        blinkDelay = 0;
        sosStep = 0;
        sosInterval = 0;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flash_light_activity);
        findViewById(R.id.ic_flash).setOnClickListener(this);
        sosButton = findViewById(R.id.sos);
        blinkButton = findViewById(R.id.btnflashBlink);
        sosSeekBar = findViewById(R.id.flashSOS);
        blinkSeekBar = findViewById(R.id.flashBlink);
        flashIcon = findViewById(R.id.ic_flash);
        // Set before the listeners are attached below, so this does not call onProgressChanged; a
        // stored 1000 ms gives progress 10.
        blinkSeekBar.setProgress((1500 - SettingsStore.getBlinkDelay(this)) / 50);
        sosButton.setOnClickListener(this);
        blinkButton.setOnClickListener(this);
        sosSeekBar.setOnSeekBarChangeListener(this);
        blinkSeekBar.setOnSeekBarChangeListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView imageView = findViewById(R.id.back);
        // For Arabic, Persian and Urdu locales the back icon is swapped for the ic_back_ar
        // drawable.
        String langcode = Locale.getDefault().getLanguage();
        if (langcode.equals("ar") || langcode.equals("fa") || langcode.equals("ur")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            // Initialisation errors are only logged; later torch calls catch their own exceptions.
            FlashHelper.getInstance().init(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The static flags survive when the activity is recreated, so the UI is redrawn for the
        // mode still running instead of starting a new one.
        if (flashOn) {
            flashIcon.setBackground(getResources().getDrawable(R.drawable.bgr_flash_on));
            flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_on));
        } else {
            if (blinkRunning) {
                blinkButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_on));
                // The listener is attached by now, so this also recomputes blinkDelay from the
                // progress: 1000 ms maps to progress 10 and back to 1000.
                blinkSeekBar.setProgress((1500 - blinkDelay) / 50);
            } else if (sosPatternRunning) {
                sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_on));
            } else if (sosIntervalRunning) {
                sosButton.setBackground(getResources().getDrawable(R.drawable.bgr_sos_on));
                // (1000 - sosInterval) / 100 recovers the bar position; 700 gives 3.
                sosButton.setText((1000 - sosInterval) / 100 + "");
                sosButton.setTextColor(getResources().getColor(R.color.color_value_sos));
                // If this fires onProgressChanged, no second task is posted, because either
                // sosEnabled is false or sosIntervalRunning is already true.
                sosSeekBar.setProgress((1000 - sosInterval) / 100);
            } else {
                // The saved blink delay is loaded only on a fresh start, since stopEffects leaves
                // blinkDelay at 0.
                blinkDelay = SettingsStore.getBlinkDelay(this);
                // The icons show on at once while the torch call waits 500 ms. flashOn is set only
                // after that call, so a tap in between still sees it false.
                flashIcon.setBackground(getResources().getDrawable(R.drawable.bgr_flash_on));
                flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flashlight_on));

                //Turn the flash on after a 500ms delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FlashHelper.getInstance().torch.on();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        flashOn = true;
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        stopEffects();
        // stopEffects turns the torch off and clears the shared handler so no posted task outlives
        // the screen.
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls alike, since fromUser is not checked.
        switch (seekBar.getId()) {
            case R.id.flashBlink:
                try {
                    // Two bar positions are special-cased: progress 1 gives 1500 ms instead of
                    // 1450, and 30 gives 50 ms instead of 0. Otherwise progress 10, for example,
                    // gives 1000 ms.
                    if (progress == 1) {
                        blinkDelay = 1500;
                    } else if (progress == 30) {
                        blinkDelay = 50;
                    } else {
                        blinkDelay = 1500 - progress * 50;
                    }
                    Log.d("kiemtra", blinkDelay + "");

                } catch (Exception e) {
                }
                break;
            case R.id.flashSOS:
                // Progress 3 gives 700 ms; progress 0 gives 1000, which leads to the pattern
                // branch below.
                sosInterval = 1000 - progress * 100;
                Log.d("kiemtra", sosInterval + "");
                sosButton.setText(progress + "");
                // Progress 0 switches from interval mode to the fixed pattern, which starts at
                // step 0 if SOS is enabled.
                if (progress == 0) {
                    if (sosIntervalRunning) {
                        handler.removeCallbacks(sosIntervalTask);
                        sosIntervalRunning = false;
                    }
                    sosButton.setText("SOS");
                    sosButton.setTextColor(getResources().getColor(R.color.color_red));
                    sosStep = 0;
                    if (sosEnabled && !sosPatternRunning) {
                        // Marked running when posted, so a quick drag does not post it twice.
                        sosPatternRunning = true;
                        handler.postDelayed(sosPatternTask, 50);
                    }
                } else {
                    // A nonzero value means interval mode, so the pattern is stopped first.
                    if (sosPatternRunning) {
                        handler.removeCallbacks(sosPatternTask);
                        sosPatternRunning = false;
                    }
                    // With SOS off only the text colour changes; the new interval is kept for the
                    // next sos tap.
                    if (!sosEnabled) {
                        sosButton.setTextColor(getResources().getColor(R.color.default_color));
                        return;
                    }
                    sosButton.setTextColor(getResources().getColor(R.color.color_value_sos));
                    // A running interval task reads the new sosInterval on its next cycle, so it
                    // is not posted again.
                    if (sosIntervalRunning) {
                        return;
                    }
                    sosIntervalRunning = true;
                    handler.postDelayed(sosIntervalTask, 50);
                }
                break;
        }
    }

    /**
     * Required by OnSeekBarChangeListener; all the handling happens in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
