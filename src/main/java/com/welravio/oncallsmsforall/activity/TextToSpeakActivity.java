package com.welravio.oncallsmsforall.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import c.i.b.AppUtils;

import com.welravio.oncallsmsforall.R;

import app.util.DisplayUtils;

import app.ads.AdManager;

import app.billing.AppPreferences;
import app.billing.DismissAndFinishListener;
import app.billing.OpenSettingsListener;
import app.billing.PermissionUtils;
import app.billing.UiCallback;

import app.flash.listeners.AlarmCheckListener;
import app.flash.listeners.DismissOnClickListener;
import app.flash.listeners.RingtoneCheckListener;
import app.flash.listeners.ProgressThread;
import app.flash.listeners.StopSpeechListener;
import app.flash.listeners.TypeNotificationListener;
import app.flash.listeners.WriteSettingsListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

public class TextToSpeakActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, View.OnClickListener {
    public EditText edt;
    public String text;
    public TextToSpeech tts;
    public String Name = "";
    /** Native Ads Manager */
    public AdManager adManagerHome;
    public LinearLayout adsMob;
    public Dialog progressDialog;
    public int progress;
    public Thread thread;
    public Handler mLoadingHandler;
    public boolean isSaving = false;

    public static final int DEFAULT_INDEX = 0;
    public int ringtoneType = 1;
    public String titleType;

    public TextView title_ringoneTextView;

