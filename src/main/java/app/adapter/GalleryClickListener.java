/*
 * Forwards a tap on a photo to the gallery fragment's PhotoClickListener, looked up at click time
 * through the adapter's listener cast to GalleryHost. If that callback is null, the tap does
 * nothing.
 */
package app.adapter;

import android.view.View;

import app.gallery.GalleryFragment;
import app.gallery.GalleryHost;
import app.model.PhotoItem;

public final class GalleryClickListener implements View.OnClickListener{
    public final GalleryAdapter.GalleryViewHolder holder;
    public final PhotoItem photo;

    public GalleryClickListener(GalleryAdapter.GalleryViewHolder holder, PhotoItem photo){
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        GalleryFragment.PhotoClickListener listener = ((GalleryHost) holder.adapter.listener).fragment.listener;
        if (listener != null){
            listener.onPhotoClick(photo);
        }
    }

}
