package com.app.common.listener;

import android.content.Intent;
import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.AvatarChoosingActivity;
import com.welravio.oncallsmsforall.activity.FakeCallSettingActivity;

import app.billing.AppPreferences;

/**
 * The small button on the caller picture: with a picture set it removes it (both image keys) and
 * shows the default avatar; without one it opens the picture picker.
 */
public final class PlusClickListener implements View.OnClickListener {
    public final FakeCallSettingActivity activity;

    public PlusClickListener(FakeCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean hasImage = AppPreferences.getStringPreference(activity, "UriImage", null) != null
                || AppPreferences.getStringPreference(activity, "BitmapImage", null) != null;
        if (hasImage) {
            AppPreferences.setStringPreference(activity, "UriImage", null);
            AppPreferences.setStringPreference(activity, "BitmapImage", null);
            activity.profileImage.setImageResource(R.drawable.ic_account);
            activity.plusImage.setImageResource(R.drawable.ic_plus);
        } else {
            activity.startActivityForResult(new Intent(activity, AvatarChoosingActivity.class), 256);
        }
    }
}
