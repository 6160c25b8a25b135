/*
 * Runs a settings screen for a custom flash mode: a switch turns the mode on, a dialog picks one
 * of two blink types, a seek bar sets an off time in milliseconds, a demo blinks the camera flash
 * with those values, and a save button writes them to AppPreferences. The current type lives in
 * flashType and the current off time in the text of flashOffTimeView; the seek bar, demo, save
 * button and back handling all read these two. savedType and savedTime hold the last saved pair,
 * so leaving with different values shows a not-saved toast. The demo is flashRunnable posted on
 * the main Handler and gated by running; onPause removes it and onResume posts it again while
 * running stays set.
 */
package com.welravio.oncallsmsforall.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import c.i.b.AppUtils;

import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;
import app.billing.AppPreferences;
import app.billing.FlashManager;
import app.flash.listeners.DismissListener;
import app.flash.listeners.ModeRadioListener;
import app.flash.listeners.SeekBarDialogListener;

import java.util.Locale;

public class CustomFlashAppActivity extends AppCompatActivity {

    /**
     * Created in onCreate and released in onDestroy, so onDestroy depends on onCreate having run.
     */
    public AdManager adHelper;
    /**
     * Screen size in pixels, read once in onCreate; it sets the save toast's vertical offset and
     * the type dialog's width.
     */
    public Point screenSize;
    public boolean running = false;
    public Handler handler = new Handler();
    /**
     * Type as last saved or as loaded in onCreate; compared with flashType on leaving to decide
     * whether to warn.
     */
    public int savedType = -1;
    /**
     * Off time as last saved, kept as the exact text of flashOffTimeView so it can be compared by
     * string on leaving.
     */
    public String savedTime = "";
    /**
     * 0 or 1 after onCreate; 0 uses the "TSleepCFlashCApp" delay with default 350, and 1 uses
     * "TSleepCFlashSApp" with default 750.
     */
    public int flashType = -1;
    /**
     * Its text is the single source of the off time: written by the seek bar, parsed by save, by
     * the demo thread and by the repost delay.
     */
    public TextView flashOffTimeView;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_flash_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ImageView back = findViewById(R.id.back);
        final String lang = Locale.getDefault().getLanguage();
        // For Arabic, Persian and Urdu locales the back arrow is swapped for a mirrored drawable.
        if (lang.equals("ar") || lang.equals("fa") || lang.equals("ur")) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    handler.removeCallbacks(flashRunnable);
                    running = false;
                }
                onBackPressed();
            }
        });
        // The stored boolean picks the type: true means 0 and false means 1.
        if (AppPreferences.isCustomFlashAppType(getApplicationContext())) {
            flashType = 0;
        } else {
            flashType = 1;
        }
        savedType = flashType;
        final LinearLayout adMobView = findViewById(R.id.adMobView);
        adHelper = AdManager.getInstance(this);
        adHelper.showBanner(2, adMobView, 8);
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        final Button test = findViewById(R.id.test);
        final SwitchCompat isCustomFlash = findViewById(R.id.isCustomFlash);
        final LinearLayout action = findViewById(R.id.action);
        // Both the action panel and the banner stay at their layout default unless the mode is on.
        if (AppPreferences.isCustomFlashApp(getApplicationContext())) {
            isCustomFlash.setChecked(true);
            action.setVisibility(View.VISIBLE);
            adMobView.setVisibility(View.VISIBLE);
        }
        // Each toggle is written to the "CustomFlashApp" preference at once, with no need for the
        // save button.
        isCustomFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AppPreferences.setBooleanPreference(getApplicationContext(), "CustomFlashApp", isChecked);
                if (isChecked) {
                    action.setVisibility(View.VISIBLE);
                    adMobView.setVisibility(View.VISIBLE);
                }
                else {
                    // Turning the mode off stops a running demo, since its controls are about to
                    // be hidden.
                    if (running) {
                        test.setText(R.string.text_button_run_demo);
                        handler.removeCallbacks(flashRunnable);
                        running = false;
                    }
                    action.setVisibility(View.GONE);
                    adMobView.setVisibility(View.GONE);
                }
            }
        });
        final TextView textView = findViewById(R.id.content_type_flash);
        final SeekBar seekBar = findViewById(R.id.timeSleep);
        flashOffTimeView = findViewById(R.id.timeflashOff);
        final Button reset = findViewById(R.id.reset);
        final int[] color;
        if (flashType == 0) {
            textView.setText(R.string.content_check_type_flash_continuity);
            flashOffTimeView.setText("" + AppPreferences.getSleepFlashCameraDelay(getApplicationContext()));
            // Inverts the seek bar mapping: a stored 350 gives (1500 - 350) / 50 = 23, and 750
            // gives 15.
            seekBar.setProgress((1500 - AppPreferences.getSleepFlashCameraDelay(CustomFlashAppActivity.this)) / 50);
            // Reset gets the bg_btn_unselect look when the stored value equals the type's default
            // and the default style otherwise; the seek bar listener keeps this in step later.
            if (AppPreferences.getSleepFlashCameraDelay(getApplicationContext()) == 350) {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                color = new int[]{getResources().getColor(R.color.color_txt_test_flash)};
            } else {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                color = new int[]{getResources().getColor(R.color.default_color)};
            }
        } else {
            textView.setText(R.string.content_check_type_flash_stopBreak);
            flashOffTimeView.setText("" + AppPreferences.getSleepFlashSoundDelay(getApplicationContext()));
            seekBar.setProgress((1500 - AppPreferences.getSleepFlashSoundDelay(CustomFlashAppActivity.this)) / 50);
            if (AppPreferences.getSleepFlashSoundDelay(getApplicationContext()) == 750) {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                color = new int[]{getResources().getColor(R.color.color_txt_test_flash)};
            } else {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                color = new int[]{getResources().getColor(R.color.default_color)};
            }
        }
        reset.setTextColor(color[0]);
        // Taken after the text is set, so the baseline matches what the seek bar writes for an
        // untouched value.
        savedTime = flashOffTimeView.getText().toString();
        // Toggles the demo: the first tap posts flashRunnable at once and the next removes it.
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!running) {
                    handler.post(flashRunnable);
                    running = true;
                    test.setText(R.string.text_button_pause);
                } else {
                    handler.removeCallbacks(flashRunnable);
                    running = false;
                    test.setText(R.string.text_button_run_demo);
                }
            }
        });
        Button stop = findViewById(R.id.stop);
        // Saving first stops any demo, then stores the time and the type flag so the stored type
        // matches flashType.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (running) {
                    handler.removeCallbacks(flashRunnable);
                    running = false;
                    test.setText(R.string.text_button_run_demo);
                }
                // The text is only ever set from an int, so it parses back to the same number.
                int sleepTime = Integer.parseInt(flashOffTimeView.getText().toString());
                if (flashType == 0) {
                    AppPreferences.setIntPreference(getApplicationContext(), "TSleepCFlashCApp", sleepTime);
                    AppPreferences.setBooleanPreference(getApplicationContext(), "TypeFlashCustomApp", true);
                } else {
                    AppPreferences.setIntPreference(getApplicationContext(), "TSleepCFlashSApp", sleepTime);
                    AppPreferences.setBooleanPreference(getApplicationContext(), "TypeFlashCustomApp", false);
                }
                Toast toast = new Toast(getApplicationContext());
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View layout = inflater.inflate(R.layout.toast_success_save, null);
                TextView text = layout.findViewById(R.id.txt);
                text.setText(R.string.toast_save_success);
                toast.setView(layout);
                // The custom toast sits at the top, a quarter of the screen height down; e.g. on a
                // 2000-pixel-high screen it is offset 500.
                toast.setGravity(Gravity.TOP, 0, screenSize.y / 4);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                // Moves the baseline to what was just stored, so leaving now shows no not-saved
                // toast.
                savedType = flashType;
                savedTime = String.valueOf(sleepTime);
            }
        });
        findViewById(R.id.typeFlashBlink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(CustomFlashAppActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final View dialogView = LayoutInflater.from(CustomFlashAppActivity.this).inflate(R.layout.dialog_type_flash_blink, null);
                // The dialog is 100 pixels narrower than the screen and as tall as its content.
                dialog.setContentView(dialogView, new LinearLayout.LayoutParams(screenSize.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                RadioGroup radioGroup = dialogView.findViewById(R.id.select);
                RadioButton radioContinuity = dialogView.findViewById(R.id.continuity);
                RadioButton radioStopBreak = dialogView.findViewById(R.id.stopBreak);
                if (flashType == 0) radioContinuity.setChecked(true);
                else radioStopBreak.setChecked(true);
                radioGroup.setOnCheckedChangeListener(new ModeRadioListener(CustomFlashAppActivity.this));
                dialogView.findViewById(R.id.ok).setOnClickListener(new SeekBarDialogListener(CustomFlashAppActivity.this, dialog, seekBar, flashOffTimeView, textView));
                // The radio writes flashType at once, so cancel puts back the type the dialog
                // opened with before it closes.
                final int typeBefore = flashType;
                final DismissListener dismissListener = new DismissListener(CustomFlashAppActivity.this, dialog);
                dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flashType = typeBefore;
                        dismissListener.onClick(v);
                    }
                });
                // With cancelling off, the back key and outside touches can't close the dialog, so
                // it closes only through ok or the cancel handler that restores flashType.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Maps the progress step to an off time between 50 and 1500 ms
                    final int offTime;
                    // Progress 1 is pinned to 1500 and 30 to 50; other steps follow 1500 - progress * 50,
                    // e.g. 10 gives 1000. Progress 0 yields 1500 as well.
                    if (progress == 1) offTime = 1500;
                    else if (progress == 30) offTime = 50;
                    else offTime = 1500 - progress * 50;
                    flashOffTimeView.setText("" + offTime);
                    // Repeats the reset styling from onCreate for each new value, using 350 as the
                    // default for type 0 and 750 for type 1.
                    if (flashType == 0) {
                        if (offTime == 350) {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                            reset.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
                        } else {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                            reset.setTextColor(getResources().getColor(R.color.default_color));
                        }
                    } else {
                        if (offTime == 750) {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                            reset.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
                        } else {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                            reset.setTextColor(getResources().getColor(R.color.default_color));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting progress fires onProgressChanged, which writes the default: 23 gives
                // 1500 - 1150 = 350 and 15 gives 1500 - 750 = 750.
                if (flashType == 0)
                    seekBar.setProgress(23);
                else
                    seekBar.setProgress(15);
            }
        });
    }

    // Blinks the flash on a background thread and reschedules itself while the demo runs
    public Runnable flashRunnable = new Runnable() {
        @Override
        public void run() {
            // The on/off sleeps run on a new thread so the main thread is not blocked.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // Odd steps turn the flash on for 50 ms and even steps turn it off. Type 0
                    // runs two steps, one flash followed by the off time; type 1 runs eight, four
                    // 50 ms flashes with 50 ms gaps, about 400 ms in all.
                    for (int i = 1; i <= (flashType == 0 ? 2 : 8); i++) {
                        if (i % 2 == 0) {
                            try {
                                FlashManager.getInstance().flashController.turnOff();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Type 0 reads the off time from the view at each off step, so a
                                // seek bar move applies on the next cycle.
                                Thread.sleep(flashType == 0 ? Integer.parseInt(flashOffTimeView.getText().toString()) : 50);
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
            });
            t.start();
            // The next cycle starts after the burst plus the off time: type 0 with 350 repeats
            // every 400 ms, and type 1 with 750 every 1150 ms.
            handler.postDelayed(this, flashType == 0 ? Integer.parseInt(flashOffTimeView.getText().toString()) + 50 : Integer.parseInt(flashOffTimeView.getText().toString()) + 400);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // A running demo holds off while the screen is hidden and goes on in onResume.
        if (running) {
            handler.removeCallbacks(flashRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts again only if the demo was running when the activity paused, because onPause
        // leaves running set.
        if (running) {
            handler.post(flashRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner shown in onCreate.
        adHelper.destroyBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The flash is set up each time the activity starts; a failure is only printed, and
            // later turnOn and turnOff calls are wrapped in their own catches.
            FlashManager.getInstance().init(CustomFlashAppActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the demo before leaving so the runnable does not keep reposting after finish.
        if (running) {
            handler.removeCallbacks(flashRunnable);
            running = false;
        }
        // With the mode on, an interstitial is shown and the warning and finish wait for its close
        // callback; with it off, both happen at once.
        if (AppPreferences.isCustomFlashApp(getApplicationContext())) {
            adHelper.showInterstitialAt(adHelper.advancedSettingsBackInterstitialIndex, new AdManager.Callback() {
                @Override
                public void onAdClosed() {
                    // Warns if either the type or the off time text differs from the last saved
                    // pair, e.g. the seek bar was moved to 400 but not saved.
                    if (savedType != flashType || !savedTime.equals(flashOffTimeView.getText().toString())) {
                        AppUtils.showToast(CustomFlashAppActivity.this, R.string.toast_do_not_save);
                    }
                    finish();
                }
            });
        } else {
            if (savedType != flashType || !savedTime.equals(flashOffTimeView.getText().toString())) {
                AppUtils.showToast(CustomFlashAppActivity.this, R.string.toast_do_not_save);
            }
            finish();
        }
    }
}
