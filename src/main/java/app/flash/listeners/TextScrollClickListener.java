package app.flash.listeners;

import android.os.CountDownTimer;
import android.view.View;

import com.welravio.oncallsmsforall.activity.TextScrollActivity;

/**
 * Counts taps. The first tap (ready 1) starts the timer, and the third (ready 3) closes the
 * screen.
 */
public final class TextScrollClickListener implements View.OnClickListener {
    public final TextScrollActivity activity;

    public TextScrollClickListener(TextScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int ready = activity.ready;
        if(ready == 1) {
            CountDownTimer timer = activity.timer;
            if(timer != null) {
                timer.start();
            }
        } else if(ready == 3) {
            activity.finish();
        }
        // Increments on every tap, so taps after the fourth fall through with no effect.
        activity.ready++;
    }
}
