/*
 * Switches the police-blink mode of the color screen on and off, keeping it exclusive with the
 * screen blink of ScreenColorToggleListener. Turning it on hides the seek bars, shows the police
 * layout and posts policeBlinkRunnable to the handler. Turning it off removes that runnable,
 * resets the screen state and restores the bars.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.ScreenColorActivity;

public final class PoliceBlinkToggleListener implements View.OnClickListener {
    public final ScreenColorActivity activity;

    public PoliceBlinkToggleListener(ScreenColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The flag flips first, so the branch below acts on the new state.
        activity.policeBlinkActive = !activity.policeBlinkActive;
        if (activity.policeBlinkActive) {
            // An active screen blink is stopped and its color bar and icon restored; full
            // brightness is set only when screen blink was not running.
            if (activity.screenBlinkActive) {
                activity.screenBlinkActive = false;
                activity.handler.removeCallbacks(activity.screenBlinkRunnable);
                activity.colorSeekBar.setColorBarPosition(100);
                activity.colorSeekBar.setVisibility(View.VISIBLE);
                activity.screenBlinkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_screen_blink));
            } else {
                activity.setBrightness(1f);
            }
            activity.policeBlinkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mobile_white));
            activity.seekBarLayout.setVisibility(View.INVISIBLE);
            activity.brightnessSeekBar.setVisibility(View.INVISIBLE);
            activity.policeBlinkLayout.setVisibility(View.VISIBLE);
            activity.handler.post(activity.policeBlinkRunnable);
        } else {
            activity.policeBlinkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_police_blink));
            activity.resetScreenState();
            activity.handler.removeCallbacks(activity.policeBlinkRunnable);
            activity.seekBarLayout.setVisibility(View.VISIBLE);
            activity.brightnessSeekBar.setVisibility(View.VISIBLE);
            activity.policeBlinkLayout.setVisibility(View.GONE);
        }
    }
}
