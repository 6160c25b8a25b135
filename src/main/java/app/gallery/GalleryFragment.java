/*
 * Shows device images from the media store in a three-column grid, optionally limited to one
 * folder given in the fragment arguments. onCreateView builds the grid and then calls loadFolder,
 * which refills the photos list in place; that same list object was passed to the adapter, and
 * notifyDataSetChanged then redraws the grid. On Android 10 (API 29) and later, each photo is a
 * content URI built from the row id; on older versions, it is the file path from the _data column.
 * The hosting activity must implement PhotoClickListener.
 */
package app.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GalleryAdapter;
import app.model.PhotoItem;
import com.welravio.oncallsmsforall.R;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {
    public GalleryFragment.PhotoClickListener listener;
    public GalleryAdapter adapter;
    public String folder;
    public ArrayList<PhotoItem> photos;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // A missing argument bundle or folder key leaves folder null, which loads every image.
            this.folder = this.getArguments().getString("folder");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        this.recyclerView = root.findViewById(R.id.rcl_photo);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        // photos and adapter outlive the view, so the same list and adapter are reused when the
        // view is recreated.
        if (this.photos == null) {
            this.photos = new ArrayList();
        }

        if (this.adapter == null) {
            this.adapter = new GalleryAdapter(this.photos, new GalleryHost(this));
        }

        this.recyclerView.setAdapter(this.adapter);
        this.loadFolder(this.folder);
        return root;
    }

    public void loadFolder(String folderName) {
        ArrayList<PhotoItem> current = this.photos;
        // Clearing rather than replacing the list keeps the object that was passed to the adapter.
        if (current != null && current.size() > 0) {
            this.photos.clear();
        }

        String[] selectionArgs = null;
        String selection;
        if (folderName != null && !folderName.isEmpty()) {
            // Prefix match on the file path, with results sorted newest first. Example: folder
            // /sdcard/DCIM gives the argument /sdcard/DCIM%, which matches files in that folder
            // and in its subfolders.
            selection = "_data like ?";
            selectionArgs = new String[]{folderName + "%"};
        } else {
            selection = null;
        }

        Cursor cursor;
        if (Build.VERSION.SDK_INT >= 29) {
            cursor = this.requireActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, selection, selectionArgs, "date_added DESC");
            if (cursor != null) {

                int dataColumn = cursor.getColumnIndexOrThrow("_id");
                if (cursor.moveToFirst()) {

                    do {
                        long id = cursor.getLong(dataColumn);
                        // Example: row id 42 becomes the images content URI with /42 appended.
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        PhotoItem item = new PhotoItem(contentUri.toString());
                        this.photos.add(item);
                    } while(cursor.moveToNext());
                }
            }
        } else {
            // A null projection returns all columns, including the _data column read below.
            cursor = this.requireActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, "date_added DESC");
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {

                    do {
                        String imagePath = cursor.getString(dataColumn);
                        PhotoItem item = new PhotoItem(imagePath);
                        this.photos.add(item);
                    } while(cursor.moveToNext());
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement PhotoClickListener.
        this.listener = (GalleryFragment.PhotoClickListener)context;
    }

    public interface PhotoClickListener {
        void onPhotoClick(PhotoItem photo);
    }
}
