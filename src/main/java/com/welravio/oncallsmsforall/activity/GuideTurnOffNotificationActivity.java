package com.welravio.oncallsmsforall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import c.b.c.j;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.broadcast.AppController;

import app.ads.AdClickStatus;
import app.flash.core.ads.OpenAdCallback;
import app.billing.AnalyticsTracker;
import app.flash.listeners.GuideTurnOffBackListener;
import app.flash.listeners.GuideTurnOffCloseListener;
import d.f.b.b.b.k;
import d.f.b.b.g.d_2;
import d.f.b.b.g.i;
import d.f.d.x.o;

/**
 * Help screen for turning off notifications. It may show an app-open ad on start and refresh that
 * ad's unit id when destroyed.
 */
public class GuideTurnOffNotificationActivity extends j {
    public LinearLayout labelView;
    public ConstraintLayout splashLayout;
    public ImageView doneImage;
    public boolean skipAds = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refresh the open-ad unit id from remote config
        final d.f.d.x.j remoteConfig = d.f.d.x.j.c();
        o.b_2 settingsBuilder = new o.b_2();
        settingsBuilder.a(0L);
        o settings = new o(settingsBuilder, null);
        k.c(remoteConfig.b, new d.f.d.x.a(remoteConfig, settings));
        // Runs asynchronously, possibly after this activity is gone, so it only touches the shared
        // AdClickStatus and never this screen's views.
        remoteConfig.a().b(new d_2<Boolean>() {
            @Override
            public void a(i<Boolean> task) {
                if (task.l()) {
                    // The unit id is replaced only when the fetched value is non-empty and a
                    // shared AdClickStatus exists; otherwise the previous id stays.
                    if (!remoteConfig.d("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION").isEmpty() && AppController.adClickStatus != null) {
                        AppController.adClickStatus.adUnitId = remoteConfig.d("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION");
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fallback state: show the guide label and hide the splash overlay.
        if (skipAds || AppController.adClickStatus == null) {
            labelView.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
        } else {
            AdClickStatus adClickStatus = AppController.adClickStatus;
            AdClickStatus.AdListener listener = new AdClickStatus.AdListener() {
                @Override
                public void unableToShowAd() {
                    labelView.setVisibility(View.VISIBLE);
                    splashLayout.setVisibility(View.GONE);
                }
            };
            // isShowingAd is static, so an ad already on screen from any activity blocks a second
            // one here.
            if (!AdClickStatus.isShowingAd && adClickStatus.isAdAvailable()) {
                OpenAdCallback callback = new OpenAdCallback(adClickStatus, listener);
                adClickStatus.appOpenAd.a(callback);
                adClickStatus.appOpenAd.b(this);
            } else {
                // Without a ready ad the guide appears at once, and a fresh ad is requested for a
                // later start.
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
        x(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        doneImage = findViewById(R.id.img_done);
        toolbar.setNavigationOnClickListener(new GuideTurnOffCloseListener(this));
        doneImage.setOnClickListener(new GuideTurnOffBackListener(this));
        labelView = findViewById(R.id.lbl_view);
        splashLayout = findViewById(R.id.splash);
        // Logged on every creation, including recreation after a configuration change.
        AnalyticsTracker.getInstance(this).logEvent("click_guide_to_turn_off_notification");
    }
}
