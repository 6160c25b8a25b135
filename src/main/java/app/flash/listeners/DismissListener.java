/*
 * Closes the dialog passed at construction when the view is clicked. The host activity is only a
 * constructor argument and is never called.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import com.welravio.oncallsmsforall.activity.CustomFlashAppActivity;

public class DismissListener implements View.OnClickListener {
    public DismissListener(CustomFlashAppActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }
    public final Dialog dialog;

    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
