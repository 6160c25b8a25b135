/*
 * Lets the user type text, hear it through the platform TextToSpeech engine, and save it as a WAV
 * file that becomes the device's default ringtone, alarm or notification sound. Saving is a chain.
 * The save dialog queues a silent utterance with id "finish". Its completion makes a background
 * task pick a free file name and synthesize the text to it, using the path as the id. That second
 * completion inserts the file into MediaStore, sets it as default and offers an undo. The steps
 * share tts, languageStatus, inputText, ringtoneType, outputPath and outputFileName. Banner ads
 * load only once storage permission is held, with request code 11 used throughout.
 */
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
import app.flash.listeners.NotificationCheckListener;
import app.flash.listeners.WriteSettingsListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

/**
 * One instance is the engine's init listener, its utterance-completion listener and the click
 * handler for the speak and create buttons, so it receives every callback of the save chain.
 */
public class TextToSpeakActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, View.OnClickListener {
    public EditText textInput;
    /**
     * Snapshot of the text box taken at each button click. The save task reads this field later,
     * so text edited after pressing create is not what gets saved.
     */
    public String inputText;
    /**
     * Replaced on every resume and after a passing voice-data check. It is null until the first
     * one, which is why stopSpeaking checks it.
     */
    public TextToSpeech tts;
    /**
     * Title for the MediaStore row, ending in ".wav". After a ringtone save it is also shown as
     * the current ringtone's name.
     */
    public String outputFileName = "";
    /** Native Ads Manager */
    public AdManager adManager;
    public LinearLayout adContainer;
    public Dialog progressDialog;
    /**
     * Set back to 0 whenever dismissLoadingDialog closes the progress dialog.
     */
    public int progress;
    /**
     * Progress worker started by startSaving and interrupted by dismissLoadingDialog.
     */
    public Thread thread;
    public Handler mLoadingHandler;
    /**
     * Checked in onUtteranceCompleted: while true, no save task starts. It is reset to false after
     * each completion whose id matches.
     */
    public boolean isSaving = false;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Sound type for the next save: 2 means alarm, 3 means notification, and any other value means
     * ringtone. Reset to 1 each time the save dialog opens.
     */
    public int ringtoneType = 1;
    /**
     * Label put before the text in the suggested file name. It starts as the ringtone type string.
     */
    public String titleType;

    public TextView ringtoneTitleView;

