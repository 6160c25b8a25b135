/*
 * Binds PhotoItem entries to RecyclerView image cells, loading each photo from its uri through
 * ImageLoader. Taps are wired only when a listener was given. GalleryClickListener then casts that
 * listener to GalleryHost to find the fragment's callback.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.util.ImageLoader;

import com.welravio.oncallsmsforall.R;

import app.model.PhotoItem;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter {

    public List<PhotoItem> photos;
    /**
     * May be null, which leaves photos without a click handler. A non-null value must be a
     * GalleryHost for clicks to work.
     */
    public GalleryListener listener;

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        // adapter owning this holder, read by the click listener
        final GalleryAdapter adapter = GalleryAdapter.this;
        public ImageView photoView;

        public GalleryViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.img_photo);
        }

        public void bindPhoto(PhotoItem photo) {

            if (photo != null) {

                ImageLoader.loadImage(this.itemView.getContext(), this.photoView, photo.uri,false);

                if (adapter.listener != null){
                    // The handler goes on the image view, not on the item view as it does for
                    // folder rows.
                    this.photoView.setOnClickListener(new GalleryClickListener(this, photo));
                }

            }
        }

    }

    public GalleryAdapter(List<PhotoItem> photoList, GalleryListener  listener) {
        this.photos = photoList;
        this.listener = listener;
    }

    /**
     * Has no methods. It is used only for the null check and the GalleryHost cast.
     */
    public interface GalleryListener {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);

        return new GalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder vh = (GalleryViewHolder) holder;
        // With zero items there is nothing to fetch, so get is not called.
        if (this.getItemCount() > 0){
            vh.bindPhoto(photos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }
}
