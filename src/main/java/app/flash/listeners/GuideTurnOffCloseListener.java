/*
 * Close button handler for the turn-off-notification guide that finishes the activity, matching
 * the back arrow handled by GuideTurnOffBackListener.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.GuideTurnOffNotificationActivity;

public final class GuideTurnOffCloseListener implements View.OnClickListener {
    public final GuideTurnOffNotificationActivity activity;

    public GuideTurnOffCloseListener(GuideTurnOffNotificationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
