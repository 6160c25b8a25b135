/*
 * Dismisses the dialog given at construction when a view this listener is set on is clicked. The
 * clicked view itself is ignored.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
