/*
 * Records the flash pattern picked in a radio group on the activity's pendingFlashType, which
 * FlashTypeApplyListener later saves as TypeBlinkFlash.
 */
package app.flash.listeners;

import android.widget.RadioGroup;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class FlashAlertTypeListener implements RadioGroup.OnCheckedChangeListener {

    public final FlashAlertActivity activity;

    public FlashAlertTypeListener(FlashAlertActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The continuity button maps to 0 and any other checked id maps to 1, so this listener
        // never writes the -1 that the apply step skips.
        if (id == R.id.continuity) {
            activity.pendingFlashType = 0;
        } else {
            activity.pendingFlashType = 1;
        }
    }
}
