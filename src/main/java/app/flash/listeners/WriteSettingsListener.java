/*
 * Closes the dialog and opens the system screen where the user can allow this app to modify system
 * settings.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public class WriteSettingsListener implements View.OnClickListener {
    public WriteSettingsListener(TextToSpeakActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    public final TextToSpeakActivity activity;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI with this app's package name opens the settings page for this app
        // rather than the general list.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
