/*
 * Maps the checked camera radio button to a value in the activity's cameraChoice, which
 * FlashCameraCheckListener reads when the choice is confirmed.
 */
package app.flash.listeners;

import android.widget.RadioGroup;

import app.billing.AppPreferences;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class FlashCameraSelectListener implements RadioGroup.OnCheckedChangeListener {

    public final FlashAlertActivity activity;

    public FlashCameraSelectListener(FlashAlertActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.behind) {
            // Falls back to -100 when IdCameraBack was never stored; a checked id matching none of
            // the three branches leaves cameraChoice unchanged.
            activity.cameraChoice = AppPreferences.getIntPreference(activity.getApplicationContext(), "IdCameraBack", -100);
        } else if (id == R.id.front) {
            activity.cameraChoice = AppPreferences.getIdCameraFront(activity.getApplicationContext());
        } else if (id == R.id.both) {
            // Both cameras use the fixed value 2, the case FlashCameraCheckListener labels with
            // the both-flash text.
            activity.cameraChoice = 2;
        }
    }
}
