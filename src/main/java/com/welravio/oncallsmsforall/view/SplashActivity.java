/*
 * Runs a six-second splash screen that counts launches, records flash-capable camera ids, passes
 * the default SMS package to SmsDefaultHelper and configures the shared AdManager from Firebase
 * Remote Config. onCreate does the setup work and builds a CountDownTimer that onStart starts and
 * onPause cancels. Two seconds in, the timer parses country lists and ad entries into AdManager
 * fields, loads three native ad slots and may show a splash ad. When the timer finishes, the
 * activity opens FlashAlertActivity, after an interstitial when the launch count and phone-state
 * permission allow, and finishes itself.
 */
package com.welravio.oncallsmsforall.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.flash.core.data.SettingsStore;
import app.flash.core.sms.SmsDefaultHelper;
import app.flash.core.util.AdManager;
import app.flash.core.util.CountryUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.facebook.ads.AudienceNetworkAds;
import com.welravio.oncallsmsforall.R;

import java.util.Calendar;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    public SmsDefaultHelper smsHelper;
    public ProgressBar progressBar;
    public CountDownTimer progressTimer;
    /**
     * Launch count read from SettingsStore and incremented in onCreate; both ad checks compare
     * this incremented value with splashInterstitialStart.
     */
    public int launchCount;
    /**
     * Cleared on the first tick at or past two seconds, so ad setup runs once per activity
     * instance even when onStart restarts the timer.
     */
    public boolean adCheckPending = true;
    public AdManager adsManager;
    /**
     * Static, so the first-launch timestamp in milliseconds lasts for the life of the process; it
     * is set only when the stored launch count was zero.
     */
    public static long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_activity);

        AudienceNetworkAds.initialize(this);

        adsManager = AdManager.getInstance(SplashActivity.this);
        launchCount = SettingsStore.getLaunchCount(SplashActivity.this);

        SettingsStore.saveBoolean(SplashActivity.this, "IsShowPop", true);

        // Only a stored count of zero sets startTime; counts 1 to 4 pass the outer check and do
        // nothing here.
        if (launchCount < 5) {
            if (launchCount == 0) {
                startTime = Calendar.getInstance().getTime().getTime();
            }
        }

        // The pre-increment updates the field before saving. For example, a stored 2 becomes 3
        // both in NumberGoHome and in launchCount, which the ad checks then use.
        SettingsStore.saveInt(SplashActivity.this, "NumberGoHome", ++launchCount);

        // If the package lookup fails, the footer shows the "Ver " prefix alone.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.footer)).setText("Ver " + versionName);
        progressBar = findViewById(R.id.simpleProgressBar);

        // IsFirst defaults to true and is not changed here, so this block runs on every launch
        // until false is stored under that key.
        if (SettingsStore.getBoolean(SplashActivity.this, "IsFirst", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);

                try {
                    // For each camera with a flash unit, a front lens stores its id as
                    // IdCameraFront, and a back lens stores it as both IdCameraBack and
                    // FlashManager. A later camera of the same facing overwrites an earlier one. A
                    // non-numeric id, or a missing characteristic unboxed to int or boolean,
                    // throws, and the catch ends the scan keeping whatever was saved so far.
                    for (String cameraId : cameraManager.getCameraIdList()) {
                        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);

                        int facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

                        if (facing == CameraCharacteristics.LENS_FACING_FRONT && cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                            SettingsStore.saveInt(getApplicationContext(), "IdCameraFront", Integer.parseInt(cameraId));
                        } else if (facing == CameraCharacteristics.LENS_FACING_BACK && cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                            SettingsStore.saveInt(getApplicationContext(), "IdCameraBack", Integer.parseInt(cameraId));
                            SettingsStore.saveInt(getApplicationContext(), "FlashManager", Integer.parseInt(cameraId));
                        }
                    }
                } catch (Exception ex) {
                }
            } else
                SettingsStore.saveInt(getApplicationContext(), "IdCameraBack", 0);

            // onCreate runs on the main thread, so runOnUiThread executes this at once rather than
            // queuing it. Whatever package the lookup yields is passed to applyDefaultSms,
            // including the initial value if the lookup throws.
            runOnUiThread(new Runnable() {
                public void run() {
                    smsHelper = new SmsDefaultHelper(SplashActivity.this);
                    String defPkgSMS = "";
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            defPkgSMS = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
                        else
                            defPkgSMS = Settings.Secure.getString(getContentResolver(), "sms_default_application");
                    } catch (Exception ex) {

                    }
                    smsHelper.applyDefaultSms(defPkgSMS);
                }
            });
        }

        // Counts down 6000 ms in 100 ms ticks, and progress is set to the elapsed time, so it
        // rises from about 0 toward 6000.
        progressTimer = new CountDownTimer(6000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is 6000 minus the time remaining. For example, a tick with 3900 ms
                // left sets progress to 2100 and, if adCheckPending is still true, passes the
                // two-second check.
                progressBar.setProgress((int) (6000 - millisUntilFinished));
                // load ad sau 2 giay -> dam bao chi 1 lan thanh cong
                if (adCheckPending && (6000 - millisUntilFinished) >= 2000) {
                    adCheckPending = false;
                    // CountDownTimer callbacks arrive on the thread that created the timer, here
                    // the main thread, so this runnable runs immediately inside the tick.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // load config khi khoi dong
                            try {
                                String offCountries;
                                try {
                                    FirebaseRemoteConfig remoteConfig = adsManager.remoteConfig;
                                    if (remoteConfig != null && !remoteConfig.getString("iso_country_off_ads").isEmpty()) {
                                        offCountries = adsManager.remoteConfig.getString("iso_country_off_ads");
                                    } else {
                                        offCountries = "mm,kh";
                                    }
                                } catch (Exception e) {
                                    offCountries = "mm,kh";
                                }
                                // Each country list comes from remote config when that key is
                                // present and non-empty, else from a built-in default. An "all"
                                // entry in the show list matches every country.
                                String[] offCodes = offCountries.split(",");
                                String showCountries;
                                try {
                                    FirebaseRemoteConfig remoteConfig = adsManager.remoteConfig;
                                    if (remoteConfig != null && !remoteConfig.getString("iso_country_show_ads").isEmpty()) {
                                        showCountries = adsManager.remoteConfig.getString("iso_country_show_ads");
                                    } else {
                                        showCountries = "all";
                                    }
                                } catch (Exception e) {
                                    showCountries = "all";
                                }
                                String[] showCodes = showCountries.split(",");
                                String country = CountryUtils.getCountryIso(adsManager.context);
                                // Codes are lowercased before comparison but the country value is
                                // used as returned. Both flags are only ever set to true here, so
                                // a true from an earlier pass persists. Any exception, including a
                                // null country, skips the rest of this block and leaves the flags
                                // as they were.
                                for (String code : offCodes) {
                                    if (country.equals(code.toLowerCase())) {
                                        adsManager.adsOffByCountry = true;
                                    }
                                }
                                for (String code : showCodes) {
                                    if (code.toLowerCase().equals("all") || country.equals(code.toLowerCase())) {
                                        adsManager.adsShowByCountry = true;
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // each ad entry is "index:NETWORK:id" for interstitials
                            try {
                                FirebaseRemoteConfig remoteConfig = adsManager.remoteConfig;
                                if (remoteConfig != null && !remoteConfig.getString("values_interstitial_ads_new").isEmpty()) {
                                    JSONObject object = new JSONObject(adsManager.remoteConfig.getString("values_interstitial_ads_new"));
                                    // The five timing and limit integers are read before any entry
                                    // is split; a missing key throws and skips everything after
                                    // it.
                                    adsManager.sessionTotalTime = object.getInt("total_time_in_a_session");
                                    adsManager.sessionInterstitialLimit = object.getInt("num_inter_in_a_session");
                                    adsManager.interstitialInterval = object.getInt("interstitial_interval");
                                    adsManager.splashInterstitialStart = object.getInt("start_interstitial_splash");
                                    adsManager.flashlightInterstitialStart = object.getInt("start_interstitial_flashlight");
                                    // The splash entry uses only the index and id parts; its
                                    // network part is not read, and no NotAdmob flag is set for
                                    // it.
                                    String[] splash = object.getString("ID_INTER_SPLASH").split(":");
                                    adsManager.splashInterstitialId = splash[2];
                                    adsManager.splashInterstitialIndex = Integer.parseInt(splash[0]);
                                    String[] onOff = object.getString("ID_INTER_ON_OFF").split(":");
                                    adsManager.onOffInterstitialId = onOff[2];
                                    // The network part is compared to the literal ADMOB. For
                                    // example, "4:OTHER:abc" gives index 4, id abc and NotAdmob
                                    // true, while "4:ADMOB:abc" gives NotAdmob false.
                                    adsManager.onOffInterstitialNotAdmob = !onOff[1].equals("ADMOB");
                                    adsManager.onOffInterstitialIndex = Integer.parseInt(onOff[0]);
                                    String[] flashlightBack = object.getString("ID_INTER_FLASHLIGHT_BACK").split(":");
                                    adsManager.flashlightBackInterstitialId = flashlightBack[2];
                                    adsManager.flashlightBackInterstitialNotAdmob = !flashlightBack[1].equals("ADMOB");
                                    adsManager.flashlightBackInterstitialIndex = Integer.parseInt(flashlightBack[0]);
                                    String[] listAppBack = object.getString("ID_INTER_LIST_APP_BACK").split(":");
                                    adsManager.listAppBackInterstitialId = listAppBack[2];
                                    adsManager.listAppBackInterstitialNotAdmob = !listAppBack[1].equals("ADMOB");
                                    adsManager.listAppBackIndex = Integer.parseInt(listAppBack[0]);
                                    String[] advancedSettingsBack = object.getString("ID_INTER_ADVANCED_SETTINGS_BACK").split(":");
                                    adsManager.advancedSettingsBackInterstitialId = advancedSettingsBack[2];
                                    adsManager.advancedSettingsBackInterstitialNotAdmob = !advancedSettingsBack[1].equals("ADMOB");
                                    adsManager.advancedSettingsBackInterstitialIndex = Integer.parseInt(advancedSettingsBack[0]);
                                    String[] fakeCallBack = object.getString("ID_INTER_FAKECALL_BACK").split(":");
                                    adsManager.fakeCallBackInterstitialId = fakeCallBack[2];
                                    adsManager.fakeCallBackInterstitialNotAdmob = !fakeCallBack[1].equals("ADMOB");
                                    adsManager.fakeCallBackInterstitialIndex = Integer.parseInt(fakeCallBack[0]);
                                    String[] textSpeakBack1 = object.getString("ID_INTER_TEXT_SPEAK_BACK_1").split(":");
                                    adsManager.textSpeakBack1InterstitialId = textSpeakBack1[2];
                                    adsManager.textSpeakBack1InterstitialNotAdmob = !textSpeakBack1[1].equals("ADMOB");
                                    adsManager.textSpeakBack1InterstitialIndex = Integer.parseInt(textSpeakBack1[0]);
                                    String[] textSpeakBack2 = object.getString("ID_INTER_TEXT_SPEAK_BACK_2").split(":");
                                    adsManager.textSpeakBack2InterstitialId = textSpeakBack2[2];
                                    adsManager.textSpeakBack2InterstitialNotAdmob = !textSpeakBack2[1].equals("ADMOB");
                                    adsManager.textSpeakBack2InterstitialIndex = Integer.parseInt(textSpeakBack2[0]);
                                    String[] typeBlink = object.getString("ID_INTER_TYPE_BLINK").split(":");
                                    adsManager.typeBlinkInterstitialId = typeBlink[2];
                                    adsManager.typeBlinkInterstitialNotAdmob = !typeBlink[1].equals("ADMOB");
                                    adsManager.typeBlinkInterstitialIndex = Integer.parseInt(typeBlink[0]);
                                    String[] selectBattery = object.getString("ID_INTER_SELECT_BATTERY").split(":");
                                    adsManager.selectBatteryInterstitialId = selectBattery[2];
                                    adsManager.selectBatteryInterstitialNotAdmob = !selectBattery[1].equals("ADMOB");
                                    adsManager.selectBatteryInterstitialIndex = Integer.parseInt(selectBattery[0]);
                                    String[] selectFlash = object.getString("ID_INTER_SELECT_FLASH").split(":");
                                    adsManager.selectFlashInterstitialId = selectFlash[2];
                                    adsManager.selectFlashInterstitialNotAdmob = !selectFlash[1].equals("ADMOB");
                                    adsManager.selectFlashInterstitialIndex = Integer.parseInt(selectFlash[0]);
                                    String[] fakeCallCancel = object.getString("ID_INTER_FAKECALL_CANCEL").split(":");
                                    adsManager.fakeCallCancelInterstitialId = fakeCallCancel[2];
                                    adsManager.fakeCallCancelInterstitialNotAdmob = !fakeCallCancel[1].equals("ADMOB");
                                    adsManager.fakeCallCancelInterstitialIndex = Integer.parseInt(fakeCallCancel[0]);
                                }
                            } catch (Exception e) {
                                // A malformed JSON value, missing key, entry with fewer than three
                                // parts or non-numeric index stops parsing at that point. Fields
                                // already assigned keep their new values and the rest keep their
                                // previous ones.
                                Log.d("kiemtra", e.toString());
                            }

                            // native and banner entries are "NETWORK:id"
                            try {
                                FirebaseRemoteConfig remoteConfig = adsManager.remoteConfig;
                                if (remoteConfig != null && !remoteConfig.getString("values_native_ads_new").isEmpty()) {
                                    JSONObject object = new JSONObject(adsManager.remoteConfig.getString("values_native_ads_new"));
                                    // Here the first part is the network and the second the id.
                                    // For example, "ADMOB:xyz" gives id xyz and NotAdmob false,
                                    // and an id that itself holds a colon keeps only the text
                                    // before it.
                                    String[] nativeOff = object.getString("ID_NATIVE_OFF").split(":");
                                    adsManager.nativeOffId = nativeOff[1];
                                    adsManager.nativeOffNotAdmob = !nativeOff[0].equals("ADMOB");
                                    String[] nativeOn1 = object.getString("ID_NATIVE_ON_1").split(":");
                                    adsManager.nativeOn1Id = nativeOn1[1];
                                    adsManager.nativeOn1NotAdmob = !nativeOn1[0].equals("ADMOB");
                                    String[] nativeOn2 = object.getString("ID_NATIVE_ON_2").split(":");
                                    adsManager.nativeOn2Id = nativeOn2[1];
                                    adsManager.nativeOn2NotAdmob = !nativeOn2[0].equals("ADMOB");
                                }
                            } catch (Exception e) {
                            }

                            // Banner entries follow the same two-part layout and
                            // stop-at-first-error behaviour as the native block; nothing is loaded
                            // from them here.
                            try {
                                FirebaseRemoteConfig remoteConfig = adsManager.remoteConfig;
                                if (remoteConfig != null && !remoteConfig.getString("values_banner_ads_new").isEmpty()) {
                                    JSONObject object = new JSONObject(adsManager.remoteConfig.getString("values_banner_ads_new"));
                                    String[] bannerFakeCall = object.getString("ID_BANNER_FAKECALL").split(":");
                                    adsManager.bannerFakeCallId = bannerFakeCall[1];
                                    adsManager.bannerFakeCallNotAdmob = !bannerFakeCall[0].equals("ADMOB");
                                    String[] bannerTextSpeak = object.getString("ID_BANNER_TEXT_SPEAK").split(":");
                                    adsManager.bannerTextSpeakId = bannerTextSpeak[1];
                                    adsManager.bannerTextSpeakNotAdmob = !bannerTextSpeak[0].equals("ADMOB");
                                    String[] bannerAdvancedSettings = object.getString("ID_BANNER_ADVANCED_SETTINGS").split(":");
                                    adsManager.bannerAdvancedSettingsId = bannerAdvancedSettings[1];
                                    adsManager.bannerAdvancedSettingsNotAdmob = !bannerAdvancedSettings[0].equals("ADMOB");
                                }
                            } catch (Exception e) {
                            }

                            // Loads native slots 1, 2 and 0 in that order, each through the loader
                            // for its network. It uses the ids just parsed or, if parsing failed,
                            // whatever AdManager already held. Locking on adsManager serializes
                            // this with any other code synchronized on the same instance.
                            synchronized (adsManager) {
                                if (adsManager.nativeOn1NotAdmob) {
                                    adsManager.loadNativeNonAdmob(1, adsManager.nativeOn1Id);
                                } else {
                                    adsManager.loadNativeAdmob(1, adsManager.nativeOn1Id);
                                }
                                if (adsManager.nativeOn2NotAdmob) {
                                    adsManager.loadNativeNonAdmob(2, adsManager.nativeOn2Id);
                                } else {
                                    adsManager.loadNativeAdmob(2, adsManager.nativeOn2Id);
                                }
                                if (adsManager.nativeOffNotAdmob) {
                                    adsManager.loadNativeNonAdmob(0, adsManager.nativeOffId);
                                } else {
                                    adsManager.loadNativeAdmob(0, adsManager.nativeOffId);
                                }
                            }
                            // cho phep show ad khi khoi dong
                            if (launchCount >= adsManager.splashInterstitialStart) {
                                // With splashInterstitialStart at 3, for example, the first two
                                // launches (launchCount 1 and 2) skip the ad and the third shows
                                // it.
                                adsManager.showSplashAd(adsManager.splashInterstitialIndex, adsManager.splashInterstitialId);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The interstitial path needs the same launch threshold and
                        // READ_PHONE_STATE not reported as denied, and navigation then waits for
                        // the ad's close callback. Every other case opens FlashAlertActivity at
                        // once. Both paths finish the splash so it does not stay on the back
                        // stack.
                        if (launchCount >= adsManager.splashInterstitialStart && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
                            adsManager.showInterstitial(adsManager.splashInterstitialIndex, new AdManager.AdCloseListener() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(SplashActivity.this, FlashAlertActivity.class));
                                    SplashActivity.this.finish();
                                }
                            });
                        } else {
                            startActivity(new Intent(SplashActivity.this, FlashAlertActivity.class));
                            SplashActivity.this.finish();
                        }

                    }
                });
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Below KitKat a raw visibility flag is set; from KitKat on, the navigation bar is hidden
        // in sticky immersive mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(8);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The timer starts in onStart and is cancelled in onPause, so a return through onStart
        // restarts the full six seconds, while adCheckPending keeps the ad setup from repeating.
        progressTimer.start();
    }

    @Override
    public void onPause() {
        progressTimer.cancel();
        super.onPause();
    }
}
