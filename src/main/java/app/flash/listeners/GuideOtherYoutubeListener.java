/*
 * Opens the link_youtube_new value from the AdManager's Firebase Remote Config, using the
 * placeholder "nothing" when that value is empty.
 */
package app.flash.listeners;

import android.view.View;

import app.ads.AdManager;
import com.welravio.oncallsmsforall.activity.GuideOtherActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class GuideOtherYoutubeListener implements View.OnClickListener {
    public final GuideOtherActivity activity;

    public GuideOtherYoutubeListener(GuideOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AdManager adManager = AdManager.getInstance(activity);
        String link;
        // Any exception during the lookup, such as a null remoteConfig, also yields "nothing", so
        // openUrl is called on every click.
        try {
            FirebaseRemoteConfig remoteConfig = adManager.remoteConfig;
            if (!remoteConfig.getString("link_youtube_new").isEmpty()) {
                link = remoteConfig.getString("link_youtube_new");
            } else {
                link = "nothing";
            }
        } catch (Exception e) {
            link = "nothing";
        }
        activity.openUrl(link);

    }
}
