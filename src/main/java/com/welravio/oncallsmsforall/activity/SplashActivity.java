/*
 * Runs the splash screen. onCreate counts launches in preferences, records the first-open time and
 * fills the version footer. Only on the very first run, it also stores which camera ids have a
 * flash and seeds the notification database with the default SMS package. It then starts the icon
 * zoom-in, whose listener chains the app-name slide-up, which in turn posts openHomeTask to
 * handler. The lifecycle methods pause and resume the animator, keep the navigation bar hidden,
 * and remove the pending task on destroy.
 */
package com.welravio.oncallsmsforall.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Telephony;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.facebook.ads.AudienceNetworkAds;
import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;
import app.billing.AnalyticsTracker;
import app.billing.AppPreferences;
import app.billing.BillingManager;
import app.billing.PrefsManager;
import app.database.NotificationDatabase;
import app.flash.listeners.SplashProgressRunnable;

import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {

    /**
     * Read from the "NumberGoHome" preference, then incremented in place, so after onCreate it
     * counts this launch too; SlideUpListener compares it with 1.
     */
    public int launchCount;

    /**
     * Static, so it is shared by every instance; it is assigned only when the stored count was 0.
     */
    public static long startTime;
    public ContentLoadingProgressBar progressBar;
    public boolean isPaused = false;

    public ValueAnimator animator;

    public Handler handler;


    public Runnable openHomeTask;
    public NotificationDatabase notificationDatabase;
    public AdManager adManager;

    public boolean adShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_activity);
        BillingManager.getInstance(this);
        AudienceNetworkAds.initialize(this);
        this.adManager = AdManager.getInstance(this);
        // Passed to SplashProgressRunnable below; it is raised to 11000 when the stored count is
        // 0.
        int timeShow = 8000;
        // Get Number go to home of Home Screen Activity (first go to home).
        this.launchCount = AppPreferences.getNumberGoHome(this);
        if (launchCount==0)
            timeShow =11000;
        AppPreferences.setBooleanPreference(this, "IsShowPop", true);

        // Get current time.
        if (launchCount < 5) {
            // Only a count of 0 reaches the assignment, so the outer bound adds no further case.
            if (launchCount == 0) {
                startTime = Calendar.getInstance().getTime().getTime();
            }
        }
        // Save key NumberGoHome plus 1.
        AppPreferences.setIntPreference(this, "NumberGoHome", ++launchCount);
        // Store the time of the first open of the app
        if (PrefsManager.getInstance(this).oldPrefs.getLong("time_millis_first_open", 0L) == 0L) {
            // Written only while the stored value is still 0, so later launches keep the first
            // timestamp.
            PrefsManager prefsManager = PrefsManager.getInstance(this);
            long currentTimeMillis = System.currentTimeMillis();
            prefsManager.editor.putLong("time_millis_first_open", currentTimeMillis);
            prefsManager.editor.commit();
        }
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // With the lookup failed, the footer reads "Ver " with nothing after it.
            versionName = "";
        }

        ((TextView) findViewById(R.id.footer)).setText("Ver " + versionName);
        progressBar = findViewById(R.id.progress);

        // Find the ids of the cameras that have a flash.
        if (AppPreferences.getBooleanPreference(this, "IsFirst", true)) {
            // The flag is cleared before the work runs, so the camera scan and SMS seeding happen
            // only while the stored flag was still true, even if they fail.
            AppPreferences.setBooleanPreference(this, "IsFirst", false);
            // Below M no cameras are scanned; only IdCameraBack is stored, as 0.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Get camera service
                CameraManager manager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
                try {
                    // Get list camera device.
                    final String[] cameraIds = manager.getCameraIdList();
                    // Get all characteristics of camera
                    for (String id : cameraIds) {
                        // A front camera with flash sets IdCameraFront; a back camera with flash
                        // sets both IdCameraBack and FlashManager. With several matches, the last
                        // id listed wins. A non-numeric id or a missing characteristic throws, and
                        // the empty catch then silently ends the whole scan.
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                        int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT && characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                            AppPreferences.setIntPreference(getApplicationContext(), "IdCameraFront", Integer.parseInt(id));
                        } else if (lensFacing == CameraCharacteristics.LENS_FACING_BACK && characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                            AppPreferences.setIntPreference(getApplicationContext(), "IdCameraBack", Integer.parseInt(id));
                            AppPreferences.setIntPreference(getApplicationContext(), "FlashManager", Integer.parseInt(id));
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                AppPreferences.setIntPreference(getApplicationContext(), "IdCameraBack", 0);
            }

            // onCreate already runs on the main thread, so runOnUiThread runs this at once and the
            // database exists before onCreate continues.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.notificationDatabase = new NotificationDatabase(SplashActivity.this);
                    String pkg = "";
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // Without a default SMS app (or if the lookup fails) nothing is
                            // seeded.
                            pkg = Telephony.Sms.getDefaultSmsPackage(SplashActivity.this.getApplicationContext());
                        } else {
                            pkg = Settings.Secure.getString(SplashActivity.this.getContentResolver(), "sms_default_application");
                        }
                    } catch (Exception not_use) {

                    }

                    if (pkg != null && !pkg.isEmpty()) SplashActivity.this.notificationDatabase.insertPackage(pkg);
                }
            });
        }

        TextView noteAdText = findViewById(R.id.txt_note_ad);
        TextView appNameText = findViewById(R.id.txt_appname);
        // The name starts transparent; SlideUpListener makes it opaque when its slide begins.
        appNameText.setAlpha(0);

        ImageView icon = findViewById(R.id.icon);
        Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom_in);
        icon.startAnimation(zoomIn);
        ZoomInListener zoomInListener = new ZoomInListener(this, appNameText, noteAdText);
        zoomIn.setAnimationListener(zoomInListener);
        // handler and openHomeTask are assigned after the zoom starts but within the same
        // main-thread turn, so they exist before the animation callbacks that use them can fire.
        handler = new Handler();
        openHomeTask = new SplashProgressRunnable(this, timeShow);

        // The logged event name depends only on the network check's result.
        String ev = c.i.b.AppUtils.isNetworkAvailable(this) ? "network_available" : "network_not_available";
        AnalyticsTracker.getInstance(this).logEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();

        // ValueAnimator.pause and resume exist only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null && animator.isRunning()) {
                animator.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator != null && isPaused) {
                animator.resume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat only the navigation bar is hidden; from KitKat on, sticky immersive
            // mode lets a swipe reveal the bar briefly before it hides again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    @Override
    public void onDestroy() {
        // Removing the posted task first keeps it from running after the activity is destroyed.
        handler.removeCallbacks(openHomeTask);
        releaseAnimator();
        super.onDestroy();
    }

    /**
     * Detaches the update listeners and drops the reference; it does not cancel the animator.
     */
    public final void releaseAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }
}
