/*
 * Closes the dialog and then opens the other-guide screen from the flash alert activity. The two
 * steps run in that order on every click.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.GuideOtherActivity;

public final class OpenGuideListener implements View.OnClickListener {
    public final FlashAlertActivity activity;
    public final Dialog dialog;

    public OpenGuideListener(FlashAlertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dismiss happens before startActivity, so the dialog is not left showing over the
        // flash alert activity when the user returns to it.
        this.dialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, GuideOtherActivity.class));
    }
}
