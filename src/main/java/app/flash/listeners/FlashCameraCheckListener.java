/*
 * Confirms the camera chosen in a dialog. After closing the dialog, the value
 * FlashCameraSelectListener left in cameraChoice is saved as FlashManager and the summary text is
 * updated, unless that value is -111 or already the stored one. A rear choice is matched against
 * the stored IdCameraBack. Any other choice first checks the front camera id, and when that
 * reports -100 a separate error dialog is shown and nothing is saved.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.billing.AppPreferences;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class FlashCameraCheckListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FlashAlertActivity activity;

    public FlashCameraCheckListener(FlashAlertActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The chooser closes on every click, even when nothing ends up saved.
        dialog.dismiss();

        if (activity.cameraChoice != -111 && activity.cameraChoice != AppPreferences.getFlashManager(activity)) {

            // This is checked before the front check, so a choice equal to the stored rear id
            // takes the rear branch; when no rear id is stored, both sides read -100 and match.
            if (activity.cameraChoice == AppPreferences.getIntPreference(activity.getApplicationContext(), "IdCameraBack", -100)) {

                AppPreferences.setIntPreference(activity, "FlashManager", activity.cameraChoice);
                activity.contentFlashManager.setText(this.activity.getResources().getString(R.string.content_check_rear_flash));

            } else if (AppPreferences.getIdCameraFront(activity.getApplicationContext()) == -100) {

                // Reached for a front or both choice whenever getIdCameraFront reports -100, so
                // the both choice is refused too.
                final Dialog errorFlashCameraDialog = new Dialog(activity);
                errorFlashCameraDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorFlashCameraDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Point point = app.util.DisplayUtils.getScreenSize(activity.getWindowManager().getDefaultDisplay());
                View cameraView = LayoutInflater.from(activity).inflate(R.layout.dialog_no_flash_front, null);
                // The width is the screen width minus 100 pixels (for example, 1080 gives 980),
                // and the height wraps the content.
                errorFlashCameraDialog.setContentView(cameraView, new LinearLayout.LayoutParams(point.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT));

                cameraView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        errorFlashCameraDialog.dismiss();
                    }
                });

                errorFlashCameraDialog.show();

            } else {
                // The value is saved before the switch, so a value other than 1 or 2 is still
                // stored while the text stays as it was.
                AppPreferences.setIntPreference(activity, "FlashManager", activity.cameraChoice);

                switch (activity.cameraChoice) {
                    case 1:
                        activity.contentFlashManager.setText(this.activity.getResources().getString(R.string.content_check_front_flash));
                        break;
                    case 2:
                        activity.contentFlashManager.setText(this.activity.getResources().getString(R.string.content_check_both_flash));
                        break;
                }
            }

        }
    }
}
