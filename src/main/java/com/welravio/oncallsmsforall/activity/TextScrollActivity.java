/*
 * Shows full-screen scrolling text set up in TextScrollSettingActivity. The text, a size fraction
 * and a color resource arrive as intent extras, and the text size is derived from the screen
 * height. A ScrollRunnable posted to the view starts the scroll once the view has been laid out.
 * On KitKat and later the system UI flags are reapplied whenever the bars reappear or the window
 * regains focus, so the screen stays full.
 */
package com.welravio.oncallsmsforall.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welravio.oncallsmsforall.R;

import app.flash.listeners.TextScrollClickListener;

public class TextScrollActivity extends AppCompatActivity {

    public CountDownTimer timer;
    public int sdkVersion;
    public int ready;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sdkVersion = Build.VERSION.SDK_INT;
        if (this.sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Whenever the fullscreen bit is cleared, for example after the user reveals
                    // the bars, the same flags are applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
        ready = 1;
        setContentView(R.layout.activity_text_scroll);
        TextView textView = findViewById(R.id.txt_content);
        ImageView imageView = findViewById(R.id.appCompatImageView);
        Point size = app.util.DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
        Intent intent = getIntent();
        textView.setText(intent.getStringExtra("text"));
        // The extra is a fraction of the screen height in pixels, divided by scaledDensity because
        // setTextSize takes sp. For example, 0.4 of a 1080-pixel height at scaledDensity 3 gives
        // 144 sp. A missing extra gives 0.
        textView.setTextSize(size.y * intent.getFloatExtra("textSize", 0.0f) / getResources().getDisplayMetrics().scaledDensity);
        textView.setTextColor(getResources().getColor(intent.getIntExtra("textColor", 0)));
        int navigationBarHeight = c.i.b.AppUtils.getNavigationBarHeight(this);
        // The background spans the screen width plus the navigation bar height; the same height
        // goes to ScrollRunnable as its extra inset.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(size.x + navigationBarHeight, size.y));
        // Posting waits until the view is measured, so ScrollRunnable reads the real text width.
        textView.post(new ScrollRunnable(size.x, textView, navigationBarHeight));
        this.timer = new CountDownTimer(1500, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                TextScrollActivity.this.ready = 1;
            }
        };
        findViewById(R.id.layout_parent).setOnClickListener(new TextScrollClickListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

}
