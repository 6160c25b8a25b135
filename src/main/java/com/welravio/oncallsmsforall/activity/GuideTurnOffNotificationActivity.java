/*
 * Shows a guide screen on turning off notifications, and may first put an app-open ad over it.
 * onCreate binds the views and logs an analytics event. onStart either shows the ad held in the
 * shared AppController.adClickStatus or reveals the guide content at once. onDestroy fetches
 * remote config and, when a new open-ad unit id arrives, writes it into that same shared holder.
 * The shared holder and the static AppClickStatus.isShowingAd flag are the state this screen
 * shares with the rest of the app.
 */
package com.welravio.oncallsmsforall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.broadcast.AppController;

import app.ads.AppOpenAdCallback;
import app.ads.AppClickStatus;
import app.billing.AnalyticsTracker;
import app.flash.listeners.GuideTurnOffBackListener;
import app.flash.listeners.GuideTurnOffCloseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class GuideTurnOffNotificationActivity extends AppCompatActivity {
    public LinearLayout labelView;
    public ConstraintLayout splashLayout;
    public ImageView doneImage;
    /**
     * When true, onStart shows the guide content straight away and makes no attempt at an ad.
     */
    public boolean skipAds = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refresh the open-ad unit id from remote config
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval makes each fetchAndActivate go to the server instead of using
        // values cached from an earlier fetch.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // A failed fetch, an empty value or a missing ad holder all leave the current
                    // unit id unchanged.
                    if (!remoteConfig.getString("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION").isEmpty() && AppController.adClickStatus != null) {
                        AppController.adClickStatus.adUnitId = remoteConfig.getString("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION");
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Showing labelView and hiding splashLayout is the fallback used whenever no ad is shown,
        // here and in unableToShowAd.
        if (skipAds || AppController.adClickStatus == null) {
            labelView.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
        } else {
            AppClickStatus adClickStatus = AppController.adClickStatus;
            AppClickStatus.AdListener listener = new AppClickStatus.AdListener() {
                @Override
                public void unableToShowAd() {
                    labelView.setVisibility(View.VISIBLE);
                    splashLayout.setVisibility(View.GONE);
                }
            };
            // An ad is shown only if no other app-open ad is on screen and the loaded ad is still
            // fresh. Otherwise the guide is revealed at once, and loadAd prepares an ad for a
            // later start.
            if (!AppClickStatus.isShowingAd && adClickStatus.isAdFresh()) {
                AppOpenAdCallback callback = new AppOpenAdCallback(adClickStatus, listener);
                // The callback is set before show so that it receives every full-screen event of
                // this showing.
                adClickStatus.appOpenAd.setFullScreenContentCallback(callback);
                adClickStatus.appOpenAd.show(this);
            } else {
                listener.unableToShowAd();
                adClickStatus.loadAd();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_turn_off_notification_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        doneImage = findViewById(R.id.img_done);
        toolbar.setNavigationOnClickListener(new GuideTurnOffCloseListener(this));
        doneImage.setOnClickListener(new GuideTurnOffBackListener(this));
        // labelView and splashLayout must be bound here because onStart reads them, and onStart
        // always runs after onCreate.
        labelView = findViewById(R.id.lbl_view);
        splashLayout = findViewById(R.id.splash);
        AnalyticsTracker.getInstance(this).logEvent("click_guide_to_turn_off_notification");
    }
}
