/*
 * Back control that routes through the activity's onBackPressed, so any back handling the activity
 * defines runs instead of a bare finish.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.ScreenColorActivity;

public final class ScreenColorBackListener implements View.OnClickListener {
    public final ScreenColorActivity activity;

    public ScreenColorBackListener(ScreenColorActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.onBackPressed();
    }
}
