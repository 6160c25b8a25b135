/*
 * Binds FolderItem entries to RecyclerView rows that show a thumbnail, a name and a count. A click
 * handler is attached only when the adapter was given a listener. That handler later casts the
 * listener to FolderHost to reach the fragment's callback.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.util.ImageLoader;

import com.welravio.oncallsmsforall.R;

import app.model.FolderItem;

import java.util.List;

/**
 * Shows one row per FolderItem in folders. The list is kept by reference, not copied.
 */
public class FolderAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case rows get no click handler. FolderClickListener casts it to
     * FolderHost, so clicks work only when it is one.
     */
    public FolderListener listener;
    public List<FolderItem> folders;


    public class FolderViewHolder extends RecyclerView.ViewHolder {
        // adapter owning this holder, read by the click listener
        final FolderAdapter adapter = FolderAdapter.this;
        public ImageView thumbnail;
        public TextView nameView, quantityView;


        public FolderViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_demo);
            nameView = view.findViewById(R.id.lbl_name);
            quantityView = view.findViewById(R.id.lbl_quantity);

        }

        /**
         * A null folder leaves the views showing whatever they were last bound to. If count is an
         * int, String.valueOf keeps setText from reading it as a string resource id.
         */
        public void bindData(FolderItem folder) {
            if (folder != null) {

                ImageLoader.loadImage(this.itemView.getContext(), this.thumbnail, folder.thumbnail,false);

                this.nameView.setText(folder.name);

                this.quantityView.setText(String.valueOf(folder.count));

                if (adapter.listener != null){
                    this.itemView.setOnClickListener(new FolderClickListener(this, folder));
                }
            }
        }
    }


    /**
     * Has no methods. It is used here only for the null check and the FolderHost cast.
     */
    public interface FolderListener {

    }

    public FolderAdapter(List<FolderItem> folderList, FolderListener  listener) {
        this.folders = folderList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_folder, parent, false);

        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder vh = (FolderViewHolder) holder;
        // With zero items there is nothing to fetch, so get is not called.
        if (this.getItemCount() > 0){
            vh.bindData(this.folders.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }


}
