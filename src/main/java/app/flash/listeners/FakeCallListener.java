/*
 * Moves from the dialog shown over the flash alert screen to the fake call settings screen. It
 * closes the dialog first, then launches the settings activity from the flash alert activity.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FakeCallSettingActivity;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public final class FakeCallListener implements View.OnClickListener {
    public final FlashAlertActivity activity;
    public final Dialog dialog;

    public FakeCallListener(FlashAlertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing before the launch means the dialog is already gone when the new screen
        // appears and does not stay on top of the flash alert activity.
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, FakeCallSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts FakeCallSettingActivity as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
