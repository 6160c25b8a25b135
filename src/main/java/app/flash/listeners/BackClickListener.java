package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.GalleryActivity;

public final class BackClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public BackClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    /**
     * Closing the activity returns to the previous screen on the back stack.
     */
    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
