package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * The "go to settings" button of the permission dialog: closes the dialog and opens this app's
 * details page in system settings. Request code 11 brings the host back to its storage check.
 */
public class OpenSettingsListener implements View.OnClickListener {
    public final Dialog dialog;

    public OpenSettingsListener(Dialog dialog, UiCallback callback) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog's context wraps the activity that built it.
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        ((Activity) context).startActivityForResult(intent, 11);
    }
}
