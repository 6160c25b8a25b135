/*
 * One folder-list row: path prefix, display name, thumbnail reference and image count;
 * FolderFragment increments count in place while grouping images.
 */
package app.model;

import java.io.Serializable;

public class FolderItem implements Serializable {
    public String name;
    public String thumbnail;
    public String pathPrefix;
    public int count;

    public FolderItem(String pathPrefix, String name, String thumbnail, int count) {
        this.pathPrefix = pathPrefix;
        this.name = name;
        this.thumbnail = thumbnail;
        this.count = count;
    }
}
