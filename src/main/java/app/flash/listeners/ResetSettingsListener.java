/*
 * Restores the flash alert screen to its defaults from a confirmation dialog. It sets the
 * switches, writes default timings, counts, battery level, camera and pattern to AppPreferences,
 * and updates the matching labels and seek bars. It then hides the main layout, closes the drawer,
 * logs click_reset_settings and dismisses the dialog.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import app.billing.AnalyticsTracker;
import app.billing.AppPreferences;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class ResetSettingsListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FlashAlertActivity activity;

    public ResetSettingsListener(FlashAlertActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Raised before the setChecked calls, which can fire the switches' change listeners; it is
        // not cleared here.
        activity.skipSwitchCallback = true;

        activity.allNotificationSwitch.setChecked(false);
        activity.resetBackground();
        activity.notDisturbSwitch.setChecked(false);
        activity.toneSwitch.setChecked(true);
        activity.silentSwitch.setChecked(true);
        activity.vibrateSwitch.setChecked(true);
        activity.notificationSwitch.setChecked(false);
        activity.screenSwitch.setChecked(false);
        activity.flashCallSwitch.setChecked(true);

        AppPreferences.setIntPreference(activity, "TimeOffFlashContinuity", 350);
        AppPreferences.setIntPreference(activity, "CountBlinkFlashContinuity", 3);
        AppPreferences.setIntPreference(activity, "TimeDelayFlashStopBreak", 750);
        AppPreferences.setIntPreference(activity, "CountBlinkFlashStopBreak", 2);
        AppPreferences.setIntPreference(activity, "BatteryLevel", 5);
        AppPreferences.setIntPreference(activity, "FlashManager", 0); // 0 - rear
        AppPreferences.setIntPreference(activity, "TypeBlinkFlash", 0); // continuity

        activity.stopBreakMode = false;
        activity.txtBattery.setText("5%");
        activity.contentFlashManager.setText(activity.getResources().getString(R.string.content_check_rear_flash));
        activity.contentTypeFlash.setText(R.string.content_check_type_flash_continuity);

        // Any exception from these view updates is swallowed, so hiding, logging and dismissal
        // still run.
        try {
            // The value 23 matches the 350 ms written above: (1500 - 350) / 50 = 23, the same
            // scale FlashTypeApplyListener uses.
            activity.flashOffSeekBar.setProgress(23);
            activity.timeFlashOff.setText("350");
            activity.flashBlinkSeekBar.setProgress(3);
            activity.timeFlashBlink.setText("3");
        } catch (Exception ignored) {
        }

        // Hides the settings panel and closes the drawer before the dialog closes.
        activity.mainLayout.setVisibility(View.GONE);
        activity.drawerLayout.closeDrawers();

        AnalyticsTracker.getInstance(activity).logEvent("click_reset_settings");
        dialog.dismiss();
    }
}
