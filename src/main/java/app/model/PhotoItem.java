/*
 * Serializable holder for one image location, either a content URI or a file path, as set by
 * GalleryFragment.
 */
package app.model;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    public String uri;

    public PhotoItem(String uri) {
        this.uri = uri;
    }
}
