/*
 * Click handler that closes a dialog and, when shouldFinish was passed as true, also finishes the
 * given activity; the dialog is always dismissed first.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class DismissAndFinishListener implements View.OnClickListener {
    public final boolean shouldFinish;
    public final Dialog dialog;

    public final Activity activity;

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.shouldFinish) {
            this.activity.finish();
        }

    }

    public DismissAndFinishListener(Dialog dialog, boolean shouldFinish, Activity activity) {
        super();

        this.dialog = dialog;
        this.shouldFinish = shouldFinish;
        this.activity = activity;
    }
}
