/*
 * Lets the user pick one of five preset callers from a horizontal list, or pick an image through a
 * separate gallery screen and pass it back to the calling screen. onCreate builds the preset list
 * and marks the entry whose key matches the stored "UriImage" preference as selected. It then
 * scrolls to that entry, shows a banner ad and wires the back and gallery buttons. openGallery
 * requests storage permissions under request code 0 and, once allowed, starts GalleryActivity with
 * code 256. An OK result from it that carries a "uri" extra is copied into this activity's own
 * result before it finishes.
 */
package com.welravio.oncallsmsforall.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.billing.AppPreferences;
import app.billing.PermissionUtils;
import app.flash.listeners.BackClickListener;
import common.extra.app.listener.AvatarSelectListener;
import common.extra.app.listener.OpenGalleryClickListener;
import common.extra.app.adapter.AvatarAdapter;
import com.app.common.model.AvatarItem;
import com.app.common.util.ImageLoader;

import com.welravio.oncallsmsforall.R;

import java.util.ArrayList;
import java.util.Locale;

public class AvatarChoosingActivity extends AppCompatActivity {
    public static final int DEFAULT_REQUEST_CODE = 0;
    public AdManager adManager;
    public ArrayList<AvatarItem> avatars;
    public AvatarAdapter adapter;
    public RecyclerView recyclerView;

    public ImageView backButton;
    public LinearLayout adContainer;
    public TextView galleryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_avatar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = findViewById(R.id.back);
        String lang = Locale.getDefault().getLanguage();
        // For Arabic, Persian and Urdu locales the back button uses the separate ic_back_ar
        // drawable. Every other language keeps the drawable set in the layout.
        if (lang.equals("ar") || lang.equals("fa") || lang.equals("ur")) backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        recyclerView = findViewById(R.id.rcl_avt);
        // This is the position scrolled to once the adapter is attached. It stays 0 when the
        // stored key matches no preset, or when the list already existed.
        int currentAvatar = 0;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        galleryButton = findViewById(R.id.btn_open_gallery);

        // The list is built only when the field is null. An existing list is reused with its
        // selection flags unchanged.
        if (avatars == null) {
            // With the null default and no stored value, every flag below is false, so no preset
            // is marked selected.
            String currentUri = AppPreferences.getStringPreference(this, "UriImage", null);
            boolean isPolice = currentUri != null && currentUri.equals("police_uri");
            boolean isPizza = currentUri != null && currentUri.equals("pizza_uri");
            boolean isGirlFriend = currentUri != null && currentUri.equals("girl_friend_uri");
            boolean isMom = currentUri != null && currentUri.equals("mom_uri");
            boolean isBoyFriend = currentUri != null && currentUri.equals("boy_friend_uri");

            // These indexes must follow the add order below: police 0, pizza 1, girl friend 2, mom
            // 3, boy friend 4. For example, a stored "mom_uri" gives index 3, and only the fourth
            // item is created with its flag true.
            if (isPolice) {
                currentAvatar = 0;
            } else if (isPizza) {
                currentAvatar = 1;
            } else if (isGirlFriend) {
                currentAvatar = 2;
            } else if (isMom) {
                currentAvatar = 3;
            } else if (isBoyFriend) {
                currentAvatar = 4;
            }
            avatars = new ArrayList<>();
            avatars.add(new AvatarItem(R.drawable.img_police, getString(R.string.fakecall_select_1), "911", isPolice));
            avatars.add(new AvatarItem(R.drawable.img_pizza, getString(R.string.fakecall_select_2), "(213) 654-765", isPizza));
            avatars.add(new AvatarItem(R.drawable.img_girl, getString(R.string.my_love_symbol), "(656) 654-878", isGirlFriend));
            avatars.add(new AvatarItem(R.drawable.img_mom, getString(R.string.fakecall_select_4), "(465) 736-8474", isMom));
            avatars.add(new AvatarItem(R.drawable.img_man, getString(R.string.fakecall_select_5), "(265) 846-8374", isBoyFriend));
        }
        // A previously created adapter is kept, so it still points at whatever list it was first
        // given.
        if (adapter == null) {
            adapter = new AvatarAdapter(avatars, new AvatarSelectListener(AvatarChoosingActivity.this));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(currentAvatar);

        adContainer = findViewById(R.id.adMobView);
        adManager = AdManager.getInstance(getApplicationContext());
        adManager.showBanner(3, adContainer, 20);

        backButton.setOnClickListener(new BackClickListener(this));
        galleryButton.setOnClickListener(new OpenGalleryClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 256 is the request code used when opening the gallery
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("uri")) {
                    Intent intent = new Intent();
                    intent.putExtra("uri", extras.getString("uri"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0, the one openGallery uses, is handled. The read permission is checked again
        // directly rather than taken from grantResults.
        if (DEFAULT_REQUEST_CODE == requestCode) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                // This dialog is reached only while the permission is still missing and no
                // rationale is to be shown.
                ImageLoader.showPermissionDialog(this, false, new ImageLoader.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        // open the app's system settings page so the user can grant the permission
                        Activity activity = AvatarChoosingActivity.this;
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A "package" scheme URI for this app makes the settings screen open on
                        // this app's details page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    public final void openGallery() {
        // When this call returns false nothing is started here. onRequestPermissionsResult calls
        // back into this method once the read permission is held.
        if (PermissionUtils.checkOrRequestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, DEFAULT_REQUEST_CODE, null)) {
            startActivityForResult(new Intent(this, GalleryActivity.class), 256);
        }
    }
}
