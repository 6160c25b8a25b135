/*
 * Runs on the UI thread and copies the activity's current progress into the progress dialog's bar
 * and its percent label.
 */
package app.flash.listeners;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public final class ProgressUpdater implements Runnable {
    public final ProgressThread runner;

    public ProgressUpdater(ProgressThread runner) {
        this.runner = runner;
    }

    @Override
    public final void run() {
        TextToSpeakActivity activity = this.runner.activity;
        // A value above 100 is skipped, so the bar and the label keep the last value they showed.
        if (activity.progress <= 100) {
            ((ProgressBar) activity.progressDialog.findViewById(R.id.progress)).setProgress(activity.progress);
            ((TextView) activity.progressDialog.findViewById(R.id.lbl_percent)).setText(activity.progress + "%");
        }
    }
}
