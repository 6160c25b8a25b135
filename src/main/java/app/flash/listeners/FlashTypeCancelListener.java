/*
 * Cancels the flash-pattern dialog behind the interstitial at typeBlinkInterstitialIndex and
 * leaves pendingFlashType and the saved type untouched.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import app.ads.AdManager;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class FlashTypeCancelListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FlashAlertActivity activity;

    public FlashTypeCancelListener(FlashAlertActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        AdManager.getInstance(activity).showInterstitialAt(AdManager.getInstance(activity).typeBlinkInterstitialIndex, new AdManager.Callback() {
            @Override
            public void onAdClosed() {
                // Closing waits for onAdClosed, so the dialog stays up until AdManager calls back.
                dialog.dismiss();
            }
        });

    }
}
