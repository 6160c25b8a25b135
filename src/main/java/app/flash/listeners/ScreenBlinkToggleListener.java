package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.ScreenColorActivity;

/**
 * Switches police blinking on or off; it and screen-color blinking never run together.
 */
public final class ScreenBlinkToggleListener implements View.OnClickListener {
    public final ScreenColorActivity activity;

    public ScreenBlinkToggleListener(ScreenColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.policeBlinkOn = !activity.policeBlinkOn;
        if (activity.policeBlinkOn) {
            // Screen blinking is stopped and its color bar restored, instead of raising brightness
            // again.
            if (activity.screenBlinkOn) {
                activity.screenBlinkOn = false;
                activity.handler.removeCallbacks(activity.screenBlinkRunnable);
                activity.screenColorBar.setColorBarPosition(100);
                activity.screenColorBar.setVisibility(View.VISIBLE);
                activity.screenModeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_screen_blink));
            } else {
                activity.setBrightness(1f);
            }
            activity.modeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mobile_white));
            activity.leftPanel.setVisibility(View.INVISIBLE);
            activity.rightPanel.setVisibility(View.INVISIBLE);
            activity.centerPanel.setVisibility(View.VISIBLE);
            // Posting the runnable starts the police blink loop; removing it in the off branch
            // stops it.
            activity.handler.post(activity.policeBlinkRunnable);
        } else {
            activity.modeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_police_blink));
            activity.resetScreenState();
            activity.handler.removeCallbacks(activity.policeBlinkRunnable);
            activity.leftPanel.setVisibility(View.VISIBLE);
            activity.rightPanel.setVisibility(View.VISIBLE);
            activity.centerPanel.setVisibility(View.GONE);
        }
    }
}
