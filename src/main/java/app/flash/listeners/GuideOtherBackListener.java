/*
 * Back button handler that finishes the guide activity, returning to the screen below it on the
 * task stack.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.GuideOtherActivity;

public final class GuideOtherBackListener implements View.OnClickListener {
    public final GuideOtherActivity activity;

    public GuideOtherBackListener(GuideOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
