/*
 * Switches screen blink on and off, keeping it exclusive with the police blink of
 * PoliceBlinkToggleListener. Turning it on hides the color bar, sets the brightness bar position
 * to 0 and posts screenBlinkRunnable. Turning it off removes that runnable, resets the screen
 * state and shows the color bar again at position 100.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.ScreenColorActivity;

public final class ScreenColorToggleListener implements View.OnClickListener {
    public final ScreenColorActivity activity;

    public ScreenColorToggleListener(ScreenColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The flag flips first, so the branch below acts on the new state.
        activity.screenBlinkActive = !activity.screenBlinkActive;

        if (activity.screenBlinkActive) {
            // A running police blink is stopped and its layout, bars and button restored; full
            // brightness is set only when police blink was off.
            if (activity.policeBlinkActive) {
                activity.policeBlinkActive = false;
                activity.handler.removeCallbacks(activity.policeBlinkRunnable);
                activity.seekBarLayout.setVisibility(View.VISIBLE);
                activity.brightnessSeekBar.setVisibility(View.VISIBLE);
                activity.policeBlinkLayout.setVisibility(View.GONE);
                activity.policeBlinkButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_police_blink));
            } else {
                activity.setBrightness(1.0f);
            }
            activity.screenBlinkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mobile_white));
            activity.brightnessSeekBar.setColorBarPosition(0);
            activity.colorSeekBar.setVisibility(View.GONE);
            activity.handler.post(activity.screenBlinkRunnable);

        } else {
            activity.screenBlinkIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_screen_blink));
            activity.colorSeekBar.setColorBarPosition(100);
            activity.handler.removeCallbacks(activity.screenBlinkRunnable);
            activity.resetScreenState();
            activity.colorSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
