/*
 * Lets the user tune a custom flash-blink pattern, try it in a live demo and save it. typeFlash
 * holds the mode: 0 is continuity, one flash followed by the chosen off time, and 1 is stop-break,
 * four 50 ms flashes followed by a pause of the chosen time. The seek bar turns its position into
 * an off time of 50 to 1500 ms and writes it to txtSleep. The demo reads that text on each burst,
 * and the save button stores it under a key for the mode. flashRunnable repeats through handler
 * while isRunning is set, and each stop path removes it from the handler.
 */
package com.welravio.oncallsmsforall.view;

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

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.flash.alert.flashlight.FlashHelper;
import app.flash.alert.settings.SettingsStore;
import app.flash.alert.util.AdManager;
import app.flash.alert.util.CancelFlashListener;
import app.flash.alert.util.FlashTypeChangeListener;
import app.flash.alert.util.SaveFlashListener;

import com.welravio.oncallsmsforall.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class CustomFlashAppActivity extends AppCompatActivity {

    public AdManager adManager;
    /**
     * True while the demo is scheduled; onPause leaves it set so that onResume can start the demo
     * again.
     */
    public boolean isRunning = false;
    public Handler handler = new Handler();
    /**
     * Used to place the save toast a quarter of the way down the screen and to size the dialog at
     * the screen width minus 100 px.
     */
    public Point screenSize;
    /**
     * Holds the off time in ms as text; the demo and the save button parse it with
     * Integer.parseInt, so it must stay an integer, which the seek bar listener keeps it.
     */
    public TextView txtSleep;
    /**
     * Stays -1 until onCreate sets 0 (continuity) or 1 (stop-break).
     */
    public int typeFlash=-1;
    /**
     * With continuity and 350 ms: 50 ms on plus 350 ms off is 400 ms, and the repost delay is 350
     * + 50, so bursts run back to back. With stop-break and 750 ms: eight 50 ms steps take 400 ms
     * and the delay is 750 + 400, so there is a 750 ms pause between bursts.
     */
    public Runnable flashRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // blink
                    for (int i = 1; i <= 8; i++) {

                        // Continuity mode stops after two steps, one on and one off, so each burst
                        // is a single flash whose off time comes from txtSleep.
                        if (typeFlash==0){
                            if (i > 2) break;
                        }
                        // Odd steps turn the light on for 50 ms and even steps turn it off, so a
                        // full eight-step burst gives four flashes and always ends with the light
                        // off.
                        if (i % 2 == 0) {
                            try {
                                FlashHelper.getInstance().light.turnOff();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                int duration=50;
                                if (typeFlash==0)
                                    duration = Integer.parseInt(txtSleep.getText().toString());
                                Thread.sleep(duration);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                FlashHelper.getInstance().light.turnOn();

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

            // The delay is read from txtSleep each time, so a seek bar change takes effect from
            // the next burst.
            handler.postDelayed(this,(typeFlash==0) ? (Integer.parseInt(txtSleep.getText().toString())+50) : (Integer.parseInt(txtSleep.getText().toString())+400));
        }
    };

    /**
     * Stops the demo first; when custom flash is enabled the screen finishes only after the
     * interstitial closes.
     */
    @Override
    public void onBackPressed() {

        if (isRunning) {
            handler.removeCallbacks(flashRunnable);
            isRunning = false;
        }

        if (SettingsStore.isCustomFlashEnabled(getApplicationContext())) {
            adManager.showAd(adManager.interstitialAd, new AdManager.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_flash_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = findViewById(R.id.back);
        String currentLanguage = Locale.getDefault().getLanguage();
        // Right-to-left languages get the mirrored back icon.
        if (currentLanguage.equals("ar") || currentLanguage.equals("fa") || currentLanguage.equals("ur")) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning) {
                    handler.removeCallbacks(flashRunnable);
                    isRunning = false;
                }
                onBackPressed();
            }
        });

        if (SettingsStore.isContinuityFlash(getApplicationContext())){
            typeFlash=0;
        }else {
            typeFlash=1;
        }
        LinearLayout adMobView = findViewById(R.id.adMobView);
        adManager = AdManager.getInstance(this);
        adManager.showBanner(2, adMobView, 8);

        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        Button checkRun = findViewById(R.id.test);
        SwitchCompat switchButton = findViewById(R.id.isCustomFlash);
        LinearLayout container = findViewById(R.id.action);
        if (SettingsStore.isCustomFlashEnabled(getApplicationContext())) {
            switchButton.setChecked(true);
            container.setVisibility(View.VISIBLE);
            adMobView.setVisibility(View.VISIBLE);
        }

        // The choice is saved at once; turning it off also stops a running demo and resets the
        // button text.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsStore.saveBoolean(getApplicationContext(), "CustomFlashApp", isChecked);

                if (isChecked) {
                    container.setVisibility(View.VISIBLE);
                    adMobView.setVisibility(View.VISIBLE);
                }
                else {
                    if (isRunning) {
                        checkRun.setText(R.string.text_button_run_demo);
                        handler.removeCallbacks(flashRunnable);
                        isRunning = false;
                    }
                    container.setVisibility(View.GONE);
                    adMobView.setVisibility(View.GONE);
                }
            }
        });

        final TextView txtTypeFlash = findViewById(R.id.content_type_flash);
        final SeekBar seekBar = findViewById(R.id.timeSleep);
        txtSleep = findViewById(R.id.timeflashOff);
        final Button reset= findViewById(R.id.reset);
        if (typeFlash==0){
            txtTypeFlash.setText(R.string.content_check_type_flash_continuity);
            // Progress is (1500 - time) / 50, e.g. 350 gives 23 and 750 gives 15, the same
            // positions reset uses. The listener is set only later, so this initial position does
            // not fire it.
            txtSleep.setText(SettingsStore.getContinuityTime(getApplicationContext())+"");
            seekBar.setProgress((1500-SettingsStore.getContinuityTime(CustomFlashAppActivity.this))/50);
            // The reset button looks unselected when the stored time is already the mode's
            // default, 350 ms for continuity and 750 ms for stop-break.
            if (SettingsStore.getContinuityTime(getApplicationContext())==350) {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                reset.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
            }
            else {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                reset.setTextColor(getResources().getColor(R.color.default_color));
            }
        }else {
            txtTypeFlash.setText(R.string.content_check_type_flash_stopBreak);
            txtSleep.setText(SettingsStore.getStopBreakTime(getApplicationContext())+"");
            seekBar.setProgress((1500-SettingsStore.getStopBreakTime(CustomFlashAppActivity.this))/50);
            if (SettingsStore.getStopBreakTime(getApplicationContext())==750) {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                reset.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
            }
            else {
                reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                reset.setTextColor(getResources().getColor(R.color.default_color));
            }
        }

        // Toggles the demo and the button text together with isRunning.
        checkRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRunning) {
                    handler.post(flashRunnable);
                    isRunning = true;
                    checkRun.setText(R.string.text_button_pause);

                } else {
                    // A burst already under way still ends with the light off.
                    handler.removeCallbacks(flashRunnable);
                    isRunning = false;
                    checkRun.setText(R.string.text_button_run_demo);
                }


            }
        });
        // Saves the pattern: stops the demo, stores the current off time under the mode's key and
        // records the mode, then shows a custom success toast.
        View buttonStop=findViewById(R.id.stop);
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRunning) {
                    handler.removeCallbacks(flashRunnable);
                    isRunning = false;
                    checkRun.setText(R.string.text_button_run_demo);
                }
                int sleepTime=Integer.parseInt(txtSleep.getText().toString());
                if (typeFlash==0) {
                    SettingsStore.saveInt(getApplicationContext(), "TSleepCFlashCApp", sleepTime);
                    SettingsStore.saveBoolean(getApplicationContext(), "TypeFlashCustomApp",true);
                } else {
                    SettingsStore.saveInt(getApplicationContext(), "TSleepCFlashSApp", sleepTime);
                    SettingsStore.saveBoolean(getApplicationContext(), "TypeFlashCustomApp",false);
                }
                Toast toast =new Toast(getApplicationContext());
                View toastLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_success_save,null);
                TextView text=toastLayout.findViewById(R.id.txt);
                text.setText(R.string.toast_save_success);
                toast.setView(toastLayout);
                toast.setGravity(Gravity.TOP, 0, screenSize.y/4);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        // Opens the mode picker with the views it may update.
        findViewById(R.id.typeFlashBlink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showFlashTypeDialog(txtTypeFlash,txtSleep,seekBar);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    // progress maps to 1500..50 ms in steps of 50
                    int offTime = 50;
                    // Progress 1 maps to 1500 and 30 maps to 50, which is the same as the general
                    // formula 1500 - progress*50 except at 1 (1450); progress 0 also gives 1500.
                    if (progress == 1)
                        offTime = 1500;
                    else if (progress == 30)
                        offTime = 50;
                    else offTime = 1500 - progress * 50;
                    txtSleep.setText(offTime + "");

                    if (typeFlash == 0) {
                        if (offTime == 350) {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                            reset.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
                        }
                        else {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                            reset.setTextColor(getResources().getColor(R.color.default_color));
                        }
                    }else {
                        if (offTime == 750) {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_btn_unselect));
                            reset.setTextColor(getResources().getColor(R.color.color_txt_test_flash));
                        }
                        else {
                            reset.setBackground(getResources().getDrawable(R.drawable.bg_style_default));
                            reset.setTextColor(getResources().getColor(R.color.default_color));
                        }
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Setting the progress fires the listener: 1500 - 23*50 = 350 and 1500 - 15*50 = 750,
        // which updates txtSleep and the reset button style.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeFlash==0) {
                    seekBar.setProgress(23);
                }
                else seekBar.setProgress(15);
            }
        });
    }
    /**
     * Opens the mode picker at the screen width minus 100 px with the current mode checked; the
     * radio group and the OK and Cancel buttons get listener objects that are given this activity.
     * Because it is not cancelable, back presses and outside touches don't close it.
     */
    void showFlashTypeDialog(final TextView txtTitle, final TextView txtSleepFlash, final SeekBar seekBar){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_flash_blink,null);
        dialog.setContentView(view,new LinearLayout.LayoutParams(screenSize.x-100,Toolbar.LayoutParams.WRAP_CONTENT));

        RadioGroup radioGroup=view.findViewById(R.id.select);
        RadioButton radioContinuity=view.findViewById(R.id.continuity);
        RadioButton radioStopBreak=view.findViewById(R.id.stopBreak);
        if (typeFlash==0)
            radioContinuity.setChecked(true);
        else radioStopBreak.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new FlashTypeChangeListener(this));
        view.findViewById(R.id.ok).setOnClickListener(new SaveFlashListener(this,dialog,seekBar,txtSleepFlash,txtTitle));
        view.findViewById(R.id.cancel).setOnClickListener(new CancelFlashListener(this,dialog));

        dialog.setCancelable(false);
        dialog.show();


    }
    /**
     * Sets up the flash helper on each start, before any demo can run; if it fails the error is
     * printed, and the demo's light calls then fail inside their own catch blocks.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            FlashHelper.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A running demo holds off while the screen is hidden and goes on in onResume.
        if (isRunning) {
            handler.removeCallbacks(flashRunnable);
        }
    }

    /**
     * Starts a demo that was running before the pause again, at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRunning) {
            handler.post(flashRunnable);
        }
    }
}
