/*
 * Fills the delay seek bar, its value label and its type label for the current flash mode after
 * the dialog closes. It reads the stored delay for that mode from AppPreferences.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.billing.AppPreferences;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.CustomFlashAppActivity;

public class SeekBarDialogListener implements View.OnClickListener {
    public final CustomFlashAppActivity activity;
    public final Dialog dialog;
    public final SeekBar seekBar;
    public final TextView valueText;
    public final TextView typeText;

    public SeekBarDialogListener(CustomFlashAppActivity activity, Dialog dialog,
                                 SeekBar seekBar, TextView valueText, TextView typeText) {
        this.activity = activity;
        this.dialog = dialog;
        this.seekBar = seekBar;
        this.valueText = valueText;
        this.typeText = typeText;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first in every case, even when no flash type is chosen and
        // nothing else changes.
        dialog.dismiss();

        // -1 means no flash type has been chosen
        if (activity.flashType == -1) return;

        if (activity.flashType == 1) {
            // The bar position is the stored delay taken from 1500, in steps of 50, with integer
            // division. A delay of 300 gives 1200 / 50 = 24, and 320 gives 1180 / 50 = 23.
            int reversedDelay = 1500 - AppPreferences.getSleepFlashSoundDelay(activity.getApplicationContext());
            seekBar.setProgress(reversedDelay / 50);
            // The label shows the raw stored delay, not the bar position.
            valueText.setText("" + AppPreferences.getSleepFlashSoundDelay(activity.getApplicationContext()));
            typeText.setText(R.string.content_check_type_flash_stopBreak);
            return;
        }

        // Any flash type other than -1 and 1 reaches this branch, and it uses the camera delay in
        // place of the sound delay.
        typeText.setText(R.string.content_check_type_flash_continuity);
        int reversedDelay = 1500 - AppPreferences.getSleepFlashCameraDelay(activity.getApplicationContext());
        seekBar.setProgress(reversedDelay / 50);
        valueText.setText("" + AppPreferences.getSleepFlashCameraDelay(activity.getApplicationContext()));
    }
}
