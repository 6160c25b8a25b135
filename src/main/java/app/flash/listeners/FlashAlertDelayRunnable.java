/*
 * Uses the single shared FlashManager instance for both switches, and keeps whatever thread runs
 * it asleep between them.
 */
package app.flash.listeners;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

import app.billing.FlashManager;

/**
 * Posted after a delay to run one flash pulse of 130 ms.
 */
public class FlashAlertDelayRunnable implements Runnable {

    public final FlashAlertActivity activity;

    public FlashAlertDelayRunnable(FlashAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If turnOn or the sleep throws, turnOff is not reached, and the exception is only
        // printed.
        try {
            FlashManager.getInstance().flashController.turnOn();
            Thread.sleep(130);
            FlashManager.getInstance().flashController.turnOff();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
