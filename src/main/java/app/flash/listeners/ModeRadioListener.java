/*
 * Maps the radio button the user selects to the activity's flashType field, which the seek bar
 * dialog listener later reads to choose which delay to show.
 */
package app.flash.listeners;

import android.widget.RadioGroup;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.CustomFlashAppActivity;

public class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public ModeRadioListener(CustomFlashAppActivity activity) {
        this.activity = activity;
    }
    public final CustomFlashAppActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 0 = continuity, 1 = stop/break
        if (checkedId == R.id.continuity) activity.flashType = 0;
        else activity.flashType = 1;
    }
}
