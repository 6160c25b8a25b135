package app.gallery;

import app.adapter.FolderAdapter;

/**
 * The adapter's listener: it leads a folder tap back to the fragment that shows the list.
 */
public final class FolderHost implements FolderAdapter.FolderListener {
    public final FolderFragment fragment;

    public FolderHost(FolderFragment fragment) {
        this.fragment = fragment;
    }
}
