/*
 * Lets the user set up a simulated incoming call (caller name, number, avatar image, an optional
 * voice clip and a delay of 0, 5, 10 or 15 seconds) and stores every choice in AppPreferences so
 * other screens can read it. Pickers for contacts, avatars, recordings and media files report back
 * through onActivityResult, keyed by request code. The call button goes to btnClick, which either
 * cancels a running countdown or saves the typed name and number. It then checks the overlay
 * permission and ringer mode before launching FakeCallActivity at once or through startCountDown.
 * startCountDown runs two static timers over the stored delay: displayTimer only updates the
 * label, and callTimer launches the call. The "IsRunCountDown" preference and the static
 * savedSeconds let a new instance of the activity show a countdown that is already running, and
 * let btnClick cancel it.
 */
package com.welravio.oncallsmsforall.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import app.billing.AppPreferences;
import app.flash.listeners.DismissClickListener;
import com.app.common.listener.CancelTimerListener;
import com.app.common.listener.GoToSettingListener;
import com.app.common.listener.PlusClickListener;
import com.app.common.listener.RingerModeOkListener;
import com.app.common.listener.SaveTimerListener;
import com.app.common.model.AvatarItem;
import com.app.common.util.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welravio.oncallsmsforall.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves as the checked-change listener for the delay radio group in the timer dialog. It is also
 * the click listener for the profile image and the speak row.
 */
