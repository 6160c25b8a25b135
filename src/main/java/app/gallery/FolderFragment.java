/*
 * Queries MediaStore for every image, newest first, and groups the results by parent directory,
 * with a LinkedHashMap keyed on the directory path. The list and adapter outlive the view, and the
 * list is refilled on each onCreateView. The hosting context must implement FolderListener,
 * because onAttach casts it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FolderAdapter;
import app.model.FolderItem;
import com.welravio.oncallsmsforall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The folder list of the photo picker: one row per folder that holds images (newest image as
 * thumbnail, name, number of images), after an "all photos" row. A row's pathPrefix is the folder
 * path prefix that GalleryFragment.loadFolder filters on.
 */
public class FolderFragment extends Fragment {
    public FolderListener listener;
    public FolderAdapter adapter;
    public ArrayList<FolderItem> folders;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_folder, container, false);
        recyclerView = root.findViewById(R.id.rcl_folder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list and adapter are created only once, so a recreated view reuses the same adapter,
        // which holds the same list that loadFolders refills.
        if (folders == null) {
            folders = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FolderAdapter(folders, new FolderHost(this));
        }
        recyclerView.setAdapter(adapter);
        loadFolders();
        return root;
    }

    public void loadFolders() {
        // The adapter holds this list object, so it is cleared and refilled in place rather than
        // replaced; clearing also stops repeat loads from adding duplicate rows.
        folders.clear();
        // Insertion order is kept, and rows arrive newest first, so folders are ordered by their
        // newest image, and that first image becomes each folder's thumbnail.
        LinkedHashMap<String, FolderItem> byFolder = new LinkedHashMap<>();
        String allThumb = null;
        int allCount = 0;
        Cursor cursor = requireActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data"}, null, null, "date_added DESC");
        // With a null cursor only the all-photos row is added, with a null thumbnail and a count
        // of 0.
        if (cursor != null) {
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows without a file path are skipped completely and are not counted even under
                // all photos.
                if (path == null) continue;
                // Same image references as the grid: content uris from API 29, paths before.
                String thumb;
                if (Build.VERSION.SDK_INT >= 29) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn));
                    thumb = uri.toString();
                } else {
                    thumb = path;
                }
                // The first usable row is the newest image, so it becomes the all-photos
                // thumbnail; it stays null when no image has a path.
                if (allThumb == null) allThumb = thumb;
                allCount++;
                File parent = new File(path).getParentFile();
                // An image with no parent directory still counts toward all photos but joins no
                // folder row.
                if (parent == null) continue;
                // For example, /storage/DCIM/Camera/a.jpg gives the key /storage/DCIM/Camera/ with
                // the display name Camera, so the key keeps its trailing separator.
                String prefix = parent.getPath() + "/";
                FolderItem record = byFolder.get(prefix);
                if (record == null) {
                    byFolder.put(prefix, new FolderItem(prefix, parent.getName(), thumb, 1));
                } else {
                    record.count++;
                }
            }
            cursor.close();
        }
        folders.add(new FolderItem("", getString(R.string.gallery_all_photos), allThumb, allCount));
        folders.addAll(byFolder.values());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FolderListener makes this cast throw a
        // ClassCastException.
        this.listener = (FolderListener) context;
    }

    public interface FolderListener {
        void onFolderClicked(FolderItem folder);
    }
}
