/*
 * Counts the activity's shared progress field from 0 up to 100. After each step it posts a
 * ProgressRunner to the activity's loading handler so the dialog gets redrawn.
 */
package app.flash.listeners;

import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public class ProgressThread implements Runnable {
    public ProgressThread(TextToSpeakActivity activity) { this.activity = activity; }
    public final TextToSpeakActivity activity;

    @Override
    public void run() {
        this.activity.progress = 0;
        while (this.activity.progress < 100) {
            this.activity.progress++;
            this.activity.mLoadingHandler.post(new ProgressRunner(this));
            try {
                // Each step waits 100 ms plus 1 ms per input character. A 50-character text gives
                // 150 ms steps, about 15 s for all 100 steps.
                Thread.sleep(this.activity.inputText.length() + 100);
            } catch (InterruptedException e) {
                // Interrupted by dismissLoadingDialog: the save is done, so the count stops.
                return;
            }
        }
    }
}
