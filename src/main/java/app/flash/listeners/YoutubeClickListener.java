/*
 * Forwards each click to the flash alert activity's openYoutubeLink, which does the actual work of
 * opening the link.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public final class YoutubeClickListener implements View.OnClickListener {
    public final FlashAlertActivity activity;

    public YoutubeClickListener(FlashAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openYoutubeLink();
    }
}
