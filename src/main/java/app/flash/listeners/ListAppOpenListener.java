/*
 * Opens the app picker from the flash alert screen: it turns the notification switch on if flash
 * notifications are off, and starts ListAppActivity only once notification access is enabled.
 */
package app.flash.listeners;

import android.content.Intent;
import android.view.View;

import app.billing.AppPreferences;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.ListAppActivity;

public class ListAppOpenListener implements View.OnClickListener {

    public final FlashAlertActivity activity;

    public ListAppOpenListener(FlashAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clickability is turned off before any check and is not restored here, so a click without
        // access still leaves the layout unclickable.
        activity.selectAppLayout.setClickable(false);
        boolean flashNotificationsOn = AppPreferences.isOnFlashNotifications(activity.getApplicationContext());
        if (!flashNotificationsOn) {
            activity.notificationSwitch.setChecked(true);
        }
        if (activity.isNotificationAccessEnabled()) {
            Intent intent = new Intent(activity.getApplicationContext(), ListAppActivity.class);
            activity.startActivity(intent);
        }
    }
}
