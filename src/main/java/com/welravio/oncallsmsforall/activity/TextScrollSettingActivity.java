/*
 * Lets the user set up the scrolling text. A preview line scrolls while buttons, a seek bar and a
 * text field adjust it through listener classes that receive this activity. The static scrollRange
 * and scrollSpeed are read by each ScrollRunnable when it runs, so their values here also drive
 * the full-screen scroll; onCreate resets them each time. startFullSceen sends the text, size and
 * color to TextScrollActivity and saves the text as "text_led", which onCreate restores. Back,
 * from either the key or the button, shows an interstitial and finishes from its close callback.
 */
package com.welravio.oncallsmsforall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.view.NoPaddingTextView;

import app.ads.AdManager;
import app.billing.AppPreferences;
import app.flash.listeners.TextChangeWatcher;
import app.flash.listeners.ScrollSpeedSeekListener;
import app.flash.listeners.TextSizeDecreaseListener;
import app.flash.listeners.TextSizeIncreaseListener;
import app.flash.listeners.TransLeftRightListener;
import app.flash.listeners.TransRightLeftListener;

public class TextScrollSettingActivity extends AppCompatActivity {

    public NoPaddingTextView previewText;
    public ImageButton increaseButton;
    public ImageButton minusButton;

    public Point screenSize;
    public ImageButton transLeftRightButton;
    public ImageButton transRightLeftButton;
    public EditText textInput;
    public AppCompatImageView bgImage;

    /**
     * Text height as a fraction of the screen height, starting at 0.4; it is sent as the textSize
     * extra.
     */
    public float textSize;
    /**
     * A color resource id, not a color value; each use resolves it with getResources().getColor.
     */
    public int textColorRes = R.color.clor_text_trans_1;
    /**
     * Start and end values for the ScrollRunnable animator, multiplied by its offset; the default
     * 0 to -1 moves the text one full offset to the left on each loop.
     */
    public static float[] scrollRange;
    /**
     * Milliseconds per pixel of the wider of the text and the screen. At 3, with a 1080-pixel
     * screen and narrower text, one loop takes 3240 ms.
     */
    public static long scrollSpeed;

    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialAt(AdManager.getInstance(this).textScrollInterstitialIndex, new AdManager.Callback() {
            @Override
            public void onAdClosed() {
                TextScrollSettingActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_scroll_setting);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextScrollSettingActivity.this.onBackPressed();
            }
        });
        this.textSize = 0.4f;
        // Reset on every create, so values from an earlier visit do not carry over.
        scrollRange = new float[]{0.0f, -1.0f};
        scrollSpeed = 3;
        this.previewText = findViewById(R.id.txt_content);
        this.textInput = findViewById(R.id.editText);
        this.bgImage = findViewById(R.id.appCompatImageView);
        this.screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(this.screenSize);
        this.bgImage.setLayoutParams(new RelativeLayout.LayoutParams(this.screenSize.x, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The preview gets no inset, unlike the full-screen scroll, which adds the navigation bar
        // height.
        scrollText(this.previewText, this.screenSize.x, 0);
        this.minusButton = findViewById(R.id.btn_minus_text);
        this.increaseButton = findViewById(R.id.btn_increase_text);
        this.minusButton.setOnClickListener(new TextSizeDecreaseListener(this));
        this.increaseButton.setOnClickListener(new TextSizeIncreaseListener(this));
        this.transLeftRightButton = findViewById(R.id.trans_left_right);
        this.transRightLeftButton = findViewById(R.id.trans_right_left);
        this.transLeftRightButton.setOnClickListener(new TransLeftRightListener(this));
        this.transRightLeftButton.setOnClickListener(new TransRightLeftListener(this));
        this.textInput.addTextChangedListener(new TextChangeWatcher(this));
        ((SeekBar) findViewById(R.id.custom_thum_seekbar)).setOnSeekBarChangeListener(new ScrollSpeedSeekListener(this));
        // The TextChangeWatcher is already attached, so it also sees this restored text.
        String preference = AppPreferences.getStringPreference(this, "text_led", "");
        if (preference != null && !preference.isEmpty()) {
            this.textInput.setText(preference);
        }
    }

    public void startFullSceen(View v) {
        // Line breaks become spaces so the text stays on one line; an empty result shows a toast
        // instead of starting the scroll.
        String text = this.textInput.getText().toString().replace("\n", " ").replace("\r", " ");
        if (!text.isEmpty()) {
            Intent intent = new Intent(this, TextScrollActivity.class);
            intent.putExtra("text", text);
            intent.putExtra("textSize", this.textSize);
            intent.putExtra("textColor", this.textColorRes);
            startActivity(intent);
            // The text is saved only when a full-screen scroll actually starts.
            AppPreferences.setStringPreference(this, "text_led", text);
            return;
        }
        c.i.b.AppUtils.showToast(this, R.string.content_toast_texttospeechactivity);
    }

    /**
     * Both this preview and TextScrollActivity start their scroll through a posted ScrollRunnable,
     * which runs after the view is laid out.
     */
    public static void scrollText(TextView textView, int screenWidth, int bottomInset) {
        textView.post(new ScrollRunnable(screenWidth, textView, bottomInset));
    }

    public void changeColor(View v) {
        final Dialog dialog = new Dialog(this);
        // No title, and the transparent background leaves only the layout's own
        // shape showing.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_color_text_trans, null);
        // The dialog is the screen width minus 100 pixels wide, with height fitted to its content.
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(this.screenSize.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ten color views share this listener and each maps to its own resource; after
                // the choice the preview is recolored and the dialog closes.
                switch (view.getId()) {
                    case R.id.color1:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_1;
                        break;
                    case R.id.color10:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_10;
                        break;
                    case R.id.color2:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_2;
                        break;
                    case R.id.color3:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_3;
                        break;
                    case R.id.color4:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_4;
                        break;
                    case R.id.color5:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_5;
                        break;
                    case R.id.color6:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_6;
                        break;
                    case R.id.color7:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_7;
                        break;
                    case R.id.color8:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_8;
                        break;
                    case R.id.color9:
                        TextScrollSettingActivity.this.textColorRes = R.color.clor_text_trans_9;
                        break;
                }
                TextScrollSettingActivity.this.previewText.setTextColor(TextScrollSettingActivity.this.getResources().getColor(TextScrollSettingActivity.this.textColorRes));
                dialog.dismiss();
            }
        };
        dialogView.findViewById(R.id.color1).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color2).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color3).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color4).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color5).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color6).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color7).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color8).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color9).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.color10).setOnClickListener(onClickListener);
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
