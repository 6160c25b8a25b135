/*
 * Click handler for a dialog button: it closes the dialog it was given and then calls the
 * activity's openYoutubeLink.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public final class DismissOpenYoutubeListener implements View.OnClickListener {
    public final FlashAlertActivity activity;
    public final Dialog dialog;

    /**
     * Both references are fixed at construction, so each instance serves exactly one dialog.
     */
    public DismissOpenYoutubeListener(FlashAlertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes first, then the activity's action runs.
        this.dialog.dismiss();
        this.activity.openYoutubeLink();
    }
}
