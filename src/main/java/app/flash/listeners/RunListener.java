package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

/**
 * Runs the activity's action directly, with no dialog to close.
 */
public final class RunListener implements View.OnClickListener {
    public final FlashAlertActivity activity;

    public RunListener(FlashAlertActivity flashAlertActivity) {
        this.activity = flashAlertActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openYoutubeLink();
    }
}
