/*
 * Opens the link returned by getYoutubeLink, fetched from the AdManager singleton on every click
 * so that a changed value is picked up.
 */
package app.flash.listeners;

import android.view.View;

import app.ads.AdManager;
import com.welravio.oncallsmsforall.activity.GuideOtherActivity;

public final class GuideOtherContentListener implements View.OnClickListener {
    public final GuideOtherActivity activity;

    public GuideOtherContentListener(GuideOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openUrl(AdManager.getInstance(activity).getYoutubeLink());
    }
}
