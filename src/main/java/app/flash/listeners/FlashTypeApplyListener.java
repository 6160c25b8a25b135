/*
 * Applies the pattern FlashAlertTypeListener stored in pendingFlashType. It closes the dialog,
 * saves TypeBlinkFlash and sets stopBreakMode, then reloads both seek bars and their labels from
 * the saved values for that pattern: stop-break values for 1 and continuity values for 0.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import app.billing.AppPreferences;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class FlashTypeApplyListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FlashAlertActivity activity;

    public FlashTypeApplyListener(FlashAlertActivity activity, Dialog flashTypeDialog) {

        this.activity = activity;
        this.dialog = flashTypeDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // A value of -1 skips everything except the dismissal, so the saved type and the controls
        // stay as they were.
        if (activity.pendingFlashType != -1) {
            AppPreferences.setIntPreference(activity, "TypeBlinkFlash", activity.pendingFlashType);

            // the delay seek bar runs backwards from 1500 ms in steps of 50 ms
            if (activity.pendingFlashType == 1) {
                activity.stopBreakMode = true;
                int delayTime = AppPreferences.getFlashStopBreakDelay(activity);
                // For example, a stored delay of 750 ms gives progress (1500 - 750) / 50 = 15,
                // while the label shows the raw milliseconds.
                activity.flashOffSeekBar.setProgress((1500 - delayTime) / 50);
                activity.timeFlashOff.setText("" + AppPreferences.getFlashStopBreakDelay(activity));
                activity.flashBlinkSeekBar.setProgress(AppPreferences.getCountBlinkFlashStopBreak(activity));
                activity.timeFlashBlink.setText("" + AppPreferences.getCountBlinkFlashStopBreak(activity));
                activity.contentTypeFlash.setText(R.string.content_check_type_flash_stopBreak);
            } else {
                activity.stopBreakMode = false;
                activity.contentTypeFlash.setText(R.string.content_check_type_flash_continuity);
                int delayTime = AppPreferences.getOffFlashContinuityTime(activity);
                activity.flashOffSeekBar.setProgress((1500 - delayTime) / 50);
                activity.timeFlashOff.setText("" + AppPreferences.getOffFlashContinuityTime(activity));
                // The blink seek bar takes the stored count directly, with no scaling, and its
                // label repeats that count.
                activity.flashBlinkSeekBar.setProgress(AppPreferences.getCountBlinkFlashContinuity(activity));
                activity.timeFlashBlink.setText("" + AppPreferences.getCountBlinkFlashContinuity(activity));
            }

        }
    }
}