    public String outputFile;
    public int textSpeechLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_to_speak);
        // Guide shown on first entry only. The flag stays true here, and onStart clears it after
        // this call. The storage request and native ad are therefore deferred to the guide's close
        // button instead of onStart.
        boolean isFirstAppLauncher = AppPreferences.getBooleanPreference(this,
                "IsFirstActivityTextSpeak", true);
        if (isFirstAppLauncher) {
            final Dialog bottomSheetDialog = new Dialog(TextToSpeakActivity.this);
            bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_alert_dialog_guide_app, null);
            TextView txtWarning = (TextView) view.findViewById(R.id.tips);
            txtWarning.setText(R.string.content_alert_guide_textvoid);

            // Dialog width is the display width minus 100 px, and its height wraps the content.
            bottomSheetDialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout yes = (LinearLayout) view.findViewById(R.id.close);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    if (PermissionUtils.hasStoragePermissions(TextToSpeakActivity.this)) {
                        createNativeAds();
                    } else {
                        PermissionUtils.requestStoragePermissions(TextToSpeakActivity.this,
                                11);
                    }

                }
            });
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.show();
        }
        edt = (EditText) findViewById(R.id.ed);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = findViewById(R.id.back);
        String languageFormat = Locale.getDefault().getLanguage();
        if (languageFormat.equals("ar") || languageFormat.equals("fa")
                || languageFormat.equals("ur")) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.speak).setOnClickListener(this);
        findViewById(R.id.create).setOnClickListener(this);
        mLoadingHandler = new Handler();
        titleType = getString(R.string.type_ringtone);

        adsMob = (LinearLayout) findViewById(R.id.adMobView);

        adManagerHome = AdManager.getInstance(this);

        title_ringoneTextView = (TextView) findViewById(R.id.title_ringtone);

        // Any failure to read the current default ringtone leaves the label with its layout text.
        try {
            Ringtone ringtoneDefault = RingtoneManager.getRingtone(this,
                    RingtoneManager.getActualDefaultRingtoneUri(
                            getApplicationContext(),
                            RingtoneManager.TYPE_RINGTONE));
            title_ringoneTextView.setText(ringtoneDefault
                    .getTitle(this));

        } catch (Exception e) {

        }
        // Request code 111 is the voice-data check, handled in onActivityResult. A missing checker
        // activity is ignored, and onResume still creates the engine.
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        try {
            startActivityForResult(checkIntent, 111);
        } catch (ActivityNotFoundException e) {
        }

        findViewById(R.id.currentRingtone)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopSpeaking();
                        try {
                            // Picking a ringtone also sets it as the system default, so
                            // write-settings permission is asked for first on API 23 and later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && !Settings.System.canWrite(getApplicationContext())) {
                                showPermissionDialog(TextToSpeakActivity.this);
                            } else {
                                Intent intent1 = new Intent(
                                        RingtoneManager.ACTION_RINGTONE_PICKER);
                                intent1.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                                        RingtoneManager.TYPE_RINGTONE);
                                intent1.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");

                                intent1.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                                        RingtoneManager
                                                .getActualDefaultRingtoneUri(
                                                        getApplicationContext(),
                                                        RingtoneManager.TYPE_RINGTONE));
                                // Request code 789 is the picker result, handled in
                                // onActivityResult.
                                startActivityForResult(intent1, 789);
                            }

                        } catch (Exception e) {

                        }

                    }
                });
    }

    public static void showPermissionDialog(TextToSpeakActivity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater
                .from(activity);
        View view = inflater.inflate(
                R.layout.dialog_grant_system_permission, null);
        Point point = DisplayUtils
                .getScreenSize(activity
                        .getWindowManager()
                        .getDefaultDisplay());
        dialog.setContentView(view, new LinearLayout.LayoutParams(point.x - 100,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new DismissOnClickListener(activity, dialog));
        View ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new WriteSettingsListener(activity, dialog));
        dialog.show();

    }

    public final void createNativeAds() {
       adManagerHome.showBanner(1, adsMob, 20);
    }

    @Override
    public void onBackPressed() {
        stopSpeaking();
        final String manufacturerName = Build.MANUFACTURER;

        // When the permission flag reads "yes" and phone-state permission is denied, the screen
        // closes without an interstitial. Otherwise finish() waits for the ad to close, and the ad
        // slot depends on the manufacturer string.
        if (adManagerHome.getPermissionFlag().toLowerCase().equals("yes") && ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            finish();
        } else {
            if (manufacturerName.equals("samsung")) {
                adManagerHome.showInterstitialAt(adManagerHome.textSpeakBack1InterstitialIndex, new AdManager.Callback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else {
                adManagerHome.showInterstitialAt(adManagerHome.textSpeakBack2InterstitialIndex, new AdManager.Callback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 11 is the storage request. Granted loads the native ad. Denied while a
        // rationale can still be shown closes the screen. Denied with no rationale, which is the
        // case after "don't ask again", offers the settings dialog.
        if (requestCode == 11) {
            if (PermissionUtils.hasStoragePermissions(this)) {
                createNativeAds();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                finish();
            } else {
                UiCallback callback = new UiCallback() {};
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Point point = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.dialog_settings_permission, null);
                dialog.setContentView(view, new LinearLayout.LayoutParams(point.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(R.string.storage_access);
                TextView content = (TextView) view.findViewById(R.id.content_3);
                content.setText(R.string.storage_access_guide);
                Button cancel = (Button) view.findViewById(R.id.cancel);
                cancel.setOnClickListener(new DismissAndFinishListener(dialog, true, this));
                Button goToSetting = (Button) view.findViewById(R.id.gotosetting);
                goToSetting.setOnClickListener(new OpenSettingsListener(dialog, callback));
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean isFirstAppLauncher = AppPreferences.getBooleanPreference(this,
                "IsFirstActivityTextSpeak", true);
        // On first entry this is skipped because the guide dialog in onCreate handles permission
        // and ads. The flag is cleared so later starts go straight to the check.
        if (!isFirstAppLauncher) {
            if (PermissionUtils.hasStoragePermissions(this)) {
                createNativeAds();
            } else {
                PermissionUtils.requestStoragePermissions(this, 11);
            }
        } else {
            AppPreferences.setBooleanPreference(this,
                    "IsFirstActivityTextSpeak", false);
        }
    }

    /**
     * tts stays null until onResume or a passing voice-data check creates it, so callers may run
     * before any engine exists.
     */
    public final void stopSpeaking() {
        if (tts != null)
            if (tts.isSpeaking()) {
                tts.stop();
            }
    }

    /**
     * Stores the setLanguage result for the device locale. The speak and create handlers read it
     * to refuse work when data is missing or the language is unsupported.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textSpeechLanguage = tts.setLanguage(Locale.getDefault());

        } else {
            final String manufacturerName = Build.MANUFACTURER;
            String languagePhone = Locale.getDefault().getDisplayLanguage();
            // Only this exact manufacturer and display-language pair gets the settings guide
            // dialog. Every other init failure takes the short path below.
            if (manufacturerName.equals("samsung") && languagePhone.equals("Ti\u1ebfng Vi\u1ec7t")) {
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentapiVersion > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Log.d("kiemtra", "lon hon");
                } else {
                    Log.d("kiemtra", "nh\u1ecf hon");
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(TextToSpeakActivity.this)
                        .setMessage(R.string.guide_setting_texttospeak)
                        .setNegativeButton(R.string.alert_button_ok_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setCancelable(false);
                alertDialog.show();
            } else {
                AppUtils.showToast(this, R.string.title_toast_screen_selection);
            }
        }
    }



    @Override
    public void onClick(View v) {
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        text = edt.getText().toString();
        // Empty text is checked before the button id, so speak and create share this prompt. The
        // prompt is only spoken aloud in normal ringer mode, and silent or vibrate modes only log.
        if (text.equals("")) {
            AppUtils.showToast(this, R.string.content_toast_texttospeechactivity);
            AudioManager am;
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            switch (am.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    Log.i("MyApp", "Silent mode");
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    Log.i("MyApp", "Vibrate mode");
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    tts.speak(getResources().getString(R.string.content_toast_texttospeechactivity),
                            TextToSpeech.QUEUE_FLUSH, null);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.speak:
                    // textSpeechLanguage stays 0 (LANG_AVAILABLE) until onInit succeeds, so this
                    // gate passes before the engine reports a language.
                    if (textSpeechLanguage == TextToSpeech.LANG_MISSING_DATA
                            || textSpeechLanguage == TextToSpeech.LANG_NOT_SUPPORTED) {
                        final String manufacturerName = Build.MANUFACTURER;
                        String languagePhone = Locale.getDefault().getDisplayLanguage();
                        if (manufacturerName.equals("samsung") && languagePhone.equals("Ti\u1ebfng Vi\u1ec7t")) {
                            if (currentapiVersion > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                                Log.d("kiemtra", "lon hon");
                            } else {
                                Log.d("kiemtra", "nh\u1ecf hon");
                            }
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TextToSpeakActivity.this)
                                    .setMessage(R.string.guide_setting_texttospeak)
                                    .setNegativeButton(R.string.alert_button_ok_permission, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setCancelable(false);
                            alertDialog.show();
                        } else {
                            AppUtils.showToast(this, R.string.title_toast_screen_selection);
                        }

                    } else {
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    break;

                case R.id.create:
                    // Stops any playback first so the preview does not overlap the silent save
                    // pass.
                    stopSpeaking();
                    if (textSpeechLanguage == TextToSpeech.LANG_MISSING_DATA
                            || textSpeechLanguage == TextToSpeech.LANG_NOT_SUPPORTED) {
                        final String manufacturerName = Build.MANUFACTURER;
                        String languagePhone = Locale.getDefault().getDisplayLanguage();
                        if (manufacturerName.equals("samsung") && languagePhone.equals("Ti\u1ebfng Vi\u1ec7t")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TextToSpeakActivity.this)
                                    .setMessage(R.string.guide_setting_texttospeak)
                                    .setNegativeButton(R.string.alert_button_ok_permission, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setCancelable(false);
                            alertDialog.show();
                        } else {
                            AppUtils.showToast(this, R.string.title_toast_screen_selection);
                        }


                    } else {

                        final Dialog dialog1 = new Dialog(TextToSpeakActivity.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        LayoutInflater inflater = LayoutInflater
                                .from(TextToSpeakActivity.this);
                        View view = inflater.inflate(
                                R.layout.file_save, null);
                        Point point = DisplayUtils
                                .getScreenSize(TextToSpeakActivity.this
                                        .getWindowManager()
                                        .getDefaultDisplay());
                        dialog1.setContentView(
                                view,
                                new LinearLayout.LayoutParams(point.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT));
                        RadioButton ringtoneButton = (RadioButton) view.findViewById(R.id.rad_ringtone);
                        RadioButton alarmButton = (RadioButton) view.findViewById(R.id.rad_alarm);
                        RadioButton notificationButton = (RadioButton) view.findViewById(R.id.rad_notification);

                        final EditText editText = (EditText) view.findViewById(R.id.filename);
                        // Builds the suggested file name. Text longer than 20 characters keeps its
                        // first 20 and gets "..." appended, and non-word characters become spaces.
                        // For example, "Hello, world" becomes "Hello  world".
                        String edit_text = "";
                        if (text.length() > 20){
                            edit_text = text.substring(0, 20).replaceAll("\\W", " ")+"...";
                        }
                        else{
                            edit_text = text.replaceAll("\\W", " ");
                        }
                        editText.setText(titleType + " - " + edit_text);
                        editText.setSelection(editText.getText().length());
                        // The type is reset to ringtone every time the dialog opens, matching the
                        // ringtone title prefilled just above.
                        ringtoneType = 1;

                        ringtoneButton.setOnCheckedChangeListener(new RingtoneCheckListener(TextToSpeakActivity.this, editText, edit_text));
                        alarmButton.setOnCheckedChangeListener(new AlarmCheckListener(TextToSpeakActivity.this, editText, edit_text));
                        notificationButton.setOnCheckedChangeListener(new TypeNotificationListener(TextToSpeakActivity.this, editText, edit_text));


                        TextView cancel = (TextView) view.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        // Save sound
                        TextView save = (TextView) view.findViewById(R.id.save);
                        save.setOnClickListener(new View.OnClickListener() {
                            // Runs on the save-dialog button. The write-settings check comes first
                            // because the save ends by making the new file a system default, which
                            // needs that permission on API 23 and later. Below API 23 it is
                            // granted at install, so the check is skipped.
                            @Override
                            public synchronized void onClick(View v) {
                                boolean settingsCanWrite = false;
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                     settingsCanWrite = Settings.System.canWrite(TextToSpeakActivity.this);
                                } else {
                                    settingsCanWrite = true;
                                }
                                if (settingsCanWrite) {
                                    dialog1.dismiss();
                                    startSaving(TextToSpeakActivity.this);
                                    // The listener must be set before speak() or the completion
                                    // would not be delivered. The silent pass (volume 0.0) exists
                                    // only to get a completion for the id "finish", and that
                                    // completion starts the file synthesis in
                                    // onUtteranceCompleted.
                                    tts.setOnUtteranceCompletedListener(TextToSpeakActivity.this);
                                    HashMap<String, String> myHashAlarm = new HashMap<>();
                                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.0");
                                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "finish");
                                    tts.speak(text, TextToSpeech.QUEUE_ADD, myHashAlarm);

                                } else {
                                    showPermissionDialog(TextToSpeakActivity.this);
                                }

                            }
                        });

                        dialog1.setCancelable(false);
                        dialog1.show();

                    }

                    break;
            }
        }
    }


    /**
     * Shows the progress dialog and starts a fresh progress thread for each save. The dialog is
     * built once and reused, and its cancel listener is rebound on every call.
     */
    public static void startSaving(TextToSpeakActivity activity) {
        if (null == activity.progressDialog) {
            activity.progressDialog = new Dialog(activity);
            activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (activity.progressDialog.getWindow() != null) {
                activity.progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            }
            activity.progressDialog.setContentView(R.layout.layout_progress_saving_textvoice);
            activity.progressDialog.setCancelable(false);
        }

        ImageView cancel = (ImageView) activity.progressDialog.findViewById(R.id.img_cancel);
        cancel.setOnClickListener(new StopSpeechListener(activity));

        if (null != activity.progressDialog && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
        activity.thread = new Thread(new ProgressThread(activity));

        activity.thread.start();
    }


    @Override
    public void onResume() {

        try {
            // A new engine is created on every resume. onInit then updates textSpeechLanguage for
            // that instance.
            // The previous engine is shut down first so its connection is not leaked.
            if (tts != null) tts.shutdown();
            tts = new TextToSpeech(this, this);
        } catch (Exception e) {

        }
        super.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
        stopSpeaking();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Check requestCode = 111
        if (requestCode == 111) {
            //Check result = TextToSpeech.Engine.CHECK_VOICE_DATA_PASS
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                //Language data pass
                try {
                    //init Text to speech with Context, OnInitListener
                    if (tts != null) tts.shutdown();
                    tts = new TextToSpeech(this, this);
                } catch (Exception e) {
                }
            } else {
                try {
                    //Open activity to install
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        } else if (requestCode == 789 && null != data) {
            // The label below is updated even if setting the default threw, because only the
            // setter is inside the try.
            Uri groupURI = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (groupURI != null) {
                try {
                    //This sets the default ringtone for your phone
                    RingtoneManager.setActualDefaultRingtoneUri(this,
                            RingtoneManager.TYPE_RINGTONE, groupURI);
                    // whatever ringtone you choose you have it as the default
                    AppUtils.showToast(
                            this,
                            R.string.default_ringtone_success_message);
                } catch (Exception e) {


                }
                Ringtone ringTon = RingtoneManager.getRingtone(this, groupURI);
                title_ringoneTextView.setText(ringTon.getTitle(this));
            }

        } else if (requestCode == 11 && PermissionUtils.hasStoragePermissions(this) ) {
            createNativeAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Earlier engines were shut down as each new one was made; the latest is shut down here.
        adManagerHome.destroyBanner();

        // Shutdown TTS
        if (tts != null) {
            tts.stop();
            tts.shutdown();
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
        switch (item.getItemId()) {
            case R.id.ask:
                final Dialog bottomSheetDialog = new Dialog(TextToSpeakActivity.this);
                bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.layout_alert_dialog_guide_app, null);
                TextView txtWarning = (TextView) view.findViewById(R.id.tips);
                txtWarning.setText(R.string.content_alert_guide_textvoid);

                bottomSheetDialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout yes = (LinearLayout) view.findViewById(R.id.close);
                // Reopened from the menu, the guide only dismisses and does not repeat the
                // permission step from first entry.
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save pipeline, second stage. Only the id "finish" from the silent pass starts a save.
     * synthesizeToFile below uses the output path as its id, so its own completion also lands
     * here, closes the progress dialog, and registers the written file.
     */
    @Override
    public void onUtteranceCompleted(final String uttId) {

        dismissLoadingDialog();
        if (uttId.equals("finish") || uttId.equals(outputFile)) {
            // A save is skipped while isSaving is set. The flag is cleared after every completion
            // handled here, whether or not a save ran.
            if (!isSaving) {

                new AsyncTask() {
                    @Override
                    public Object doInBackground(Object[] params) {
                        // The file is written: only the registration in onPostExecute is left.
                        if (!uttId.equals("finish")) return null;
                        HashMap<String, String> myHashRender = new HashMap<>();
                        String demoString = text;
                        String items;

                        // Takes the first 20 characters at most, before replacing. Java's \W is
                        // ASCII-only by default, so accented or non-Latin letters also become
                        // spaces.
                        if (demoString.length() > 20)
                            items = text.substring(0, 20).replaceAll("\\W", " ");
                        else
                            items = text.replaceAll("\\W", " ");

                        // 2 means alarm, 3 means notification, and any other value is treated as
                        // ringtone. This mapping must match the one in onPostExecute.
                        String fileName = (ringtoneType == 2)
                                ? getString(R.string.type_alarm)
                                : ((ringtoneType == 3) ? getString(R.string.type_notification)
                                : getString(R.string.type_ringtone));

                        // Name becomes the MediaStore title and keeps the spaces from items. The
                        // file name is built separately from prefix, so the two can differ.
                        Name = fileName + "-" + items + ".wav";
                        String Name1 = fileName + "-" + items;

                        // On Android 11 and newer the app-specific external directory is used
                        // instead of the shared storage root.
                        File storageRoot = PermissionUtils.isAndroid11OrNewer()
                                ? getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
                        String parent = storageRoot + "/" + getString(R.string.app_name);
                        File dir = new File(parent);
                        //Create directory to save music
                        dir.mkdirs();
                        if (!dir.isDirectory())
                            parent = "/sdcard";

                        // Keeps only letters and digits from Name1, so no spaces, dashes or dots
                        // reach the file name. For example, if the type string were "Alarm" and
                        // the text "Wake up!", Name1 is "Alarm-Wake up " and prefix is
                        // "AlarmWakeup".
                        String prefix = "";
                        for (int i = 0; i < Name1.length(); i++) {
                            if (Character.isLetterOrDigit(Name1.charAt(i))) {
                                prefix = DisplayUtils.newStringBuilder(prefix).append(Name1.charAt(i)).toString();
                            }
                        }

                        // First numbered path that cannot be opened yet
                        String path = null;
                        // Tries prefix.wav, then prefix1.wav, prefix2.wav and on. A candidate
                        // counts as free when opening it for reading throws. In the example above,
                        // the second save would be AlarmWakeup1.wav.
                        for (int i = 0; ; i++) {
                            StringBuilder filePath = new StringBuilder();
                            filePath.append(parent);
                            filePath.append("/");
                            filePath.append(prefix);
                            if (i > 0)
                                filePath.append(i);
                            filePath.append(".wav");

                            String candidate = filePath.toString();
                            try {
                                new RandomAccessFile(new File(candidate), "r").close();
                            } catch (Exception e) {
                                path = candidate;
                                break;
                            }

                        }
                        outputFile = path;

                        // The utterance id is the output path, which starts with "/" and so never
                        // equals "finish", whatever the text.
                        myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, outputFile);
                        tts.synthesizeToFile(demoString, myHashRender, outputFile);
                        return null;
                    }


                    @Override
                    public void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // The file is registered only once its synthesis is done.
                        if (uttId.equals("finish")) return;

                        // Write permission is checked again here because the user may have left
                        // for settings and revoked it while synthesis ran. Without it the file
                        // stays on disk but is neither registered nor set as a default.
                        boolean settingsCanWrite = false;
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            settingsCanWrite = Settings.System.canWrite(getApplicationContext());
                        } else {
                            settingsCanWrite = true;
                        }
                        if (settingsCanWrite) {

                            String artistName = DisplayUtils.newStringBuilder("")
                                    .append(getResources().getText(R.string.artist_name)).toString();
                            long fileSize = new File(outputFile).length();
                            ContentValues values = new ContentValues();
                            // From Android 11 MediaStore refuses _data: the row is named here and
                            // the file's bytes are copied into it after the insert.
                            if (PermissionUtils.isAndroid11OrNewer()) {
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(outputFile).getName());
                            } else
                            values.put(MediaStore.MediaColumns.DATA, outputFile);
                            values.put(MediaStore.MediaColumns.TITLE, Name);
                            values.put(MediaStore.MediaColumns.SIZE, fileSize);
                            values.put(MediaStore.Audio.AudioColumns.ARTIST, artistName);
                            try {
                                // Duration is optional. Any failure to read or parse it leaves
                                // DURATION unset and the insert still goes ahead.
                                final Uri soundUri = Uri.parse(outputFile);
                                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                                metaRetriever.setDataSource(TextToSpeakActivity.this, soundUri);
                                values.put(MediaStore.Audio.AudioColumns.DURATION, Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                metaRetriever.release();
                            } catch (Exception d) {

                            }

                            String msg = null;
                            Uri newUri;
                            int ringtoneType1;
                            Uri alarm_default = null;
                            Uri notifi_default = null;
                            Uri ringtone_default = null;
                            // Each branch saves the current default of its own type before it is
                            // overwritten, so Undo can restore it. A lookup failure leaves that
                            // saved value null, and Undo then does nothing for that type.
                            if (2 == ringtoneType) {
                                ringtoneType1 = RingtoneManager.TYPE_ALARM;
                                try {
                                    alarm_default = RingtoneManager
                                            .getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM);
                                } catch (Exception e1) {

                                }
                                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                msg = getString(R.string.default_notification_success_alarm);
                            } else if (3 == ringtoneType) {
                                ringtoneType1 = RingtoneManager.TYPE_NOTIFICATION;
                                try {

                                    notifi_default = RingtoneManager.getActualDefaultRingtoneUri(
                                            getApplicationContext(),
                                            RingtoneManager.TYPE_NOTIFICATION);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                msg = getString(R.string.default_notification_success_message);
                            } else {
                                ringtoneType1 = RingtoneManager.TYPE_RINGTONE;

                                try {

                                    ringtone_default = RingtoneManager
                                            .getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);

                                } catch (Exception e1) {

                                }
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                msg = getString(R.string.default_ringtone_success_message_1);
                            }


                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputFile);
                            newUri = getContentResolver().insert(uri, values);
                            if (PermissionUtils.isAndroid11OrNewer() && newUri != null) {
                                try (java.io.OutputStream out = getContentResolver().openOutputStream(newUri)) {
                                    java.nio.file.Files.copy(new File(outputFile).toPath(), out);
                                } catch (Exception e) {
                                }
                            }
                            // The inserted content Uri is returned to the caller and also used as
                            // the new default below.
                            setResult(RESULT_OK, new Intent().setData(newUri));


                            //This sets the default ringtone for your phone

                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                    ringtoneType1, newUri);
                            // Final copies are needed so the Undo listener can capture the
                            // previous defaults and the chosen type.
                            final Uri ringtone_default_final = ringtone_default;
                            final Uri alarm_default_final = alarm_default;
                            final Uri notifi_default_final = notifi_default;
                            final int ringtoneType1_final = ringtoneType1;

                            final AlertDialog.Builder dialog = new AlertDialog.Builder(TextToSpeakActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.dialog_alert_success_ringtone, null);
                            TextView txtWarning = (TextView) dialogLayout.findViewById(R.id.lbl_msg);
                            txtWarning.setText(msg);
                            dialog.setView(dialogLayout);
                            dialog.setCancelable(false);

                            final AlertDialog dialog1 = dialog.create();
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView yes = (TextView) dialogLayout.findViewById(R.id.cancel);
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                    // Only the ringtone type updates the label, because that label
                                    // shows the default ringtone.
                                    if (1 == ringtoneType) {

                                        title_ringoneTextView.setText(Name);
                                    }
                                }
                            });

                            final Button btn_undo = (Button) dialogLayout.findViewById(R.id.btn_undo);
                            btn_undo.setVisibility(View.VISIBLE);
                            btn_undo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();

                                    // Restores the default that was in place before this save. The
                                    // type is read again from ringtoneType when the button is
                                    // clicked.
                                    if (2 == ringtoneType) {
                                        if (alarm_default_final != null) {
                                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                                    ringtoneType1_final, alarm_default_final);
                                        }
                                    } else if (3 == ringtoneType) {
                                        if (notifi_default_final != null) {
                                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                                    ringtoneType1_final, notifi_default_final);
                                        }
                                    } else {
                                        if (ringtone_default_final != null) {
                                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                                    ringtoneType1_final, ringtone_default_final);
                                        }
                                    }
                                    AppUtils.showToast(getApplicationContext(),
                                            R.string.content_toast1);
                                }
                            });
                            dialog1.show();


                        }

                    }
                }.execute();
            }
            isSaving = false;
        }
    }

    /**
     * Only acts while the dialog is showing. It then resets progress to 0 and interrupts the
     * progress thread started by startSaving, so a second call is a no-op.
     */
    public final void dismissLoadingDialog() {

        if (null != progressDialog && progressDialog.isShowing()) {
            Log.d("KiemTraProgress", "dismissLoadingDialog");
            progressDialog.dismiss();
            progress = 0;
            thread.interrupt();
        }
    }

}
