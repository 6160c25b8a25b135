/*
 * Closes the dialog on click and, when a callback is present, shows the interstitial at the ad
 * manager's cancel-popup index with a no-op close callback.
 */
package app.billing;

import android.app.Dialog;
import android.view.View;

import app.ads.AdManager;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Target callback;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (callback != null) {
            // The callback must be a PurchaseFlow; any other Target throws ClassCastException
            // here.
            AdManager adController = AdManager.getInstance(((PurchaseFlow)callback).owner.context);
            adController.showInterstitialAt(adController.cancelPopupVipInterstitialIndex, EmptyCallback.INSTANCE);
        }
    }

    public DismissClickListener(Dialog dialog, Target callback) {
        super();

        this.dialog = dialog;
        this.callback = callback;
    }
}
