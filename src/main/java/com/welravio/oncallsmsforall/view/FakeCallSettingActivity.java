/*
 * Screen where the user sets up a simulated incoming call: caller name and number, an avatar
 * image, what plays during the call, and a start delay, all kept in SettingsStore before
 * FakeCallActivity is started. Pickers are launched with startActivityForResult (431 contact, 2020
 * image, 2 audio, 1 recording, 3 overlay settings); when a permission is missing,
 * onRequestPermissionsResult resumes the same action. onActivityResult writes the results to keys
 * such as UriImage, BitmapImage, UriMedia and StateMedia, and onResume reads them back into the
 * views. btnClick either cancels a running countdown or starts one: delay 0 launches the call at
 * once, otherwise handleCountdown runs a label timer and a launch timer side by side. The static
 * timers and savedSeconds, together with the stored IsRunCountDown flag, let a new instance of the
 * screen show and cancel a countdown that an earlier instance started.
 */
package com.welravio.oncallsmsforall.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.core.helper.AdManager;
import app.util.DisplayUtils;
import app.base.core.helper.TimerCancelListener;
import app.base.core.helper.TimerSaveListener;
import app.base.core.prefs.SettingsStore;

import b.e.a.c_2;
import b.e.a.h;
import b.e.a.m.m.k;
import b.e.a.q.e_2;

