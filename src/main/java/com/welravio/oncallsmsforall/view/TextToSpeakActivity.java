/*
 * Lets the user type text, hear it spoken by the platform text-to-speech engine, and save it as a
 * WAV file that is registered in the media store and set as the default phone ringtone. A fresh
 * engine is built in onResume and after a passing voice-data check. onInit stores the result of
 * applying the default locale in languageStatus, which both buttons in onClick check before using
 * the engine. Saving is a two-stage callback chain. A silent utterance with id "finish" is queued,
 * and its completion makes onUtteranceCompleted pick a free file path and synthesize to it. The
 * second completion, keyed by that path, inserts the file into the media store on the main thread.
 * Request code 111 is the voice-data check, 789 the ringtone picker and 11 the storage permission
 * request, each routed back through onActivityResult or onRequestPermissionsResult.
 */
package com.welravio.oncallsmsforall.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.library.core.helper.AdManager;

import com.welravio.oncallsmsforall.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own engine init listener, utterance completion listener and click listener for the
 * speak and create buttons, so every callback shares the fields below.
 */
public class TextToSpeakActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, View.OnClickListener {

    public static final int successCode = 0;
    /**
     * Rebuilt on every onResume and after a passing voice-data check, with the previous instance
     * shut down first.
     */
    public TextToSpeech tts;
    public EditText textInput;
    public TextView ringtoneTitleView;
    /**
     * Localized label read in onCreate; it prefixes both the suggested name in the save dialog and
     * the file name built in onUtteranceCompleted.
     */
    public String ringtoneType;
    /**
     * Title of the last saved file: the type, a hyphen, the cleaned text and ".wav". It becomes
     * the media store title and is shown in the ringtone label once the success dialog closes.
     */
    public String outputFileName = "";
    /**
     * The file being saved. It is also the id of its synthesis, whose completion registers it.
     */
    public String outputPath;
    /**
     * Snapshot of the text box taken on each button click; the save chain reads this field rather
     * than the text box itself.
     */
    public String inputText;
    /**
     * Result of setLanguage from onInit. It starts at 0, which equals TextToSpeech.LANG_AVAILABLE,
     * so the guard in onClick passes until onInit reports otherwise.
     */
    public int languageStatus;
    /**
     * Created when save is tapped and dismissed on each utterance completion.
     */
    public ProgressDialog progressDialog;

