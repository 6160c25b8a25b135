/*
 * AdManager callback that dismisses the held dialog once the ad is closed, so the dialog stays
 * visible while the ad shows.
 */
package app.flash.listeners;

import android.app.Dialog;

import app.ads.AdManager;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class DialogDismissCallback implements AdManager.Callback {
    public final Dialog dialog;

    public DialogDismissCallback(FlashAlertActivity flashActivity, Dialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onAdClosed() {
        dialog.dismiss();
    }
}
