/*
 * Back arrow handler for the turn-off-notification guide that finishes the activity, the same
 * action GuideTurnOffCloseListener takes.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.GuideTurnOffNotificationActivity;

public final class GuideTurnOffBackListener implements View.OnClickListener {
    public final GuideTurnOffNotificationActivity activity;

    public GuideTurnOffBackListener(GuideTurnOffNotificationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
