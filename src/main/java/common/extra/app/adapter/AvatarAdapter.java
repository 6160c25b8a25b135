/*
 * Turns a list of AvatarItem into RecyclerView cards inflated from item_avatar. A tap hands the
 * card's item to the AvatarSelectListener; the adapter never changes any selected flag itself.
 */
package common.extra.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.model.AvatarItem;
import com.welravio.oncallsmsforall.R;

import java.util.ArrayList;

import common.extra.app.listener.AvatarSelectListener;

/**
 * One card per preset caller (picture, name, number); the saved one is marked.
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {
    /**
     * Held by reference, not copied: changes to this list appear only after the owner notifies the
     * adapter.
     */
    public final ArrayList<AvatarItem> avatars;
    public final AvatarSelectListener listener;

    public AvatarAdapter(ArrayList<AvatarItem> avatars, AvatarSelectListener listener) {
        this.avatars = avatars;
        this.listener = listener;
    }

    public static class AvatarViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name, phone;
        public final View selectedMark;

        public AvatarViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_avatar);
            name = view.findViewById(R.id.lbl_name);
            phone = view.findViewById(R.id.lbl_phone);
            selectedMark = view.findViewById(R.id.img_selected);
        }
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        final AvatarItem item = avatars.get(position);
        holder.image.setImageResource(item.image);
        holder.name.setText(item.name);
        holder.phone.setText(item.phone);
        // Set in both cases because holders are recycled: a reused card would otherwise keep the
        // mark of its earlier item.
        holder.selectedMark.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        // The lambda captures this item, so each bind gives a recycled holder a listener for its
        // current item.
        holder.itemView.setOnClickListener(v -> listener.onAvatarSelected(item));
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }
}
