/*
 * Closes the dialog and opens the system app-details screen for this package, started for result
 * with request code 2904 so that the activity's onActivityResult can recognise the return.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class SettingsOpenListener implements View.OnClickListener {

    public final Dialog dialog;
    public final FlashAlertActivity activity;

    public SettingsOpenListener(FlashAlertActivity activity, Dialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public synchronized void onClick(View v) {

        dialog.dismiss();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 2904);

    }
}
