package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.ScreenColorActivity;

/**
 * Switches screen-color blinking on or off; it and police blinking never run together.
 */
public final class ScreenColorToggleListener implements View.OnClickListener {
    public final ScreenColorActivity activity;

    public ScreenColorToggleListener(ScreenColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.screenBlinkOn = !activity.screenBlinkOn;

        if (activity.screenBlinkOn) {
            // Police blinking is stopped and its panels restored, instead of raising brightness
            // again.
            if (activity.policeBlinkOn) {
                activity.policeBlinkOn = false;
                activity.handler.removeCallbacks(activity.policeBlinkRunnable);
                activity.leftPanel.setVisibility(View.VISIBLE);
                activity.rightPanel.setVisibility(View.VISIBLE);
                activity.centerPanel.setVisibility(View.GONE);
                activity.modeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_police_blink));
            } else {
                // Full brightness is set only when no other blink mode already set it.
                activity.setBrightness(1.0f);
            }
            activity.screenModeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mobile_white));
            activity.mobileColorBar.setColorBarPosition(0);
            activity.screenColorBar.setVisibility(View.GONE);
            // Posting the runnable starts the blink loop; removing it in the off branch stops it.
            activity.handler.post(activity.screenBlinkRunnable);

        } else {
            activity.screenModeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_screen_blink));
            // Moves the color bar back to 100 before it is shown again.
            activity.screenColorBar.setColorBarPosition(100);
            activity.handler.removeCallbacks(activity.screenBlinkRunnable);
            activity.resetScreenState();
            activity.screenColorBar.setVisibility(View.VISIBLE);
        }
    }
}