    //quangcao
    public LinearLayout adContainer;
    /**
     * Obtained in onCreate; onBackPressed and both banner loads depend on it being set.
     */
    public AdManager adManager;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the voice-data check launched from onCreate. On pass the engine is rebuilt,
        // which runs onInit again; otherwise the platform's install-voice-data screen is opened,
        // and a missing handler is ignored.
        if (requestCode == 111) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                try {
                    if (tts != null) tts.shutdown();
                    tts = new TextToSpeech(this, this);
                } catch (Exception e) {
                }
            } else {
                try {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                } catch (ActivityNotFoundException e) {
                }

            }
        } else {
            // Result of the picker opened from the current-ringtone row. The chosen sound becomes
            // the default phone ringtone and its title replaces the label; a null intent or null
            // URI changes nothing.
            if (requestCode == 789) {
                if (data != null) {
                    Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (ringtoneUri != null) {
                        try {
                            // Writing the default needs the write-settings grant; if this call
                            // throws, the toast is skipped but the label is still updated below.
                            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                            Toast.makeText(this, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {

                        }
                        Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
                        ringtoneTitleView.setText(ringtone.getTitle(this));
                    }
                }
            }
        }
    }

    /*quangcao*/
    @Override
    public void onBackPressed() {

        String manufacturerName = Build.MANUFACTURER;

        // When the ad manager's phone-state flag reads "yes" in any letter case and
        // READ_PHONE_STATE is not granted, the activity closes at once without an interstitial.
        if (this.adManager.getCheckPhoneState().toLowerCase().equals("yes")) {
            if (ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                finish();
                return;
            }
        }


        // Otherwise the placement is chosen by manufacturer string, and finish happens only inside
        // the close listener passed along, not here.
        if (manufacturerName.equals("samsung")) {
            this.adManager.showInterstitial(this.adManager.samsungAdPlacement, new AdManager.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            this.adManager.showInterstitial(this.adManager.defaultAdPlacement, new AdManager.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_speak);
        textInput = findViewById(R.id.ed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView back = findViewById(R.id.back);
        String language = Locale.getDefault().getLanguage();
        // These three language codes get the alternate back icon.
        if (language.equals("ar") || language.equals("fa") || language.equals("ur")) {
            back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
        }
        // The toolbar back icon goes through onBackPressed, so it takes the same ad path as the
        // system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        findViewById(R.id.speak).setOnClickListener(this);
        findViewById(R.id.create).setOnClickListener(this);
        ringtoneType = getString(R.string.type_ringtone);

        //quangcao
        adContainer = findViewById(R.id.adMobView);
        adManager = AdManager.getInstance(this);

        //quangcao
        if (ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The banner loads here when at least one storage permission is already held;
            // otherwise it waits for onRequestPermissionsResult, which requires both.
            this.adManager.loadBanner(1, this.adContainer, 20);

        }

        ringtoneTitleView = findViewById(R.id.title_ringtone);

        // The label starts with the current default ringtone's title; any failure leaves the
        // layout's own text.
        try {
            Ringtone ringtoneDefault = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE));
            ringtoneTitleView.setText(ringtoneDefault.getTitle(this));
        } catch (Exception e) {
        }

        // If either storage permission is missing, both are requested under code 11. The answer
        // arrives in onRequestPermissionsResult, which finishes the activity unless both end up
        // granted.
        if (ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? this.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) : false) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
            }
        }
        // Asks the engine whether its voice data is present; the answer comes back as request 111
        // in onActivityResult. Devices with no handler skip the check.
        try {
            Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(intent, 111);
        } catch (ActivityNotFoundException activityNotFoundException) {
        }
        findViewById(R.id.currentRingtone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On API 23 and later, changing the system ringtone needs the write-settings
                // grant. Without it the user gets the explanation dialog instead of the picker and
                // must tap again after granting.
                try {
                    boolean canWriteSetting = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        canWriteSetting = Settings.System.canWrite(getApplicationContext());
                    if (!canWriteSetting) {

                        requestWriteSettingsPermission();
                    } else {
                        // The picker is preselected with the current default ringtone and answers
                        // as request 789.
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE));
                        startActivityForResult(intent, 789);
                    }
                } catch (Exception exception) {
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        int sdkInt = Build.VERSION.SDK_INT;
        // The text is read on every click, and an empty box stops both buttons with a toast before
        // the engine is touched.
        this.inputText = textInput.getText().toString();
        if (this.inputText.equals("")) {
            Toast.makeText(this, getString(R.string.content_toast_texttospeechactivity), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.speak:
                // Speaking needs a usable language from onInit. A missing or unsupported language
                // shows setup help: a guide dialog for one specific manufacturer and
                // display-language pair, with its variant chosen by whether the API level is above
                // 22, or a plain toast elsewhere. When usable, QUEUE_FLUSH drops anything still
                // queued and speaks at once.
                if (languageStatus == TextToSpeech.LANG_NOT_SUPPORTED || languageStatus == TextToSpeech.LANG_MISSING_DATA) {
                    String manufacturerName = Build.MANUFACTURER;
                    String displayLanguage = Locale.getDefault().getDisplayLanguage();

                    if (manufacturerName.equals("samsung") && displayLanguage.equals("Tiếng Việt")) {
                        int message = R.string.guide_setting_texttospeak;
                        if (sdkInt > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            Log.d("kiemtra", "lon hon");
                            message = R.string.guide_setting_texttospeak;
                        } else {
                            Log.d("kiemtra", "nhỏ hon");
                            message = R.string.guide_setting_texttospeak_v5;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
                        builder.setNegativeButton(R.string.alert_button_ok_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(false).show();
                    } else {
                        Toast.makeText(this, getString(R.string.title_toast_screen_selection), Toast.LENGTH_SHORT).show();
                    }
                    return;
                } else
                    tts.speak(inputText, TextToSpeech.QUEUE_FLUSH, null);
                break;
            case R.id.create:

                // The same language guard as speak. Saving also needs the write-settings grant on
                // API 23 and later, since the finished file is set as the default ringtone.
                if (languageStatus == TextToSpeech.LANG_NOT_SUPPORTED || languageStatus == TextToSpeech.LANG_MISSING_DATA) {
                    String manufacturerName = Build.MANUFACTURER;
                    String displayLanguage = Locale.getDefault().getDisplayLanguage();

                    if (manufacturerName.equals("samsung") && displayLanguage.equals("Tiếng Việt")) {
                        int message = R.string.guide_setting_texttospeak;
                        if (sdkInt > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            message = R.string.guide_setting_texttospeak;
                        } else {
                            message = R.string.guide_setting_texttospeak_v5;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
                        builder.setNegativeButton(R.string.alert_button_ok_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setCancelable(false).show();
                    } else {
                        Toast.makeText(this, getString(R.string.title_toast_screen_selection), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                boolean canWriteSetting = true;
                if (sdkInt >= Build.VERSION_CODES.M)
                    canWriteSetting = Settings.System.canWrite(this);
                if (!canWriteSetting) {
                    requestWriteSettingsPermission();
                    return;
                }
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.file_save, null);
                // The save dialog's width comes from the display: on a 1080 px wide screen its
                // content is 980 px wide, and its height wraps.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.x - 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(dialogView, layoutParams);
                EditText nameInput = dialogView.findViewById(R.id.filename);
                TextView path = dialogView.findViewById(R.id.path);
                // Suggested name: the first 20 characters, with every non-word character turned
                // into a space, plus "..." when cut. "Hello, world! How are you?" becomes "Hello
                // world  How ar...".
                String effectiveText = this.inputText.length() > 20 ? this.inputText.substring(0, 20).replaceAll("\\W", " ") + "..." : this.inputText.replaceAll("\\W", " ");
                nameInput.requestFocus();
                nameInput.setText(ringtoneType + " - " + effectiveText);
                nameInput.setSelection(nameInput.getText().length());
                // Shows the app-named folder under external storage, the same root the background
                // task tries first.
                path.setText(getString(R.string.content_4_dialog_detail) + " " + Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public synchronized void onClick(View v) {
                        // Closes the name dialog and shows a non-cancelable spinner that stays up
                        // until the first utterance completion.
                        dialog.dismiss();
                        progressDialog = new ProgressDialog(TextToSpeakActivity.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setTitle(R.string.progress_dialog_loading);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The listener must be set before the silent utterance is queued, or its
                        // "finish" completion would never reach onUtteranceCompleted.
                        tts.setOnUtteranceCompletedListener(TextToSpeakActivity.this);
                        // silent utterance; its completion callback starts writing the file
                        HashMap<String, String> paramForTTs = new HashMap<>();
                        paramForTTs.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.0");
                        paramForTTs.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "finish");
                        // QUEUE_ADD places the silent utterance after anything still speaking, so
                        // the save chain starts only once earlier speech is done.
                        tts.speak(inputText, TextToSpeech.QUEUE_ADD, paramForTTs);
                    }
                });
                dialog.setCancelable(false);
                dialog.show();


                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current engine needs releasing here, because each replacement in onResume or
        // onActivityResult already shut down its predecessor.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        // On success the default locale is applied and its availability code stored for onClick.
        // On failure languageStatus keeps its earlier value and the same setup help as in onClick
        // is shown.
        if (status == TextToSpeech.SUCCESS) {
            languageStatus = tts.setLanguage(Locale.getDefault());
        } else {
            String manufacturerName = Build.MANUFACTURER;
            String displayLanguage = Locale.getDefault().getDisplayLanguage();

            if (manufacturerName.equals("samsung") && displayLanguage.equals("Tiếng Việt")) {
                int message = R.string.guide_setting_texttospeak;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Log.d("kiemtra", "lon hon");
                    message = R.string.guide_setting_texttospeak;
                } else {
                    Log.d("kiemtra", "nhỏ hon");
                    message = R.string.guide_setting_texttospeak_v5;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
                builder.setNegativeButton(R.string.alert_button_ok_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).show();
            } else {
                Toast.makeText(this, getString(R.string.title_toast_screen_selection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item finishes directly, bypassing the ad path in onBackPressed.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read; both permissions are re-checked directly, and anything short
        // of both granted closes the activity.
        if (requestCode == 11) {
            if (ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(TextToSpeakActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                this.adManager.loadBanner(1, this.adContainer, 20);

            } else {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        try {
            // A new engine is created on every resume, and onInit reports back to this activity.
            // The previous engine is shut down first so it is not leaked.
            if (tts != null) tts.shutdown();
            tts = new TextToSpeech(this, this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Explains the need and, on OK, opens the system write-settings page for this package in a new
     * task. Nothing listens for the return, so callers abort and the user repeats the action
     * afterwards.
     */
    public final void requestWriteSettingsPermission() {
        {
            new AlertDialog.Builder(this).setTitle(R.string.alert_title_request_permission).
                    setMessage(R.string.alert_message_request_permission).setPositiveButton(R.string.alert_button_ok_permission, new DialogInterface.OnClickListener() {
                @SuppressLint({"NewApi", "MissingPermission"})
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).setNegativeButton(R.string.alert_button_cancel_permission, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setCancelable(false).show();
        }
    }

    /**
     * The synthesizeToFile call also reports here, with its output path as its id. The progress
     * dialog is dismissed for every callback. "finish" starts a save, and the completion of that
     * save's synthesis registers the written file.
     */
    public void onUtteranceCompleted(String utteranceId) {
        progressDialog.dismiss();
        // Two ids drive the chain. For "finish" the background step picks a path and starts
        // synthesis; for the path itself the background step returns at once and onPostExecute
        // registers the file. A new task runs per callback, and each run does only its half.
        if (utteranceId.equals("finish") || utteranceId.equals(outputPath)) {
            (new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    {
                        // The file is written: only the registration in onPostExecute is left.
                        if (!utteranceId.equals("finish")) return null;
                        HashMap<String, String> renderParams = new HashMap<String, String>();
                        String input = inputText;
                        // The same 20-character cut as the dialog, without the "..." suffix.
                        // outputFileName keeps the spaces, while the file name below drops them.
                        String effectiveText = (input.length() > 20) ? inputText.substring(0, 20) : inputText;
                        effectiveText = effectiveText.replaceAll("\\W", " ");
                        outputFileName = ringtoneType + "-" + effectiveText + ".wav";
                        String baseName = ringtoneType + "-" + effectiveText;
                        // If the app folder cannot be created or is not a directory, /sdcard is
                        // used instead.
                        String root = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
                        File myDir = new File(root);
                        myDir.mkdirs();
                        if (!myDir.isDirectory()) {
                            root = "/sdcard";
                        }
                        // Only letters and digits survive. If ringtoneType were "Ringtone" and the
                        // text "Hi there!", baseName "Ringtone-Hi there " becomes
                        // "RingtoneHithere".
                        String noSpecial = "";
                        for (int j = 0; j < baseName.length(); j++) {
                            if (Character.isLetterOrDigit(baseName.charAt(j))) {
                                noSpecial += baseName.charAt(j);
                            }
                        }
                        // first numbered name that does not exist yet
                        String outputFile = null;
                        // Opening for read succeeds only when the name already exists, so the loop
                        // tries name.wav, name1.wav, name2.wav and stops at the first open that
                        // throws. After two earlier saves of the same text it ends at name2.wav.
                        for (int k = 0; ; k++) {
                            outputFile = root + "/" + noSpecial + (k > 0 ? (k + "") : "") + ".wav";
                            try {
                                new RandomAccessFile(new File(outputFile), "r").close();
                                outputFile = null;
                            } catch (Exception e) {
                                break;
                            }
                        }
                        // onPostExecute later reads this field for the file's path, size and
                        // duration.
                        outputPath = outputFile;
                        renderParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, outputPath);
                        // The utterance id is the output path, which starts with "/" and so never
                        // equals "finish", whatever the text.
                        tts.synthesizeToFile(input, renderParams, outputPath);


                        return null;

                    }

                }

                @Override
                public void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // The file is registered only once its synthesis is done.
                    if (utteranceId.equals("finish")) return;
                    // The grant is checked again at registration time; without it nothing is
                    // inserted and no dialog appears.
                    boolean canWriteSetting = true;
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            canWriteSetting = Settings.System.canWrite(getApplicationContext());
                        if (canWriteSetting) {
                            String artistName = "";
                            artistName += getResources().getText(R.string.artist_name);

                            // The size is read from the file now that its synthesis has completed.
                            long fileSize = new File(outputPath).length();

                            ContentValues values = new ContentValues();

                            values.put(MediaStore.MediaColumns.DATA, outputPath);
                            values.put(MediaStore.MediaColumns.TITLE, outputFileName);
                            values.put(MediaStore.MediaColumns.SIZE, fileSize);
                            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
                            values.put(MediaStore.Audio.Media.ARTIST, artistName);

                            // The duration is read from the written file; if extraction or parsing
                            // fails, the row is inserted without one.
                            try {
                                Uri uri = Uri.parse(outputPath);
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(TextToSpeakActivity.this, uri);
                                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                int duration = Integer.parseInt(durationStr);

                                values.put(MediaStore.Audio.Media.DURATION, duration);
                            } catch (Exception e) {
                            }

                            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                            // The content URI is chosen from the path, the row is inserted, and
                            // the returned URI is both handed back as this activity's result and
                            // made the default phone ringtone.
                            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputPath);
                            Uri newUri = getContentResolver().insert(uri, values);
                            setResult(RESULT_OK, new Intent().setData(newUri));
                            RingtoneManager.setActualDefaultRingtoneUri(TextToSpeakActivity.this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                            {
                                // The success dialog's only button closes it and puts the saved
                                // title in the ringtone label.
                                AlertDialog.Builder builder = new AlertDialog.Builder(TextToSpeakActivity.this);
                                View view = getLayoutInflater().inflate(R.layout.dialog_alert_success_ringtone, null);
                                builder.setView(view);
                                builder.setCancelable(false);
                                final Dialog dialog = builder.create();
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        dialog.dismiss();
                                        ringtoneTitleView.setText(outputFileName);
                                    }
                                });
                                dialog.show();
                            }
                        }

                    }

                }
            }).

                    execute();

        }

    }
}
