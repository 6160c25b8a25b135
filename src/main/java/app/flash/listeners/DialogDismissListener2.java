/*
 * Click listener that closes the dialog it was built with; the click only dismisses it and has no
 * other effect on the activity.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class DialogDismissListener2 implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener2(FlashAlertActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
