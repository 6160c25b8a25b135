package com.app.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.welravio.oncallsmsforall.R;

/**
 * Loads a caller or gallery picture into an ImageView and shows the storage-permission dialog.
 */
public class ImageLoader {

    public interface PermissionDialogListener {
        void onConfirm();
    }

    /**
     * Maps the keys of the preset callers to their pictures; anything else is loaded as a uri or
     * file path. With circle set the picture is cropped round.
     */
    public static void loadImage(Context context, ImageView view, String uriOrKey, boolean circle) {
        int preset = presetImage(uriOrKey);
        RequestBuilder<android.graphics.drawable.Drawable> request = preset != 0
                ? Glide.with(context).load(preset)
                : Glide.with(context).load(uriOrKey);
        if (circle) {
            request = request.apply(RequestOptions.circleCropTransform());
        }
        request.into(view);
    }

    public static int presetImage(String key) {
        if (key == null) return 0;
        switch (key) {
            case "police_uri":
                return R.drawable.img_police;
            case "pizza_uri":
                return R.drawable.img_pizza;
            case "girl_friend_uri":
                return R.drawable.img_girl;
            case "mom_uri":
                return R.drawable.img_mom;
            case "boy_friend_uri":
                return R.drawable.img_man;
        }
        return 0;
    }

    /**
     * Tells that the storage permission is needed and offers the settings page; finishOnCancel
     * closes the activity when the user declines.
     */
    public static void showPermissionDialog(final Activity activity, final boolean finishOnCancel, final PermissionDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.avatar_permission_title)
                .setMessage(R.string.avatar_permission_message)
                .setPositiveButton(R.string.main_go_to_settings, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (finishOnCancel) activity.finish();
                })
                .show();
    }
}