public class FakeCallSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public EditText nameEdit, phoneEdit;
    /**
     * Label for the chosen delay: "NOW", "5s", "10s" or "15s". stateText shows it whenever no
     * countdown is running, and the countdown toast appends it.
     */
    public String delayText;
    /**
     * Static so that a fresh instance can carry on an existing countdown. Each tick of
     * startCountDown's display timer copies countdownSeconds here, and onCreate reads it back when
     * "IsRunCountDown" is set.
     */
    static public int savedSeconds;
    public Button callButton;
    /**
     * callTimer fires the call, and displayTimer only redraws the remaining seconds. Both are
     * static, so they outlive the instance that started them and btnClick on a later instance can
     * still cancel them.
     */
    public static CountDownTimer callTimer, displayTimer;
    /**
     * Holds this, so anonymous classes, lambdas and listener objects can reach the outer activity.
     */
    public FakeCallSettingActivity activity;
    /**
     * stateText shows the delay label or the remaining seconds. mediaStateText shows the chosen
     * voice option, read from the "StateMedia" preference.
     */
    public TextView stateText, mediaStateText;
    /**
     * plusImage switches to the minus icon once a profile image is stored.
     */
    public ImageView profileImage, plusImage;
    public AvatarItem avatarModel;
    public View pageOverlay, toolbarOverlay;
    public AdManager adManager;
    public TextView tryNowLabel;
    public Animation tryAnimation;
    /**
     * delayMillis mirrors the chosen delay in milliseconds (0, 5000, 10000 or 15000).
     * countdownSeconds is decremented before each label update, so a 10-second countdown first
     * shows "9s".
     */
    public int delayMillis, countdownSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout extend under the status bar while keeping insets stable as system bars
        // show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        setContentView(R.layout.activity_fake_call_setting);
        activity = this;
        toolbarOverlay = findViewById(R.id.vw_overlay_toolbar);
        pageOverlay = findViewById(R.id.vw_overlay_page);
        tryNowLabel = findViewById(R.id.lbl_try);

        //Show alert guide
        if (AppPreferences.getBooleanPreference(this, "IsFirstActivityFakecall", true)) {
            // The flag is cleared before the guide is shown, so the guide appears once per install
            // even if the user never presses close.
            AppPreferences.setBooleanPreference(this, "IsFirstActivityFakecall", false);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_alert_dialog_guide_app, null);
            TextView textView = view.findViewById(R.id.tips);
            textView.setText(R.string.content_alert_guide_fakecall_1);
            // The dialog width is the display width minus 100 px, for example 980 px on a 1080 px
            // wide display. Every dialog here that sets explicit params uses the same sizing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(view, params);
            LinearLayout closeButton = view.findViewById(R.id.close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Closing the first-run guide turns on the dimmed overlays and the animated
                    // "try" label.
                    setOverlayVisible(View.VISIBLE);
                }
            });
            // Not cancelable, so back or an outside tap cannot dismiss it; only the close button
            // can, and that button is what shows the overlays.
            dialog.setCancelable(false);
            dialog.show();
        }

        LinearLayout layoutTimer = findViewById(R.id.selectT);
        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.back).setOnClickListener(button -> onBackPressed());
        profileImage = findViewById(R.id.img_profile);
        profileImage.setOnClickListener(this);
        plusImage = findViewById(R.id.img_plus);
        plusImage.setOnClickListener(new PlusClickListener(this));
        nameEdit = findViewById(R.id.name);
        phoneEdit = findViewById(R.id.phone);
        // A stored name equal to the default string (ignoring case) is left out of the field.
        // btnClick stores the default when the field is empty, so an empty field stays empty on
        // the next visit.
        if (!(AppPreferences.getStringPreference(getApplicationContext(), "CallName", getString(R.string.name_call_default)).equalsIgnoreCase(getString(R.string.name_call_default))))
            nameEdit.setText(AppPreferences.getStringPreference(getApplicationContext(), "CallName", getString(R.string.name_call_default)));

        // Same rule for the phone number, checked against its own default string.
        if (!(AppPreferences.getStringPreference(getApplicationContext(), "CallPhone", getString(R.string.phone_call_default)).equalsIgnoreCase(getString(R.string.phone_call_default))))
            phoneEdit.setText(AppPreferences.getStringPreference(getApplicationContext(), "CallPhone", getString(R.string.phone_call_default)));

        callButton = findViewById(R.id.btnStar);
        // Opens the delay picker. The listener is attached before the stored delay is pre-checked,
        // so pre-checking runs onCheckedChanged and realigns delayText and delayMillis with the
        // stored value. Save and cancel are handled by listener classes that receive this activity
        // and the dialog.
        layoutTimer.setOnClickListener(button -> {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_select_timer, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(view, params);
            RadioGroup timeGroup = view.findViewById(R.id.selectTime);
            timeGroup.setOnCheckedChangeListener(activity);
            int selectedDelay = AppPreferences.getCountDownTimer(activity);
            // Only the four known millisecond values map to a radio button; any other stored value
            // leaves none checked.
            switch (selectedDelay) {
                case 0:
                    ((RadioButton) view.findViewById(R.id.t1)).setChecked(true);
                    break;
                case 5000:
                    ((RadioButton) view.findViewById(R.id.t2)).setChecked(true);
                    break;
                case 10000:
                    ((RadioButton) view.findViewById(R.id.t3)).setChecked(true);
                    break;
                case 15000:
                    ((RadioButton) view.findViewById(R.id.t4)).setChecked(true);
                    break;
            }
            Button cancelButton = view.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new CancelTimerListener(activity, dialog));
            Button save = view.findViewById(R.id.save);
            save.setOnClickListener(new SaveTimerListener(activity, dialog));
            dialog.show();
        });


        // Asks for both contact permissions together. If all are granted, the contact picker opens
        // with code 431. If any is permanently denied, a dialog offers the app settings screen.
        // Any other outcome does nothing.
        findViewById(R.id.contact).setOnClickListener(v -> {
            Dexter.withActivity(activity)
                    .withPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                activity.startActivityForResult(intent, 431);
                            } else if (report.isAnyPermissionPermanentlyDenied()) {
                                final Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;
                                LayoutInflater inflater = LayoutInflater.from(activity);
                                View view = inflater.inflate(R.layout.dialog_settings_permission, null);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.setContentView(view, params);
                                TextView title = view.findViewById(R.id.title);
                                title.setText(R.string.contacts_access);
                                TextView content = view.findViewById(R.id.content_3);
                                content.setText(R.string.contacts_access_guide);
                                Button cancel = view.findViewById(R.id.cancel);
                                cancel.setOnClickListener(new DismissClickListener(dialog));
                                Button goToSetting = view.findViewById(R.id.gotosetting);
                                goToSetting.setOnClickListener(new GoToSettingListener(activity, dialog));
                                dialog.setCancelable(false);
                                dialog.show();
                            }

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system prompt without showing a custom
                            // rationale.
                            token.continuePermissionRequest();
                        }
                    }).check();
        });

        LinearLayout adContainer = findViewById(R.id.adMobView);
        // The banner manager is kept in a field because onBackPressed and onDestroy use it again.
        adManager = AdManager.getInstance(this);
        adManager.showBanner(0, adContainer, 20);

        findViewById(R.id.speak).setOnClickListener(this);

        // get time from preference
        int storedDelay = AppPreferences.getCountDownTimer(this);
        // Turns the stored delay into its label and milliseconds. Any other value leaves both
        // fields unchanged, so delayText stays null and the label is blank.
        switch (storedDelay) {
            case 0:
                delayText = "NOW";
                delayMillis = 0;
                break;
            case 5000:
                delayText = "5s";
                delayMillis = 5000;
                break;
            case 10000:
                delayText = "10s";
                delayMillis = 10000;
                break;
            case 15000:
                delayText = "15s";
                delayMillis = 15000;
                break;
        }

        stateText = findViewById(R.id.stateT);
        stateText.setText(delayText);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.DISABLE_KEYGUARD) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.DISABLE_KEYGUARD}, 666);
        }

        // If a countdown was left running, this rebuilds only the display timer from savedSeconds;
        // callTimer is static and is not recreated here. For example, savedSeconds 7 gives a 7000
        // ms timer, and since CountDownTimer ticks once on start, the label shows "6s" right away.
        if (AppPreferences.getBooleanPreference(this, "IsRunCountDown", false)) {
            callButton.setText(getString(R.string.cancel));
            countdownSeconds = savedSeconds;
            displayTimer = new CountDownTimer(savedSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countdownSeconds--;
                            stateText.setText(countdownSeconds + "s");
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Waits one extra second before restoring the label and button text, so the
                    // last count stays visible briefly.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stateText.setText(delayText);
                            callButton.setText(getString(R.string.text_btn_fakecall));
                        }
                    }, 1000);
                }
            }.start();
        }
    }

    @Override
    public void onClick(View view) {
        // The speak row opens a dialog with three voice choices: no voice, pick a media file (code
        // 2), or record (code 1). The file options first request storage permission with codes 111
        // and 333, and onRequestPermissionsResult resumes them.
        switch (view.getId()) {
            case R.id.speak:
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.dialog_select_speak, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(dialogView, params);
                LinearLayout normalLayout = dialogView.findViewById(R.id.normal);
                normalLayout.setOnClickListener(v -> {
                    dialog.dismiss();
                    AppPreferences.setBooleanPreference(FakeCallSettingActivity.this, "IsVoice", false);
                    // "StateMedia" holds the text shown in mediaStateText, and onResume reloads it
                    // from there.
                    AppPreferences.setStringPreference(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_no));
                    mediaStateText.setText(AppPreferences.getStringPreference(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_no)));

                });

                Button buttonMedia = dialogView.findViewById(R.id.media);
                buttonMedia.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The permission result arrives in onRequestPermissionsResult under code
                        // 111, which opens the same chooser.
                        ActivityCompat.requestPermissions(FakeCallSettingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                    } else {
                        try {
                            // A missing picker app is swallowed, so the tap simply does nothing.
                            startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), "Select Media"), 2);
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                });

                Button buttonRecord = dialogView.findViewById(R.id.record);
                buttonRecord.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(FakeCallSettingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 333);
                    } else {
                        try {
                            // Any failure to start a recorder is ignored, which leaves the voice
                            // settings unchanged.
                            startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), 1);
                        } catch (Exception ignored) {
                        }
                    }

                });
                Button buttonClose = dialogView.findViewById(R.id.close);
                buttonClose.setOnClickListener(v -> {
                    dialog.dismiss();
                });

                dialog.show();

                break;
            case R.id.img_profile:
                // The chosen avatar or image URI comes back in onActivityResult under code 256.
                Intent intent = new Intent(this, AvatarChoosingActivity.class);
                startActivityForResult(intent, 256);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 111 opens the media chooser only if read access is now held; code 333 starts the
        // recorder whatever the outcome.
        switch (requestCode) {
            case 111:
                // Reads the current permission state rather than grantResults.
                if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                    try {
                        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), "Select Media"), 2);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            case 333:
                try {
                    startActivityForResult(new Intent("android.provider.MediaStore.RECORD_SOUND"), 1);
                } catch (Exception ignored) {

                }
                break;
        }
    }

    @Override
    public void onResume() {

        // Looked up here rather than in onCreate, and onResume always runs before any click can
        // reach the speak dialog.
        mediaStateText = findViewById(R.id.state);
        mediaStateText.setText(AppPreferences.getStringPreference(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_no)));

        // set profile image

        if (AppPreferences.getStringPreference(this, "UriImage", null) != null) {
            ImageLoader.loadImage(activity, profileImage, AppPreferences.getStringPreference(this, "UriImage", null), true);
            plusImage.setImageResource(R.drawable.ic_minus);
        } else if (AppPreferences.getStringPreference(this, "BitmapImage", null) != null) {
            // "BitmapImage" holds Base64-encoded image bytes. They are decoded to a Bitmap and
            // drawn with a circular crop.
            byte[] byteArray = Base64.decode(AppPreferences.getStringPreference(this, "BitmapImage", null), Base64.DEFAULT);
            Bitmap bitmapImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            Glide.with(this).asBitmap().load(bitmapImage).apply(RequestOptions.circleCropTransform()).into(profileImage);
            plusImage.setImageResource(R.drawable.ic_minus);
        }


        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are handled by code. Code 3, from the overlay settings
        // screen, is checked in the else branch because that screen does not return OK with data.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    //record
                    String musicPath = null;
                    try {
                        // Reads the file path from the DATA column of the recording's URI. An
                        // empty cursor stores a null path but still turns voice on. Any exception
                        // skips all three writes. mediaStateText is not touched here; onResume,
                        // which follows, reloads it.
                        Cursor cursor = managedQuery(data.getData(), null, "", null, null);
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            musicPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                        } else {
                            musicPath = null;
                        }

                        AppPreferences.setBooleanPreference(FakeCallSettingActivity.this, "IsVoice", true);
                        AppPreferences.setStringPreference(FakeCallSettingActivity.this, "UriMedia", musicPath);
                        AppPreferences.setStringPreference(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_record));
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    // Media
                    try {
                        // The title stays empty when the query fails or returns no rows; with
                        // several rows the last one wins.
                        String title = "";
                        Uri mediaUri = data.getData();
                        String uriString = mediaUri.toString();
                        String[] columns = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
                        Cursor cursor = null;
                        try {
                            Uri uri = Uri.parse(uriString);
                            cursor = managedQuery(uri, columns, null, null, null);
                        } catch (Exception e) {

                        }
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                title = cursor.getString(1);
                            }
                        }
                        // Unlike the recording case, this stores the content URI string rather
                        // than a file path, and it updates the label right away.
                        AppPreferences.setStringPreference(FakeCallSettingActivity.this, "UriMedia", mediaUri.toString());
                        AppPreferences.setBooleanPreference(FakeCallSettingActivity.this, "IsVoice", true);
                        AppPreferences.setStringPreference(FakeCallSettingActivity.this, "StateMedia", title);
                        mediaStateText.setText(title);
                    } catch (Exception e) {

                    }
                    break;
                case 333://permission result
                    // Opens the contact picker (code 431) only when both contact permissions are
                    // granted.
                    if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 431);
                    }
                    break;
                case 256:
                    // "avatar_model" fills name and phone and maps a known phone number to an
                    // image key. An unmatched number leaves url null, which is still loaded and
                    // stored. A "uri" extra, when present, is applied afterwards and replaces that
                    // image.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        if (bundle.containsKey("avatar_model")) {
                            avatarModel = (AvatarItem) bundle.getSerializable("avatar_model");
                            if (avatarModel != null) {
                                nameEdit.setText(avatarModel.name);
                                phoneEdit.setText(avatarModel.phone);
                                String url = null;
                                // The string switch compares with equals against the five preset
                                // numbers shipped with the avatars.
                                switch (avatarModel.phone) {
                                    case "(265) 846-8374":
                                        url = "boy_friend_uri";
                                        break;
                                    case "911":
                                        url = "police_uri";
                                        break;
                                    case "(465) 736-8474":
                                        url = "mom_uri";
                                        break;
                                    case "(213) 654-765":
                                        url = "pizza_uri";
                                        break;
                                    case "(656) 654-878":
                                        url = "girl_friend_uri";
                                        break;
                                }
                                ImageLoader.loadImage(activity, profileImage, url, true);
                                AppPreferences.setStringPreference(activity, "UriImage", url);

                            }
                        }
                        if (bundle.containsKey("uri")) {
                            String uri = bundle.getString("uri");
                            ImageLoader.loadImage(activity, profileImage, uri, true);
                            AppPreferences.setStringPreference(activity, "UriImage", uri);
                        }

                    }
                    break;
                case 431:
                    // Takes the first row of the picked contact and continues only when
                    // HAS_PHONE_NUMBER is "1". It then queries the phone table by contact ID and
                    // reads the first number, the display name and any photo URI.
                    try {
                        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                        if (cursor.moveToFirst()) {
                            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                            if (hasPhone.equalsIgnoreCase("1")) {
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                phones.moveToFirst();
                                String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                                String name = phones.getString(phones.getColumnIndex("display_name"));
                                String uri = null;
                                try {
                                    uri = phones.getString(phones.getColumnIndex("photo_uri"));
                                } catch (Exception e) {

                                }
                                phones.close();
                                // A contact photo replaces any stored bitmap with its URI. The
                                // image view is redrawn by onResume, which runs after this result.
                                if (uri != null) {
                                    AppPreferences.setStringPreference(this, "BitmapImage", null);
                                    AppPreferences.setStringPreference(this, "UriImage", uri);
                                }
                                // set values
                                nameEdit.setText(name);
                                phoneEdit.setText(phoneNumber);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    break;

            }
        } else if (requestCode == 3) {
            // Only Android 10 and above re-check overlay permission here. If it is still missing a
            // toast is shown; otherwise the countdown starts. Older versions do nothing on return.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) { //Android 10 or higher
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.content_toast), Toast.LENGTH_SHORT).show();
                } else {
                    startCountDown();
                }
            }
        }

    }

    /**
     * Decides whether to warn about a silent or vibrate ringer before the call. It counts whole
     * days between the start of the day of the last OK click and the end of today. If the last
     * click was today at 10:00, the span is just under 24 h, giving 0. If it was yesterday, the
     * span is just under 48 h, giving 1. If it was never (0), the count is large.
     */
    public final void showRingerModeDialog() {
        Context context = FakeCallSettingActivity.this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastTimeClick = prefs.getLong("last_time_clicked_ok_ringtone_popup", 0);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        today.setTimeInMillis(currentTime);
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MILLISECOND, 999);
        long todayEnd = today.getTimeInMillis();
        Calendar lastTime = Calendar.getInstance(TimeZone.getDefault());
        lastTime.setTimeInMillis(lastTimeClick);
        lastTime.set(Calendar.HOUR_OF_DAY, 0);
        lastTime.set(Calendar.MINUTE, 0);
        lastTime.set(Calendar.SECOND, 0);
        lastTime.set(Calendar.MILLISECOND, 0);
        long lastDayStart = lastTime.getTimeInMillis();
        long oneDayMillis = 24 * 60 * 60 * 1000;
        long daysPassed = (todayEnd - lastDayStart) / oneDayMillis;
        int numberShowed = AppPreferences.getIntPreference(activity, "NumberShowRingerMode", 0);
        // The dialog is shown when the last OK was before today, or earlier today if it has been
        // shown fewer than 2 times. The count is handed to RingerModeOkListener with the dialog.
        boolean isShow = daysPassed > 0 || (daysPassed == 0 && numberShowed < 2);

        if (isShow) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_show_ringer_mode, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(view, params);
            Button buttonOk = view.findViewById(R.id.ok);
            buttonOk.setOnClickListener(new RingerModeOkListener(this, dialog, numberShowed));
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // When the warning is skipped, this continues as btnClick would: a nonzero delay
            // starts the countdown, and zero launches the call at once and hides the overlays.
            int value = AppPreferences.getCountDownTimer(getApplicationContext());

            if (value != 0) {
                startCountDown();
            } else {
                FakeCallActivity.startFakeCall(activity);
                setOverlayVisible(View.GONE);
            }
        }
    }

    /**
     * Relies on countdownSeconds having been set from the stored delay, which btnClick does before
     * any path reaches here. Both timers run for the same stored duration in parallel, with
     * one-second ticks.
     */
    public final void startCountDown() {
        callButton.setText(getString(R.string.cancel));
        // show count down timer
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                displayTimer = new CountDownTimer(AppPreferences.getCountDownTimer(FakeCallSettingActivity.this), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stateText.setTextSize(16);
                                stateText.setTextColor(getResources().getColor(R.color.black));
                                stateText.setTypeface(Typeface.DEFAULT_BOLD);
                                // With a stored 15000 ms, countdownSeconds starts at 15 and the
                                // first immediate tick shows "15" minus one, "14s". Copying the
                                // value into savedSeconds lets a recreated activity continue from
                                // it.
                                countdownSeconds--;
                                stateText.setText(countdownSeconds + "s");
                                savedSeconds = countdownSeconds;
                            }
                        });

                    }

                    @Override
                    public void onFinish() {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stateText.setTextSize(14);
                                stateText.setTextColor(getResources().getColor(R.color.color_text_note));
                                stateText.setTypeface(Typeface.DEFAULT);
                                stateText.setText(delayText);
                                callButton.setText(getString(R.string.text_btn_fakecall));
                            }
                        }, 1000);


                    }
                }.start();
            }
        });

        // open activity fake call
        AppPreferences.setBooleanPreference(this, "IsRunCountDown", true);
        Toast toast = Toast.makeText(this, getString(R.string.content_toast_timer_fakecall) + " " + delayText, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 60);
        toast.show();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This timer only acts on finish. It starts the call screen and closes this
                // activity when the stored delay is nonzero.
                callTimer = new CountDownTimer(AppPreferences.getCountDownTimer(FakeCallSettingActivity.this), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        FakeCallActivity.startFakeCall(activity);
                        if (AppPreferences.getCountDownTimer(FakeCallSettingActivity.this) != 0)
                            FakeCallSettingActivity.this.finish();
                    }
                }.start();
            }
        });
    }

    /**
     * Disables the call button for 500 ms so quick repeated taps cannot start and cancel at once.
     * A short timer turns it back on.
     */
    public void btnClick(View view) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(500, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        callButton.setEnabled(true);
                    }
                }.start();
            }
        });
        callButton.setEnabled(false);

        boolean isRunCountDown = AppPreferences.getBooleanPreference(this, "IsRunCountDown", false);

        // If a countdown is running, the press cancels it. The display timer is stopped and the
        // label style and text restored, the flag is cleared, and the call timer is cancelled so
        // no call fires.
        if (isRunCountDown) {
            if (displayTimer != null) {
                displayTimer.cancel();
                displayTimer = null;
                stateText.setTextSize(14);
                stateText.setTextColor(getResources().getColor(R.color.color_text_note));
                stateText.setTypeface(Typeface.DEFAULT);
                stateText.setText(delayText);
            }
            callButton.setText(getString(R.string.text_btn_fakecall));
            AppPreferences.setBooleanPreference(this, "IsRunCountDown", false);
            if (callTimer != null) {
                callTimer.cancel();
                callTimer = null;
            }

        } else {

            // Stored milliseconds become whole seconds for the label, for example 10000 becomes
            // 10.
            countdownSeconds = AppPreferences.getCountDownTimer(this) / 1000;

            String callName = nameEdit.getText().toString();
            String callPhone = phoneEdit.getText().toString();

            // An empty field stores the default string, which onCreate then hides from the field.
            if (callName.equals("")) {
                AppPreferences.setStringPreference(getApplicationContext(), "CallName", getString(R.string.name_call_default));
            } else {
                AppPreferences.setStringPreference(getApplicationContext(), "CallName", callName);
            }

            if (callPhone.equals("")) {
                AppPreferences.setStringPreference(getApplicationContext(), "CallPhone", getString(R.string.phone_call_default));
            } else {
                AppPreferences.setStringPreference(getApplicationContext(), "CallPhone", callPhone);
            }
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // A delayed call on Android 10 and above needs the draw-over-apps permission. Without
            // it, a dialog sends the user to that settings page with code 3, and onActivityResult
            // starts the countdown if it is granted on return.
            if (AppPreferences.getCountDownTimer(this) != 0) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !Settings.canDrawOverlays(this.getApplicationContext())) {
                    final Dialog dialog = new Dialog(this);
                    View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_permission_setting, null);
                    dialogView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // open permission
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                activity.startActivityForResult(
                                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + activity.getPackageName())), 3);
                            }
                        }
                    });
                    dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialog.setContentView(dialogView);
                    dialog.show();
                    // Returns here so no countdown starts until permission is handled.
                    return;
                } else {
                    // The countdown starts directly when the ringer is normal or
                    // "OffShowRingerMode" is false. Otherwise showRingerModeDialog decides whether
                    // to warn first or go straight on.
                    if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL || !AppPreferences.getBooleanPreference(getApplicationContext(), "OffShowRingerMode", true)) {
                        startCountDown();
                        return;
                    } else {
                        showRingerModeDialog();
                    }
                }
            } else {
                // A zero delay needs no overlay check: the call launches at once, or after the
                // ringer check, and the overlays are hidden.
                if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL || !AppPreferences.getBooleanPreference(getApplicationContext(), "OffShowRingerMode", true)) {
                    FakeCallActivity.startFakeCall(activity);
                    setOverlayVisible(View.GONE);
                } else {
                    showRingerModeDialog();
                }

            }
        }
    }

    /**
     * change visibility overlay of page & toolbar
     *
     * @param visible visibility to apply to the overlays
     */
    public final void setOverlayVisible(int visible) {
        // VISIBLE shows both overlays and the "try" label with a looping-in animation, and darkens
        // the navigation bar on Lollipop and above. Any other value hides them, and the label's
        // visibility is set before the check below.
        int sdkVersion = Build.VERSION.SDK_INT;

        //set visibility
        toolbarOverlay.setVisibility(visible);
        pageOverlay.setVisibility(visible);
        tryNowLabel.setVisibility(visible);

        if (visible == View.VISIBLE) {
            //show with animation
            tryAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_try_now);
            // Keeps the label at its final animated state instead of jumping back.
            tryAnimation.setFillAfter(true);
            tryNowLabel.startAnimation(tryAnimation);

            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black65));
            }

        } else {
            //hide with animation
            if (tryAnimation == null) return;
            tryAnimation.cancel();
            tryAnimation.reset();
            tryNowLabel.clearAnimation();
            tryNowLabel.setVisibility(View.GONE);

            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
            }

        }
    }

    @Override
    public void onBackPressed() {
        // With a "yes" permission flag (any case) and READ_PHONE_STATE denied, the activity closes
        // without an ad. In every other case it closes only when the interstitial reports it was
        // closed.
        if (adManager.getPermissionFlag().toLowerCase().equals("yes")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                activity.finish();
            } else {
                adManager.showInterstitialAt(adManager.fakeCallBackInterstitialIndex, new AdManager.Callback() {
                    @Override
                    public void onAdClosed() {
                        FakeCallSettingActivity.this.finish();
                    }
                });
            }
        } else {
            adManager.showInterstitialAt(adManager.fakeCallBackInterstitialIndex, new AdManager.Callback() {
                @Override
                public void onAdClosed() {
                    FakeCallSettingActivity.this.finish();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adManager.destroyBanner();
        // Unless a countdown is still running, this writes 0 under "CountDownTimer" after the
        // activity is torn down.
        if (!AppPreferences.getBooleanPreference(this, "IsRunCountDown", false)) {
            AppPreferences.setIntPreference(this, "CountDownTimer", 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Only updates delayText and delayMillis in memory; no preference is written here. It also
        // runs when the timer dialog pre-checks the stored option.
        switch (checkedId) {
            case R.id.t1:
                delayMillis = 0;
                delayText = "NOW";
                break;
            case R.id.t2:
                delayMillis = 5000;
                delayText = "5s";
                break;
            case R.id.t3:
                delayMillis = 10000;
                delayText = "10s";
                break;
            case R.id.t4:
                delayMillis = 15000;
                delayText = "15s";
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fakecall, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.ask) {
            // show guide
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.layout_alert_dialog_guide_app, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(dialogView, params);
            LinearLayout closeButton = dialogView.findViewById(R.id.close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        return super.onOptionsItemSelected(item);
    }


}
