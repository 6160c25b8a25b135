/*
 * Switches from the flashlight screen to the screen color activity. It starts the new screen and
 * then finishes the flashlight activity.
 */
package app.flash.listeners;

import android.content.Intent;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashLightActivity;
import com.welravio.oncallsmsforall.activity.ScreenColorActivity;

public final class ScreenBlinkClickListener implements View.OnClickListener {
    public final FlashLightActivity activity;

    public ScreenBlinkClickListener(FlashLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ScreenColorActivity.class));
        // Finishing after the start takes the flashlight activity off the back stack, so Back from
        // the color screen does not return to it.
        this.activity.finish();
    }
}