    /**
     * Absolute path of the WAV being written. It doubles as the utterance id of the file
     * synthesis, so that completion can be told apart from the silent pass.
     */
    public String outputPath;
    /**
     * Result of setLanguage for the current engine. LANG_MISSING_DATA or LANG_NOT_SUPPORTED blocks
     * both the speak and the create button.
     */
    public int languageStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_to_speak);
        // onStart clears this same first-launch flag, and it runs after onCreate, so the guide
        // shows only on the very first visit. First visit: true here, the guide is shown, then
        // onStart stores false. Next visit: false here, so no guide.
        boolean isFirstAppLauncher = AppPreferences.getBooleanPreference(this,
                "IsFirstActivityTextSpeak", true);
        if (isFirstAppLauncher) {
            final Dialog guideDialog = new Dialog(TextToSpeakActivity.this);
            guideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_alert_dialog_guide_app, null);
            TextView tipsText = view.findViewById(R.id.tips);
            tipsText.setText(R.string.content_alert_guide_textvoid);

            // Dialog width is the screen width minus 100 pixels, and its height wraps the content;
            // the other dialogs here use the same sizing.
            guideDialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout closeButton = view.findViewById(R.id.close);
            // On the first visit, loading ads or asking for storage waits for this button, because
            // onStart only clears the flag on that visit.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                    if (PermissionUtils.hasStoragePermissions(TextToSpeakActivity.this)) {
                        createNativeAds();
                    } else {
                        PermissionUtils.requestStoragePermissions(TextToSpeakActivity.this,
                                11);
                    }

                }
            });
            guideDialog.setCancelable(false);
            guideDialog.show();
        }
        textInput = findViewById(R.id.ed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = findViewById(R.id.back);
        String language = Locale.getDefault().getLanguage();
        // These right-to-left languages get a mirrored back arrow.
        if (language.equals("ar") || language.equals("fa")
                || language.equals("ur")) {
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

        adContainer = findViewById(R.id.adMobView);

        adManager = AdManager.getInstance(this);

        ringtoneTitleView = findViewById(R.id.title_ringtone);

        // Shows the current default ringtone's title. Any exception leaves the label unchanged.
        try {
            Ringtone ringtoneDefault = RingtoneManager.getRingtone(this,
                    RingtoneManager.getActualDefaultRingtoneUri(
                            getApplicationContext(),
                            RingtoneManager.TYPE_RINGTONE));
            ringtoneTitleView.setText(ringtoneDefault
                    .getTitle(this));

        } catch (Exception e) {

        }
        // Asks the installed engine to verify its voice data; the answer comes back to
        // onActivityResult with code 111. If no activity handles the check, it is skipped.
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
                        // Speech is stopped before leaving for the picker or the permission
                        // dialog.
                        stopSpeaking();
                        try {
                            // From Android 6, changing the default ringtone needs the
                            // WRITE_SETTINGS grant. Without it, the grant dialog is shown instead
                            // of the picker.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && !Settings.System.canWrite(getApplicationContext())) {
                                showPermissionDialog(TextToSpeakActivity.this);
                            } else {
                                Intent pickerIntent = new Intent(
                                        RingtoneManager.ACTION_RINGTONE_PICKER);
                                pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                                        RingtoneManager.TYPE_RINGTONE);
                                pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");

                                // Preselects the current default so the picker opens on it. The
                                // choice returns to onActivityResult with code 789.
                                pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                                        RingtoneManager
                                                .getActualDefaultRingtoneUri(
                                                        getApplicationContext(),
                                                        RingtoneManager.TYPE_RINGTONE));
                                startActivityForResult(pickerIntent, 789);
                            }

                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Builds the dialog that asks for the system-settings write grant. Cancel closes it through
     * DismissOnClickListener; OK hands the activity and dialog to WriteSettingsListener. The
     * method is static, so it takes the activity as an argument and can be called from the
     * anonymous listeners.
     */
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

    /**
     * Shows a banner in adContainer through the shared AdManager. It is called only after storage
     * permission is confirmed.
     */
    public final void createNativeAds() {
       adManager.showBanner(1, adContainer, 20);
    }

    @Override
    public void onBackPressed() {
        stopSpeaking();
        final String manufacturerName = Build.MANUFACTURER;

        // If the ad manager's permission flag reads "yes" in any letter case and phone-state
        // permission is denied, the activity finishes at once with no ad. Otherwise an
        // interstitial is shown, its slot chosen by the manufacturer string, and the activity
        // finishes only from the ad's close callback.
        if (adManager.getPermissionFlag().toLowerCase().equals("yes") && ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            finish();
        } else {
            if (manufacturerName.equals("samsung")) {
                adManager.showInterstitialAt(adManager.textSpeakBack1InterstitialIndex, new AdManager.Callback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            } else {
                adManager.showInterstitialAt(adManager.textSpeakBack2InterstitialIndex, new AdManager.Callback() {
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
        // Code 11 is the storage request made by onStart and by the guide dialog. Granted: ads
        // load. Denied while a rationale may still be shown: the activity closes. Denied with no
        // rationale: a dialog explains storage access and offers the settings screen.
        if (requestCode == 11) {
            if (PermissionUtils.hasStoragePermissions(this)) {
                createNativeAds();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                finish();
            } else {
                // The settings listener is handed this callback, which has no overrides.
                UiCallback callback = new UiCallback() {};
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Point point = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.dialog_settings_permission, null);
                dialog.setContentView(view, new LinearLayout.LayoutParams(point.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView title = view.findViewById(R.id.title);
                title.setText(R.string.storage_access);
                TextView content = view.findViewById(R.id.content_3);
                content.setText(R.string.storage_access_guide);
                Button cancel = view.findViewById(R.id.cancel);
                cancel.setOnClickListener(new DismissAndFinishListener(dialog, true, this));
                Button goToSetting = view.findViewById(R.id.gotosetting);
                goToSetting.setOnClickListener(new OpenSettingsListener(dialog, callback));
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the first visit this check runs on every start, so a permission granted in
        // settings is picked up on return. The first visit only stores false and leaves the rest
        // to the guide dialog.
        boolean isFirstAppLauncher = AppPreferences.getBooleanPreference(this,
                "IsFirstActivityTextSpeak", true);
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
     * tts is null before the first resume or if its creation threw, hence the check. Only an
     * engine that is currently speaking is stopped.
     */
    public final void stopSpeaking() {
        if (tts != null)
            if (tts.isSpeaking()) {
                tts.stop();
            }
    }

    @Override
    public void onInit(int status) {
        // setLanguage reports support as a LANG_* code. It is stored so onClick can refuse to
        // speak or save when voice data is missing or the language is unsupported.
        if (status == TextToSpeech.SUCCESS) {
            languageStatus = tts.setLanguage(Locale.getDefault());

        } else {
            // The engine failed to start. For one particular manufacturer and display language, a
            // guide dialog is shown whose OK button does nothing more than close it. Otherwise a
            // toast appears. The API-level branch only logs.
            final String manufacturerName = Build.MANUFACTURER;
            String displayLanguage = Locale.getDefault().getDisplayLanguage();
            if (manufacturerName.equals("samsung") && displayLanguage.equals("Ti\u1ebfng Vi\u1ec7t")) {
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
        // The text is read again on each click, so both buttons work with what is in the box right
        // now.
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        inputText = textInput.getText().toString();
        // Empty text shows a toast. If the ringer is in normal mode, the same message is also
        // spoken aloud; silent and vibrate modes only log.
        if (inputText.equals("")) {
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
                    // languageStatus stays 0 (LANG_AVAILABLE) until onInit succeeds, so this
                    // gate passes before the engine reports a language.
                    if (languageStatus == TextToSpeech.LANG_MISSING_DATA
                            || languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        final String manufacturerName = Build.MANUFACTURER;
                        String displayLanguage = Locale.getDefault().getDisplayLanguage();
                        if (manufacturerName.equals("samsung") && displayLanguage.equals("Ti\u1ebfng Vi\u1ec7t")) {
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
                        // QUEUE_FLUSH drops anything still queued, so pressing speak again
                        // restarts with the new text.
                        tts.speak(inputText, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    break;

                case R.id.create:
                    // The save later queues with QUEUE_ADD, so a preview still speaking would play
                    // before the silent pass; it is stopped here.
                    stopSpeaking();
                    if (languageStatus == TextToSpeech.LANG_MISSING_DATA
                            || languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                        final String manufacturerName = Build.MANUFACTURER;
                        String displayLanguage = Locale.getDefault().getDisplayLanguage();
                        if (manufacturerName.equals("samsung") && displayLanguage.equals("Ti\u1ebfng Vi\u1ec7t")) {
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

                        final Dialog saveDialog = new Dialog(TextToSpeakActivity.this);
                        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        LayoutInflater inflater = LayoutInflater
                                .from(TextToSpeakActivity.this);
                        View view = inflater.inflate(
                                R.layout.file_save, null);
                        Point point = DisplayUtils
                                .getScreenSize(TextToSpeakActivity.this
                                        .getWindowManager()
                                        .getDefaultDisplay());
                        saveDialog.setContentView(
                                view,
                                new LinearLayout.LayoutParams(point.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT));
                        RadioButton ringtoneButton = view.findViewById(R.id.rad_ringtone);
                        RadioButton alarmButton = view.findViewById(R.id.rad_alarm);
                        RadioButton notificationButton = view.findViewById(R.id.rad_notification);

                        final EditText nameInput = view.findViewById(R.id.filename);
                        // The suggested name uses at most 20 characters of the text, with each
                        // non-word character turned into a space and "..." added when the text is
                        // cut. For example, "Hello, world" becomes "Hello  world", and a
                        // 25-character text keeps its first 20 characters plus "...". The box then
                        // holds "<type label> - <text>".
                        String shortText = "";
                        if (inputText.length() > 20){
                            shortText = inputText.substring(0, 20).replaceAll("\\W", " ")+"...";
                        }
                        else{
                            shortText = inputText.replaceAll("\\W", " ");
                        }
                        nameInput.setText(titleType + " - " + shortText);
                        nameInput.setSelection(nameInput.getText().length());
                        // Every save dialog starts as a ringtone save. Each of the three radio
                        // listeners receives the activity, the name box and the short text.
                        ringtoneType = 1;

                        ringtoneButton.setOnCheckedChangeListener(new RingtoneCheckListener(TextToSpeakActivity.this, nameInput, shortText));
                        alarmButton.setOnCheckedChangeListener(new AlarmCheckListener(TextToSpeakActivity.this, nameInput, shortText));
                        notificationButton.setOnCheckedChangeListener(new NotificationCheckListener(TextToSpeakActivity.this, nameInput, shortText));


                        TextView cancel = view.findViewById(R.id.cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveDialog.dismiss();
                            }
                        });
                        // Save sound
                        TextView save = view.findViewById(R.id.save);
                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public synchronized void onClick(View v) {
                                // On Android 6 and later, the save goes ahead only with the
                                // WRITE_SETTINGS grant, because the finished file is set as a
                                // system default. Older versions always pass.
                                boolean settingsCanWrite = false;
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                     settingsCanWrite = Settings.System.canWrite(TextToSpeakActivity.this);
                                } else {
                                    settingsCanWrite = true;
                                }
                                if (settingsCanWrite) {
                                    saveDialog.dismiss();
                                    startSaving(TextToSpeakActivity.this);
                                    // The completion listener is set before the utterance is
                                    // queued, so the "finish" completion cannot be missed.
                                    tts.setOnUtteranceCompletedListener(TextToSpeakActivity.this);
                                    HashMap<String, String> silentParams = new HashMap<>();
                                    // The silent pass: volume 0.0 means nothing is heard, and the
                                    // id "finish" makes onUtteranceCompleted start the file stage.
                                    // QUEUE_ADD places it after anything still queued.
                                    silentParams.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.0");
                                    silentParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "finish");
                                    tts.speak(inputText, TextToSpeech.QUEUE_ADD, silentParams);

                                } else {
                                    showPermissionDialog(TextToSpeakActivity.this);
                                }

                            }
                        });

                        // Not cancelable, so it closes only through cancel or a successful save.
                        saveDialog.setCancelable(false);
                        saveDialog.show();

                    }

                    break;
            }
        }
    }


    /**
     * Creates the progress dialog once and reuses it afterwards. The cancel icon gets a fresh
     * StopSpeechListener on each call. A new ProgressThread starts for each save, and the field
     * keeps only the latest one, which is the thread dismissLoadingDialog interrupts.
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

        ImageView cancel = activity.progressDialog.findViewById(R.id.img_cancel);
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
            // A new engine is created on every resume. onInit then updates languageStatus for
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
        // Leaving the screen stops speech. The engine itself stays until the next resume or
        // destroy.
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
                    // Voice data passed, so a fresh engine replaces the current one. Results
                    // arrive before onResume, and the resume that follows creates yet another.
                    tts = new TextToSpeech(this, this);
                } catch (Exception e) {
                }
            } else {
                try {
                    //Open activity to install
                    Intent installIntent = new Intent();
                    // Voice data did not pass, so the engine's install screen is opened. If no
                    // activity handles it, nothing happens.
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        } else if (requestCode == 789 && null != data) {
            // Picker result: the picked sound becomes the default ringtone and its title goes on
            // the label. A null URI changes nothing.
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (pickedUri != null) {
                try {
                    //This sets the default ringtone for your phone
                    RingtoneManager.setActualDefaultRingtoneUri(this,
                            RingtoneManager.TYPE_RINGTONE, pickedUri);
                    // whatever ringtone you choose you have it as the default
                    AppUtils.showToast(
                            this,
                            R.string.default_ringtone_success_message);
                } catch (Exception e) {


                }
                // The label is updated even if setting the default threw.
                Ringtone pickedRingtone = RingtoneManager.getRingtone(this, pickedUri);
                ringtoneTitleView.setText(pickedRingtone.getTitle(this));
            }

        } else if (requestCode == 11 && PermissionUtils.hasStoragePermissions(this) ) {
            // Back with storage granted under code 11, so the banner loads.
            createNativeAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Earlier engines were shut down as each new one was made; the latest is shut down here.
        adManager.destroyBanner();

        // Shutdown TTS
        if (tts != null) {
            // The latest engine is stopped and then released.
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
                // The same guide as on the first launch, but closing it only dismisses it; the
                // permission step is not repeated.
                final Dialog guideDialog = new Dialog(TextToSpeakActivity.this);
                guideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Point size = DisplayUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.layout_alert_dialog_guide_app, null);
                TextView tipsText = view.findViewById(R.id.tips);
                tipsText.setText(R.string.content_alert_guide_textvoid);

                guideDialog.setContentView(view, new LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout closeButton = view.findViewById(R.id.close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideDialog.dismiss();
                    }
                });
                guideDialog.setCancelable(false);
                guideDialog.show();
                break;
        }
        // Every item still goes to the superclass, including ask.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save pipeline, second stage. Only the id "finish" from the silent pass starts a save.
     * synthesizeToFile below uses the output path as its id, so its own completion also lands
     * here, closes the progress dialog, and registers the written file.
     */
    @Override
    public void onUtteranceCompleted(final String utteranceId) {

        // Runs for every completion, so the progress dialog closes when the silent pass ends,
        // before the file is written. The later completion finds it already closed unless a new
        // save has reopened it.
        dismissLoadingDialog();
        if (utteranceId.equals("finish") || utteranceId.equals(outputPath)) {
            // A save is skipped while isSaving is set. The flag is cleared after every completion
            // handled here, whether or not a save ran.
            if (!isSaving) {

                // What the task does depends on the id. For "finish", doInBackground chooses the
                // path and starts synthesis, and onPostExecute returns at once. For the output
                // path, doInBackground returns at once and onPostExecute registers the file.
                new AsyncTask() {
                    @Override
                    public Object doInBackground(Object[] params) {
                        // The file is written: only the registration in onPostExecute is left.
                        if (!utteranceId.equals("finish")) return null;
                        HashMap<String, String> renderParams = new HashMap<>();
                        // inputText still holds the text from the create click.
                        String input = inputText;
                        String effectiveText;

                        // Uses the same 20-character cut and non-word replacement as the suggested
                        // name, but without "...". The name edited in the save dialog is not read
                        // here.
                        if (input.length() > 20)
                            effectiveText = inputText.substring(0, 20).replaceAll("\\W", " ");
                        else
                            effectiveText = inputText.replaceAll("\\W", " ");

                        // Type label from ringtoneType: 2 gives alarm, 3 gives notification, and
                        // any other value gives ringtone.
                        String typeLabel = (ringtoneType == 2)
                                ? getString(R.string.type_alarm)
                                : ((ringtoneType == 3) ? getString(R.string.type_notification)
                                : getString(R.string.type_ringtone));

                        // outputFileName becomes the MediaStore title and keeps the spaces. The
                        // file name is built separately from prefix, so the two can differ.
                        outputFileName = typeLabel + "-" + effectiveText + ".wav";
                        String baseName = typeLabel + "-" + effectiveText;

                        // Android 11 and later write into the app's own external files folder;
                        // older versions use the external storage root. Both get a subfolder named
                        // after the app.
                        File storageRoot = PermissionUtils.isAndroid11OrNewer()
                                ? getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
                        String parent = storageRoot + "/" + getString(R.string.app_name);
                        File dir = new File(parent);
                        //Create directory to save music
                        dir.mkdirs();
                        // mkdirs also returns false when the folder already exists, so the
                        // directory itself is checked. If it still is not a directory, the file
                        // goes straight into /sdcard.
                        if (!dir.isDirectory())
                            parent = "/sdcard";

                        // Keeps only letters and digits from baseName, so no spaces, dashes or dots
                        // reach the file name. For example, if the type string were "Alarm" and
                        // the text "Wake up!", baseName is "Alarm-Wake up " and prefix is
                        // "AlarmWakeup".
                        String prefix = "";
                        // The \W replacement above already turned non-ASCII characters of the text
                        // into spaces. So only ASCII letters and digits survive from the text,
                        // while letters of a localized type label are kept.
                        for (int i = 0; i < baseName.length(); i++) {
                            if (Character.isLetterOrDigit(baseName.charAt(i))) {
                                prefix = new StringBuilder(prefix).append(baseName.charAt(i)).toString();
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
                            // Index 0 adds no number, so the bare prefix is tried first.
                            if (i > 0)
                                filePath.append(i);
                            filePath.append(".wav");

                            String candidate = filePath.toString();
                            try {
                                // Any failure to open the file, not only a missing file, marks the
                                // candidate as free.
                                new RandomAccessFile(new File(candidate), "r").close();
                            } catch (Exception e) {
                                path = candidate;
                                break;
                            }

                        }
                        // Stored in the field so the completion callback can match the id and
                        // onPostExecute can find the file.
                        outputPath = path;

                        // The utterance id is the output path, which starts with "/" and so never
                        // equals "finish", whatever the text.
                        renderParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, outputPath);
                        // The engine writes the file and then calls onUtteranceCompleted again
                        // with this path as the id.
                        tts.synthesizeToFile(input, renderParams, outputPath);
                        return null;
                    }


                    @Override
                    public void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // The file is registered only once its synthesis is done.
                        if (utteranceId.equals("finish")) return;

                        // The grant is checked again after synthesis. Without it, the file stays
                        // on disk unregistered and no dialog appears.
                        boolean settingsCanWrite = false;
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            settingsCanWrite = Settings.System.canWrite(getApplicationContext());
                        } else {
                            settingsCanWrite = true;
                        }
                        if (settingsCanWrite) {

                            String artistName = new StringBuilder("")
                                    .append(getResources().getText(R.string.artist_name)).toString();
                            // Size is read from the written file.
                            long fileSize = new File(outputPath).length();
                            ContentValues values = new ContentValues();
                            // From Android 11 MediaStore refuses _data: the row is named here and
                            // the file's bytes are copied into it after the insert.
                            if (PermissionUtils.isAndroid11OrNewer()) {
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(outputPath).getName());
                            } else
                            values.put(MediaStore.MediaColumns.DATA, outputPath);
                            values.put(MediaStore.MediaColumns.TITLE, outputFileName);
                            values.put(MediaStore.MediaColumns.SIZE, fileSize);
                            values.put(MediaStore.Audio.AudioColumns.ARTIST, artistName);
                            try {
                                // Duration is optional. If the retriever cannot read the file or
                                // the value is not a number, the row is inserted without it.
                                final Uri soundUri = Uri.parse(outputPath);
                                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                                metaRetriever.setDataSource(TextToSpeakActivity.this, soundUri);
                                values.put(MediaStore.Audio.AudioColumns.DURATION, Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                metaRetriever.release();
                            } catch (Exception e) {

                            }

                            String msg = null;
                            Uri newUri;
                            int systemType;
                            // Only the previous default of the chosen type gets captured, and undo
                            // uses it to restore that default.
                            Uri previousAlarm = null;
                            Uri previousNotification = null;
                            Uri previousRingtone = null;
                            if (2 == ringtoneType) {
                                systemType = RingtoneManager.TYPE_ALARM;
                                try {
                                    previousAlarm = RingtoneManager
                                            .getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM);
                                } catch (Exception e1) {

                                }
                                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                                msg = getString(R.string.default_notification_success_alarm);
                            } else if (3 == ringtoneType) {
                                systemType = RingtoneManager.TYPE_NOTIFICATION;
                                try {

                                    previousNotification = RingtoneManager.getActualDefaultRingtoneUri(
                                            getApplicationContext(),
                                            RingtoneManager.TYPE_NOTIFICATION);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                                msg = getString(R.string.default_notification_success_message);
                            } else {
                                systemType = RingtoneManager.TYPE_RINGTONE;

                                try {

                                    previousRingtone = RingtoneManager
                                            .getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);

                                } catch (Exception e1) {

                                }
                                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                msg = getString(R.string.default_ringtone_success_message_1);
                            }


                            // The media table is chosen from where outputPath lives.
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputPath);
                            newUri = getContentResolver().insert(uri, values);
                            // On Android 11 and later, the new row's stream is filled with the
                            // file's bytes. A failed copy is ignored and the row stays.
                            if (PermissionUtils.isAndroid11OrNewer() && newUri != null) {
                                try (java.io.OutputStream out = getContentResolver().openOutputStream(newUri)) {
                                    java.nio.file.Files.copy(new File(outputPath).toPath(), out);
                                } catch (Exception e) {
                                }
                            }
                            // Returns the new row's URI to whatever started this activity for a
                            // result.
                            setResult(RESULT_OK, new Intent().setData(newUri));


                            //This sets the default ringtone for your phone

                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                    systemType, newUri);
                            // Copied into finals so the undo listener can use them.
                            final Uri previousRingtoneFinal = previousRingtone;
                            final Uri previousAlarmFinal = previousAlarm;
                            final Uri previousNotificationFinal = previousNotification;
                            final int systemTypeFinal = systemType;

                            final AlertDialog.Builder builder = new AlertDialog.Builder(TextToSpeakActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.dialog_alert_success_ringtone, null);
                            TextView messageText = dialogLayout.findViewById(R.id.lbl_msg);
                            messageText.setText(msg);
                            builder.setView(dialogLayout);
                            builder.setCancelable(false);

                            final AlertDialog successDialog = builder.create();
                            successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView closeButton = dialogLayout.findViewById(R.id.cancel);
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successDialog.dismiss();
                                    // Only a ringtone save refreshes the label, since the label
                                    // shows the default ringtone.
                                    if (1 == ringtoneType) {

                                        ringtoneTitleView.setText(outputFileName);
                                    }
                                }
                            });

                            final Button undoButton = dialogLayout.findViewById(R.id.btn_undo);
                            undoButton.setVisibility(View.VISIBLE);
                            undoButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    successDialog.dismiss();

                                    // Undo puts the captured previous default back. When there was
                                    // none, the new sound remains the default, yet the toast still
                                    // shows.
                                    if (2 == ringtoneType) {
                                        if (previousAlarmFinal != null) {
                                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                                    systemTypeFinal, previousAlarmFinal);
                                        }
                                    } else if (3 == ringtoneType) {
                                        if (previousNotificationFinal != null) {
                                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                                    systemTypeFinal, previousNotificationFinal);
                                        }
                                    } else {
                                        if (previousRingtoneFinal != null) {
                                            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
                                                    systemTypeFinal, previousRingtoneFinal);
                                        }
                                    }
                                    AppUtils.showToast(getApplicationContext(),
                                            R.string.content_toast1);
                                }
                            });
                            successDialog.show();


                        }

                    }
                }.execute();
            }
            isSaving = false;
        }
    }

    /**
     * Acts only while the dialog is showing: it dismisses the dialog, resets progress to 0 and
     * interrupts the progress thread started by startSaving.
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
