package app.gallery;

import app.adapter.GalleryAdapter;

/**
 * The adapter's listener: it leads a photo tap back to the fragment that shows the grid.
 */
public final class GalleryHost implements GalleryAdapter.GalleryListener {
    public final GalleryFragment fragment;

    public GalleryHost(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