import com.welravio.oncallsmsforall.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FakeCallSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public ImageView mImgAvt, mBtnPhoto;
    public EditText edtName, edtPhone;
    public TextView mTvMedia, mTvTimer;
    public Button btnStart;
    public AdManager mAdManager;

    /**
     * Fires FakeCallActivity when the delay runs out. It is static, so btnClick in a recreated
     * instance can still cancel the timer that handleCountdown started.
     */
    public static CountDownTimer mCountDownTimer;
    /**
     * Drives the per-second label in mTvTimer. handleCountdown assigns it, or onCreate when it
     * rebuilds the display for a countdown already in progress; btnClick cancels it and sets it to
     * null.
     */
    public static CountDownTimer uiCountDown;
    /**
     * Label for the chosen delay ("NOW", "5s", "10s" or "15s"). onCreate sets it from the stored
     * delay and onCheckedChanged from the radio buttons. It is restored into mTvTimer when a
     * countdown ends or is cancelled, and is shown in the start toast.
     */
    public String delayText;
    public int delayMillis;
    /**
     * Seconds left as shown in the label, decremented once per uiCountDown tick. btnClick seeds it
     * from the stored delay (10000 ms gives 10); onCreate seeds it from savedSeconds when
     * resuming.
     */
    public int secondsRemaining;
    /**
     * Last value shown by handleCountdown's tick. It is static, so onCreate in a new instance can
     * restart the label from where the old one stopped.
     */
    public static int savedSeconds;

    /**
     * Builds the screen and wires every control. It also turns the stored delay into delayText,
     * and if the stored flag says a countdown is running, it rebuilds the label timer from
     * savedSeconds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_call_setting);

        // The guide dialog is shown only while the stored flag still reads true, with true as the
        // default. The flag is cleared before the dialog is shown, so later launches skip the
        // dialog even if this one is left without closing it.
        if (SettingsStore.getBoolean(this, "IsFirstActivityFakecall", true)) {
            SettingsStore.putBoolean(this, "IsFirstActivityFakecall", false);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());

            View view = LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog_guide_app, null);

            // The dialog is screen width minus 100 pixels, which leaves a margin on each side; the
            // height follows its content.
            dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT));


            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Back presses and outside taps are ignored, so the close button is the only way to
            // dismiss the guide.
            dialog.setCancelable(false);
            dialog.show();
        }

        // Check type phone Xiaomi
        LinearLayout layoutTimer = (LinearLayout) findViewById(R.id.selectT);
        // When the device manufacturer string matches, the delay row is hidden. The delay then
        // stays at whatever value is already stored.
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            layoutTimer.setVisibility(View.GONE);
        }

        //Set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Set Back button
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Set avt
        mImgAvt = (ImageView) findViewById(R.id.img_profile);
        mImgAvt.setOnClickListener(this);

        mBtnPhoto = (ImageView) findViewById(R.id.img_plus);

        mBtnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking an avatar needs write-storage permission. Request code 999 returns
                // through onRequestPermissionsResult, which calls selectImage if read-storage is
                // not denied by then.
                if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FakeCallSettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
                } else {
                    selectImage();
                }
            }
        });

        // Set input
        edtName = (EditText) findViewById(R.id.name);
        edtPhone = (EditText) findViewById(R.id.phone);

        //Set start fake call
        btnStart = (Button) findViewById(R.id.btnStar);

        // Set select timer
        layoutTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(FakeCallSettingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());

                View dialogView = LayoutInflater.from(FakeCallSettingActivity.this).inflate(R.layout.dialog_select_timer, null);

                dialog.setContentView(dialogView, new LinearLayout.LayoutParams(size.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT));

                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.selectTime);
                // The activity listens to the radio group itself, so delayText and delayMillis
                // change as soon as a button is checked, before Save or Cancel is pressed.
                radioGroup.setOnCheckedChangeListener(FakeCallSettingActivity.this);

                // Pre-checks the button that matches the stored delay, for example 10000 checks t3
                // and 0 checks t1. Any other stored value leaves all four unchecked.
                int selectedDelay = SettingsStore.getCallDelay(FakeCallSettingActivity.this);
                if (selectedDelay != 0) {
                    switch (selectedDelay) {
                        case 5000:
                            ((RadioButton) dialogView.findViewById(R.id.t2)).setChecked(true);
                            break;
                        case 10000:
                            ((RadioButton) dialogView.findViewById(R.id.t3)).setChecked(true);
                            break;
                        case 15000:
                            ((RadioButton) dialogView.findViewById(R.id.t4)).setChecked(true);
                            break;
                    }
                } else {
                    ((RadioButton) dialogView.findViewById(R.id.t1)).setChecked(true);
                }

                Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
                cancelButton.setOnClickListener(new TimerCancelListener(FakeCallSettingActivity.this, dialog));

                Button saveButton = (Button) dialogView.findViewById(R.id.save);
                saveButton.setOnClickListener(new TimerSaveListener(FakeCallSettingActivity.this, dialog));

                dialog.show();

            }


        });
        // Content select timer
        mTvTimer = (TextView) findViewById(R.id.stateT);

        //Set select contact
        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Permissions are requested only when neither contact permission is granted; if
                // either is granted, the picker opens directly. Below API level M the request
                // branch does nothing.
                if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, 777);
                    }
                } else {
                    // REQUEST_CODE is arbitrary. This starts the picker UI
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    // Code 431 is handled in onActivityResult, which copies the contact's name,
                    // number and photo uri.
                    startActivityForResult(intent, 431);
                }
            }
        });

        // Banner ad
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adMobView);
        mAdManager = AdManager.getInstance(this);
        mAdManager.showBanner(0, adContainer, 20);

        // Set select media
        findViewById(R.id.speak).setOnClickListener(this);


        // Turns the stored delay into the label and the in-memory value, e.g. 10000 ms → "10s" and
        // delayMillis = 10000. A delay of 0 shows "NOW".
        int storedDelay = SettingsStore.getCallDelay(FakeCallSettingActivity.this);
        // Stored delay values other than 0, 5000, 10000 and 15000 leave delayText null, so
        // mTvTimer shows empty text.
        if (storedDelay != 0) {
            switch (storedDelay) {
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
        } else {
            delayText = "NOW";
            delayMillis = 0;
        }
        mTvTimer.setText(delayText);

        // Request code 666 has no case in onRequestPermissionsResult, so its result is not acted
        // on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.DISABLE_KEYGUARD) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.DISABLE_KEYGUARD}, 666);
        }

        // Only the display is rebuilt here. No new launch timer is created, and the static
        // mCountDownTimer set by handleCountdown is still the one that btnClick cancels.
        if (SettingsStore.isCountDownRunning(FakeCallSettingActivity.this)) {

            btnStart.setText(getString(R.string.btn_cancel_dialog_timer));
            secondsRemaining = savedSeconds;

            // Example: if the earlier instance last showed 7s, savedSeconds is 7, this timer runs
            // for 7000 ms, and each tick lowers the label from 7.
            int milliseconds = savedSeconds * 1000;
            uiCountDown = new CountDownTimer(milliseconds, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            secondsRemaining--;
                            mTvTimer.setText(secondsRemaining + "s");
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // The label and button text are restored one second after the timer ends, on
                    // the main looper.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTvTimer.setText(delayText);
                            btnStart.setText(getString(R.string.text_btn_fakecall));
                        }
                    }, 1000);
                }
            }.start();

        }
    }

    /**
     * When the ad flag equals "yes" (compared in lower case) and READ_PHONE_STATE is denied, the
     * activity finishes at once. In every other case finish waits for the interstitial's close
     * callback.
     */
    @Override
    public void onBackPressed() {
        if (mAdManager.getAdFlag().toLowerCase().equals("yes")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                mAdManager.showInterstitial(mAdManager.interstitialType, new AdManager.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }
        } else {
            mAdManager.showInterstitial(mAdManager.interstitialType, new AdManager.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        }
    }

    /**
     * Each request code resumes the action that asked for permission: 111 audio picker, 333
     * recorder, 999 image picker, 777 contact picker. The current permission state is checked with
     * ContextCompat rather than through grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                    Intent mediaChooser = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    try {
                        // The chooser result comes back as code 2. If no app can handle the pick,
                        // the exception is swallowed and nothing happens.
                        startActivityForResult(Intent.createChooser(mediaChooser, "Select Media"), 2);
                    } catch (android.content.ActivityNotFoundException ex) {

                    }
                }
                break;
            case 333:
                // The recorder is launched here without checking the permission again. Its result
                // comes back as code 1, and any failure to launch is swallowed.
                try {
                    Intent recordIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                    startActivityForResult(recordIntent, 1);
                } catch (Exception e) {
                }
                break;
            case 999:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                    selectImage();
                }
                break;
            case 777:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_DENIED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 431);
                }
                break;
        }
    }

    /**
     * Picker results are handled only when the result is OK and carries data. Request 3 (overlay
     * settings) is checked only when that first condition fails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Throughout this method, UriImage and BitmapImage are kept exclusive: each writer sets
        // one and nulls the other, because onResume shows UriImage first and uses BitmapImage only
        // when UriImage is null.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {
                case 431:
                    try {
                        String name, number = null, avatar = null;
                        Uri uri = data.getData();
                        // The contact row's _ID is used to query the phone table for that contact.
                        // Only the first phone row is read: data1 gives the number, along with
                        // display_name and photo_uri.
                        Cursor cursor = managedQuery(uri, null, null, null, null);

                        if (cursor.moveToFirst()) {
                            String id = cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                            // Contacts whose HAS_PHONE_NUMBER is not "1" leave the name and phone
                            // fields unchanged.
                            if (cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")) {
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                phones.moveToFirst();
                                number = phones.getString(phones.getColumnIndex("data1"));
                                name = phones.getString(phones.getColumnIndex("display_name"));

                                try {
                                    avatar = phones.getString(phones.getColumnIndex("photo_uri"));
                                } catch (Exception e) {
                                }
                                phones.close();
                                // The avatar is replaced only when the contact has a photo.
                                // Otherwise any image already chosen stays.
                                if (avatar != null) {
                                    SettingsStore.putString(this, "BitmapImage", null);
                                    SettingsStore.putString(this, "UriImage", avatar);
                                }
                                edtName.setText(name);
                                edtPhone.setText(number);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 1:
                    try {
                        String path = null;
                        Uri uri = data.getData();
                        // The file path comes from the DATA column of the returned recording. If
                        // the cursor is empty, path stays null, but IsVoice is still set to true
                        // and the null is stored as UriMedia.
                        Cursor cursor = managedQuery(uri, null, "", null, null);
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        }
                        SettingsStore.putBoolean(FakeCallSettingActivity.this, "IsVoice", true);
                        SettingsStore.putString(FakeCallSettingActivity.this, "UriMedia", path);
                        // mTvMedia is not updated in this case; onResume reads StateMedia back
                        // into it.
                        SettingsStore.putString(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_record));

                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    try {
                        String media = "";
                        Uri uri = data.getData();
                        String path = uri.toString();
                        Cursor cursor = null;
                        try {
                            // Only _ID and TITLE are requested, so getString(1) is the title.
                            cursor = managedQuery(Uri.parse(path), new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE}, null, null, null);
                        } catch (Exception e) {
                        }
                        if (cursor != null) {
                            // The loop keeps the title of the last row. If the query throws, the
                            // title stays "" while the uri itself is still saved.
                            while (cursor.moveToNext()) {
                                media = cursor.getString(1);
                            }
                        }
                        SettingsStore.putString(FakeCallSettingActivity.this, "UriMedia", uri.toString());
                        SettingsStore.putBoolean(FakeCallSettingActivity.this, "IsVoice", true);
                        SettingsStore.putString(FakeCallSettingActivity.this, "StateMedia", media);
                        mTvMedia.setText(media);
                    } catch (Exception e) {
                    }

                    break;
                // The image result comes in three shapes. With no uri, the cropped bitmap arrives
                // in the "data" extra and is stored as Base64 PNG. A uri with more than four path
                // segments is stored as is. Any other uri is copied to a file on external storage
                // and the file uri is stored.
                case 2020:
                    Uri pickedUri;
                    try {
                        pickedUri = data.getData();
                        if (pickedUri == null) {
                            Bundle extra = data.getExtras();
                            Bitmap photo = extra.getParcelable("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.PNG, 100, stream); // convert Bitmap to ByteArrayOutputStream
                            String imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            SettingsStore.putString(this, "UriImage", null);
                            SettingsStore.putString(this, "BitmapImage", imageBase64);

                        } else if (pickedUri.getPathSegments().size() > 4) {
                            SettingsStore.putString(this, "BitmapImage", null);
                            SettingsStore.putString(this, "UriImage", pickedUri.toString());
                        } else {
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedUri);
                                // Files from an earlier copy are deleted only when an image uri is
                                // currently stored. Every file in the folder is removed, so only
                                // the new copy is left.
                                if (SettingsStore.getImageUri(this) != null) {
                                    File sd = Environment.getExternalStorageDirectory();
                                    File destDir = new File(sd.getAbsolutePath() + "/fakecall2game/");
                                    File file;
                                    file = new File(destDir.getAbsolutePath());
                                    if (file.isDirectory()) {
                                        String[] children = file.list();
                                        for (int i = 0; i < children.length; i++) {
                                            new File(file, children[i]).delete();
                                        }
                                    }
                                }
                                SettingsStore.putString(this, "BitmapImage", null);
                                Uri fileUri = saveBitmapToUri(bitmap);
                                SettingsStore.putString(this, "UriImage", fileUri.toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                                // An IOException while loading the bitmap returns before any key
                                // is written, so the previous avatar stays.
                                return;
                            }
                            // The picked item is the user's own picture and stays on the device.
                        }

                    } catch (Exception e) {
                    }
                    break;
            }
        } else if (requestCode == 3) {
            Log.d("kiemtra", "123456");
            // Returning from the overlay settings screen on API above 28: if the permission is now
            // granted, the countdown starts; otherwise a toast is shown and nothing starts.
            if (Build.VERSION.SDK_INT > 28) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.content_toast), Toast.LENGTH_SHORT).show();
                } else {
                    handleCountdown();
                }
            }
        }
    }

    /**
     * The start button's handler works as a toggle. It cancels the countdown if the stored flag
     * says one is running; otherwise it saves the caller details and starts a call now or after
     * the stored delay.
     */
    public void btnClick(View view) {
        // The button is disabled right away and re-enabled by a 500 ms timer. This stops a quick
        // second tap from cancelling what the first tap just started.
        final Handler handlerbtn = new Handler(Looper.getMainLooper());
        handlerbtn.post(new Runnable() {
            public void run() {
                CountDownTimer cdt = new CountDownTimer(500, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        btnStart.setEnabled(true);
                    }
                };
                cdt.start();
            }
        });
        btnStart.setEnabled(false);
        if (SettingsStore.isCountDownRunning(this)) {
            if (uiCountDown != null) {
                uiCountDown.cancel();
                uiCountDown =null;
                // Restores the idle style (14sp, note colour, normal face) that handleCountdown's
                // tick replaced with 16sp bold black.
                mTvTimer.setTextSize(14);
                mTvTimer.setTextColor(getResources().getColor(R.color.color_text_note));
                mTvTimer.setTypeface(Typeface.DEFAULT);
                mTvTimer.setText(delayText);

            }
            btnStart.setText(getString(R.string.text_btn_fakecall));
            // Clearing the flag makes the next press start a call again, and stops onCreate from
            // rebuilding the label timer.
            SettingsStore.putBoolean(this, "IsRunCountDown", false);

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

        } else {
            // Example: a stored delay of 15000 ms gives 15, and the first tick then shows 14s.
            secondsRemaining = SettingsStore.getCallDelay(this) / 1000;

            String callName = edtName.getText().toString();
            String callPhone = edtPhone.getText().toString();

            // The default caller name and number are used only when both fields are empty. If just
            // one is empty, it is stored as an empty string.
            if (callName.equals("") && callPhone.equals("")) {
                SettingsStore.putString(this, "CallName",
                        getResources().getString(R.string.text_icmcall_fakecall));
                SettingsStore.putString(this, "CallPhone", "0123456789");
            } else {
                SettingsStore.putString(this, "CallName", callName);
                SettingsStore.putString(this, "CallPhone", callPhone);
            }

            if (SettingsStore.getCallDelay(this) != 0) {
                // From API 29, starting an activity from the background is restricted, and holding
                // the overlay permission is one of the exemptions. The delayed launch in
                // mCountDownTimer may fire after the user has left this screen.
                if (Build.VERSION.SDK_INT > 28) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        final Dialog dialog = new Dialog(this);
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_permission_setting, null);
                        dialogView.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));
                                    // Code 3 comes back through the else branch of
                                    // onActivityResult, which starts the countdown once the
                                    // permission is granted.
                                    startActivityForResult(intent, 3);
                                }
                            }
                        });

                        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // requestWindowFeature has to run before setContentView. setLayout runs
                        // after show so the dialog stretches to full width.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    } else {
                        handleCountdown();
                    }
                } else {
                    handleCountdown();
                }

            } else {
                // A zero delay launches the call at once. No timer is created and the running flag
                // is left alone.
                Intent intent = new Intent(FakeCallSettingActivity.this, FakeCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

    }

    /**
     * Starts two timers with the same stored duration. uiCountDown updates the seconds label, and
     * mCountDownTimer launches FakeCallActivity when it ends. The running flag is set in between
     * so btnClick and onCreate see it.
     */
    public final void handleCountdown() {
        btnStart.setText(getString(R.string.btn_cancel_dialog_timer));

        Handler handlerUi = new Handler(Looper.getMainLooper());
        handlerUi.post(new Runnable() {
            public void run() {
                // The duration is read again from SettingsStore rather than from delayMillis.
                uiCountDown = new CountDownTimer(SettingsStore.getCallDelay(FakeCallSettingActivity.this), 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                mTvTimer.setTextSize(16);
                                mTvTimer.setTextColor(getResources().getColor(R.color.black));
                                mTvTimer.setTypeface(Typeface.DEFAULT_BOLD);
                                // Each tick lowers the count and copies it into the static
                                // savedSeconds, which onCreate uses to resume the label in a new
                                // instance.
                                secondsRemaining--;
                                mTvTimer.setText(secondsRemaining + "s");
                                savedSeconds = secondsRemaining;
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mTvTimer.setTextSize(14);
                                mTvTimer.setTextColor(getResources().getColor(R.color.color_text_note));
                                mTvTimer.setTypeface(Typeface.DEFAULT);
                                mTvTimer.setText(delayText);
                                btnStart.setText(getString(R.string.text_btn_fakecall));
                            }
                        }, 1000);
                    }
                }.start();
            }
        });


        // btnClick and onCreate treat the countdown as running after this, until btnClick's cancel
        // branch or the end of mCountDownTimer writes false.
        SettingsStore.putBoolean(this, "IsRunCountDown", true);
        // The toast shows delayText, which follows the last radio change in this instance, or else
        // the stored delay read in onCreate.
        Toast.makeText(FakeCallSettingActivity.this, getString(R.string.content_toast_timer_fakecall) + " " + delayText, Toast.LENGTH_LONG).show();

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // Construction is posted to the main looper, so the timer's callbacks, including
                // the activity launch below, run on the main thread.
                mCountDownTimer = new CountDownTimer(SettingsStore.getCallDelay(FakeCallSettingActivity.this), 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        Intent intent = new Intent(FakeCallSettingActivity.this, FakeCallActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // The countdown is over, so the next visit starts a call again.
                        SettingsStore.putBoolean(FakeCallSettingActivity.this, "IsRunCountDown", false);
                        // The stored delay is read again at finish time; when it is non-zero, this
                        // screen closes after launching the call.
                        if (SettingsStore.getCallDelay(FakeCallSettingActivity.this) != 0)
                            finish();
                    }
                }.start();
            }
        });
    }

    /**
     * Maps each radio id to its label and millisecond value. Only these fields change here;
     * nothing is written to SettingsStore.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.t1:
                delayText = "NOW";
                delayMillis = 0;
                break;
            case R.id.t2:
                delayText = "5s";
                delayMillis = 5000;
                break;
            case R.id.t3:
                delayText = "10s";
                delayMillis = 10000;
                break;

            case R.id.t4:
                delayText = "15s";
                delayMillis = 15000;

                break;


        }
    }

    /**
     * Handles the avatar tap, which uses the same permission gate as the plus button, and the
     * speak row, which opens the dialog for choosing the call audio.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_profile:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
                } else {
                    selectImage();
                }
                break;

            case R.id.speak:
                // The dialog offers three audio choices. Normal turns IsVoice off. Media opens the
                // audio picker (code 2), and record opens the recorder (code 1), each after
                // read-storage permission.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());

                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_speak, null);

                dialog.setContentView(dialogView, new LinearLayout.LayoutParams(size.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT));

                dialogView.findViewById(R.id.normal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SettingsStore.putBoolean(FakeCallSettingActivity.this, "IsVoice", false);
                        SettingsStore.putString(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_no));
                        // Reads back the value it just stored, using the same default, so the
                        // label matches what onResume would show.
                        mTvMedia.setText(SettingsStore.getString(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_no)));

                    }
                });
                Button buttonMedia = (Button) dialogView.findViewById(R.id.media);
                buttonMedia.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request codes 111 and 333 bring the user back through
                            // onRequestPermissionsResult to the picker or recorder they chose.
                            ActivityCompat.requestPermissions(FakeCallSettingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                        } else {
                            Intent mediaChooser = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                            try {
                                startActivityForResult(Intent.createChooser(mediaChooser, "Select Media"), 2);
                            } catch (android.content.ActivityNotFoundException ex) {

                            }
                        }
                    }
                });

                Button buttonRecord = (Button) dialogView.findViewById(R.id.record);
                buttonRecord.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(FakeCallSettingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 333);
                        } else {
                            try {
                                Intent recordIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                                startActivityForResult(recordIntent, 1);
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                Button buttonClose = (Button) dialogView.findViewById(R.id.close);
                buttonClose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    // Pick and crop a caller image
    public final void selectImage() {
        // The crop extras ask apps that honor them for a 360x360 image at a 13:14 aspect, returned
        // inline. That inline bitmap arrives in the "data" extra and is handled by the null-uri
        // branch of case 2020.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("aspectX", 13);
        intent.putExtra("aspectY", 14);
        intent.putExtra("return-data", true);
        startActivityForResult(Intent.createChooser(intent, "Crop Image"), 2020);
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into a new temp file under the fakecall2game
     * folder on external storage, and returns a file uri for it. onActivityResult stores this uri
     * as UriImage.
     */
    public final Uri saveBitmapToUri(Bitmap bitmap) {
        File sd = Environment.getExternalStorageDirectory();
        File destDir = new File(sd.getAbsolutePath() + "/fakecall2game/");
        // Only the last folder level is created. The return value is ignored, so an existing
        // folder is fine.
        destDir.mkdir();
        File file = null;
        try {
            // createTempFile adds a generated part between the prefix and suffix, so each save
            // gets a new name and earlier copies are not overwritten.
            file = File.createTempFile(
                    "image_caller",  /* prefix */
                    ".jpg",         /* suffix */
                    destDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream); // convert Bitmap to ByteArrayOutputStream
        byte[] bitmapdata = stream.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri uri;
        try {
            // If building the uri throws, null is returned.
            uri = Uri.fromFile(file);
        } catch (Exception e) {
            uri = null;
        }

        return uri;
    }

    //Set menu option
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fakecall, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The help item shows the same guide dialog as the first launch, again dismissible
            // only through its close button.
            case R.id.ask:
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Point size = DisplayUtils.getScreenSize(FakeCallSettingActivity.this.getWindowManager().getDefaultDisplay());

                View view = LayoutInflater.from(this).inflate(R.layout.layout_alert_dialog_guide_app, null);

                dialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT));


                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the audio label and the avatar on every resume, which includes returning from a
     * picker, so the values written in onActivityResult appear here.
     */
    @Override
    public void onResume() {
        // mTvMedia is first looked up here, not in onCreate. The media handlers in
        // onActivityResult and the speak dialog rely on a resume having already happened.
        mTvMedia = (TextView) findViewById(R.id.state);
        mTvMedia.setText(SettingsStore.getString(FakeCallSettingActivity.this, "StateMedia", getResources().getString(R.string.state_tab_item_speaking_no)));

        // UriImage takes precedence. BitmapImage is decoded only when no uri is stored, and if
        // neither is stored the view keeps its current image.
        if (SettingsStore.getImageUri(this) != null) {
            b.e.a.i requestManager = c_2.c(this).c(this);
            String imageUri = SettingsStore.getImageUri(this);
            h request = new h(requestManager.a_4, requestManager, Drawable.class, requestManager.b_4);
            request.G = imageUri;
            request.J = true;
            request.b(e_2.t()).w(mImgAvt);
            // Once an avatar is shown, the plus button becomes a minus. Tapping it clears both
            // image keys, shows the default icon, and rebinds the button to the permission check
            // and picker.
            mBtnPhoto.setImageResource(R.drawable.ic_minus);
            mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnPhoto.setImageResource(R.drawable.ic_plus);
                    mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FakeCallSettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
                            } else {
                                selectImage();
                            }
                        }
                    });
                    // With both keys null, the next onResume takes neither branch and the default
                    // icon set just below stays.
                    SettingsStore.putString(FakeCallSettingActivity.this, "UriImage", null);
                    SettingsStore.putString(FakeCallSettingActivity.this, "BitmapImage", null);
                    mImgAvt.setImageResource(R.drawable.ic_account);
                }
            });
        } else if (SettingsStore.getImageBitmap(this) != null) {
            // Decodes the Base64 PNG written by the null-uri branch of case 2020 back into a
            // bitmap.
            byte[] bytes = Base64.decode(SettingsStore.getImageBitmap(this), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            h request = c_2.c(this).c(this).i();
            request.G = bitmap;
            request.J = true;
            request.b(e_2.u(k.a_4)).b(e_2.t()).w(mImgAvt);
            mBtnPhoto.setImageResource(R.drawable.ic_minus);
            mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnPhoto.setImageResource(R.drawable.ic_plus);
                    mBtnPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ContextCompat.checkSelfPermission(FakeCallSettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FakeCallSettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
                            } else {
                                selectImage();
                            }
                        }
                    });
                    SettingsStore.putString(FakeCallSettingActivity.this, "UriImage", null);
                    SettingsStore.putString(FakeCallSettingActivity.this, "BitmapImage", null);
                    mImgAvt.setImageResource(R.drawable.ic_account);
                }
            });
        }
        super.onResume();
    }
}
