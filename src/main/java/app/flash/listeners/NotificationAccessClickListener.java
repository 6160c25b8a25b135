/*
 * Closes its dialog and sends the user to the system notification listener settings, then records
 * in preferences and on the activity that access is awaited.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.billing.AppPreferences;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class NotificationAccessClickListener implements View.OnClickListener {

    public final FlashAlertActivity activity;
    public final Dialog dialog;

    public NotificationAccessClickListener(FlashAlertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Both flags are set as soon as the settings screen is launched, before the user has
        // granted anything.
        AppPreferences.setBooleanPreference(activity, "IsServerRunning", true);
        activity.awaitingNotifAccess = true;
    }
}
