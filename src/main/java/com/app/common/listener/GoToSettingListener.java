/*
 * A click handler tied to one activity and one dialog: it dismisses the dialog before leaving,
 * then starts the system settings screen aimed at the activity's own package.
 */
package com.app.common.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Closes the permission dialog and opens this app's details page in system settings.
 */
public final class GoToSettingListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public GoToSettingListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme URI names this app, so settings opens its page and not a general
        // list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
