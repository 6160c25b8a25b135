package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import app.ads.AdManager;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public final class FakeCallCancelListener implements View.OnClickListener {
    public final FlashAlertActivity activity;
    public final Dialog dialog;

    public FakeCallCancelListener(FlashAlertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Uses the instance keyed on the application context. The dialog is not dismissed here; it
        // goes to DialogDismissCallback with the activity.
        AdManager adManager = AdManager.getInstance(FlashAlertActivity.appContext);
        adManager.showInterstitialAt(adManager.cancelPopupFakeCallInterstitialIndex, new DialogDismissCallback(this.activity, this.dialog));
    }
}
