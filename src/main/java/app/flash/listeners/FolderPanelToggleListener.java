/*
 * Toggles the gallery's folder panel for the folder that is current at click time, because
 * currentFolder is read on each click rather than at construction.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.GalleryActivity;

public final class FolderPanelToggleListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public FolderPanelToggleListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleFolderPanel(activity.currentFolder);
    }
}
