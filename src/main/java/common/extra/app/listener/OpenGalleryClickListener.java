/*
 * Click handler that passes every tap on its view to the avatar chooser's openGallery, holding
 * that one activity for its whole life.
 */
package common.extra.app.listener;

import android.view.View;

import com.welravio.oncallsmsforall.activity.AvatarChoosingActivity;

public final class OpenGalleryClickListener implements View.OnClickListener {
    public final AvatarChoosingActivity activity;

    public OpenGalleryClickListener(AvatarChoosingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openGallery();
    }
}
