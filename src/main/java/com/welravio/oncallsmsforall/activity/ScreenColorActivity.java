/*
 * Turns the screen into a coloured light. One bar picks the background colour, a second bar sets
 * this window's brightness, and two blink modes repaint views on a timer. Both blink runnables
 * repost themselves on one shared Handler: one steps through a colour array every 300 ms, the
 * other swaps two colour bands every 100 ms. The toggle and back listeners receive this activity
 * and drive the public fields and methods. The brightness read at start-up lets resetScreenState
 * put the bar back where the system setting has it.
 */
package com.welravio.oncallsmsforall.activity;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.utility.ColorSeekBar;

import app.flash.listeners.PoliceBlinkToggleListener;
import app.flash.listeners.ScreenColorBackListener;
import app.flash.listeners.ScreenColorToggleListener;

public class ScreenColorActivity extends AppCompatActivity {

    public ColorSeekBar colorSeekBar, brightnessSeekBar;
    public RelativeLayout mainLayout;
    public LinearLayout seekBarLayout, policeBlinkLayout;
    public ImageView screenBlinkIcon, policeBlinkButton, backHomeButton, colorPoliceTopView, colorPoliceBottomView;
    public WindowManager.LayoutParams windowParams;

    public boolean screenBlinkActive = false, policeBlinkActive = false;

    /**
     * Created on the main thread during construction, so every posted runnable touches the views
     * on the UI thread.
     */
    public Handler handler = new Handler();

    public int blinkIndex = 0;

    // police screen blink
    public int policeToggleState = 0;

    public float originalBrightness;
    public TypedArray materialColors;

    /**
     * Paints the next entry of material_colors, using red if an entry is not a colour, and wraps
     * after the last one. With five colours the index runs 0, 1, 2, 3, 4, 0, one step every 300
     * ms.
     */
    public Runnable screenBlinkRunnable = new Runnable() {
        @Override
        public void run() {
            mainLayout.setBackgroundColor(materialColors.getColor(blinkIndex, getResources().getColor(R.color.color_red)));
            if (blinkIndex == materialColors.length() - 1)
                blinkIndex = 0;
            else
                blinkIndex++;
            // run looper
            handler.postDelayed(this, 300);
        }
    };

    public Runnable policeBlinkRunnable = new Runnable() {
        @Override
        public void run() {

            // The state flips between 0 and 1 on each run, so every 100 ms the default colour
            // moves between the top and bottom bands.
            if (policeToggleState == 0) {
                policeToggleState = 1;
                colorPoliceTopView.setBackgroundColor(getResources().getColor(R.color.default_color));
                colorPoliceBottomView.setBackgroundColor(getResources().getColor(R.color.color_four));
            } else {
                policeToggleState = 0;
                colorPoliceTopView.setBackgroundColor(getResources().getColor(R.color.color_five));
                colorPoliceBottomView.setBackgroundColor(getResources().getColor(R.color.default_color));
            }

            // run looper
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_screen_color);

        colorSeekBar = findViewById(R.id.colorSeekBar);
        brightnessSeekBar = findViewById(R.id.screenBrightness);
        mainLayout = findViewById(R.id.main);
        seekBarLayout = findViewById(R.id.itemSeekBar);
        policeBlinkLayout = findViewById(R.id.viewPoliceBlink);
        screenBlinkIcon = findViewById(R.id.icScreenBlink);
        policeBlinkButton = findViewById(R.id.icPoliceBlink);
        backHomeButton = findViewById(R.id.back_home);
        colorPoliceTopView = findViewById(R.id.colorPoliceTop);
        colorPoliceBottomView = findViewById(R.id.colorPoliceBottom);

        windowParams = getWindow().getAttributes();
        materialColors = getResources().obtainTypedArray(R.array.material_colors);

        try {
            // The starting brightness comes from the system setting. If the setting is missing,
            // originalBrightness stays 0 and the bar keeps its own default position.
            // The setting runs 0-255; it is kept here as 0-100.
            originalBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100f / 255f;
            updateBrightnessBar();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // set color select
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int progress, int color) {
                mainLayout.setBackgroundColor(color);
            }
        });

        // set brightness select
        brightnessSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int progress, int color) {

                // The bar is inverted. Progress 0 gives level 100 and brightness 1.0 (full);
                // progress 30 gives 0.7; progress 100 gives 0.0.
                double level = (100 - progress);
                setBrightness((float) (0.01 * level));
            }
        });

        screenBlinkIcon.setOnClickListener(new ScreenColorToggleListener(ScreenColorActivity.this));

        policeBlinkButton.setOnClickListener(new PoliceBlinkToggleListener(ScreenColorActivity.this));

        backHomeButton.setOnClickListener(new ScreenColorBackListener(ScreenColorActivity.this));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Before KitKat only the navigation bar is hidden. From KitKat on, immersive mode is
        // added, so the bar stays hidden while the user interacts with the screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both blink loops repost themselves, so they end only here once the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public final void setBrightness(float brightness) {

        // A value from 0 to 1 overrides the system brightness for this window only.
        // BRIGHTNESS_OVERRIDE_NONE returns the window to the system setting.
        windowParams.screenBrightness = brightness;
        getWindow().setAttributes(windowParams);
    }

    public final void updateBrightnessBar() {

        if (originalBrightness <= 100) {

            // The bar position is inverted in the same way as the brightness listener, and the
            // cast truncates. For example, a brightness of 50.2 gives 49.8, which becomes position
            // 49.
            int position = (int) (100 - originalBrightness);

            brightnessSeekBar.setColorBarPosition(position);
        } else {
            // Any value above 100 puts the bar at position 0.
            brightnessSeekBar.setColorBarPosition(0);
        }
    }

    /**
     * Ends a blink mode: the window follows the system brightness again, and the brightness bar
     * shows that value.
     */
    public final void resetScreenState() {
        updateBrightnessBar();
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }
}
