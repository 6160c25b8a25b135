package app.flash.listeners;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

/**
 * Posted after a delay to run one flash pulse with an argument of 130.
 */
public class FlashAlertDelayRunnable implements Runnable {

    public final FlashAlertActivity activity;

    public FlashAlertDelayRunnable(FlashAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.flashHelper.pulse(130);
    }
}
