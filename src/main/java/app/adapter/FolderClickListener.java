/*
 * Passes the tapped row's FolderItem to the fragment's folder callback, which it reaches through
 * the adapter's listener cast to FolderHost.
 */
package app.adapter;

import android.view.View;

import app.gallery.FolderFragment;
import app.gallery.FolderHost;
import app.model.FolderItem;

public final class FolderClickListener implements View.OnClickListener{
    public final FolderAdapter.FolderViewHolder holder;
    public final FolderItem folder;

    public FolderClickListener(FolderAdapter.FolderViewHolder holder, FolderItem folder){
        this.folder = folder;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The callback is looked up at click time, so a later change takes effect. If the callback
        // is null, the tap does nothing.
        FolderFragment.FolderListener listener = ((FolderHost) holder.adapter.listener).fragment.listener;
        if (listener != null){
            listener.onFolderClicked(folder);
        }
    }

}
