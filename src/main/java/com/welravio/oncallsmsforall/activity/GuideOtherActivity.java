/*
 * Shows a help screen with three collapsible sections, a banner ad and two buttons whose listeners
 * receive this activity, and logs one analytics event each time it is created. Each section's open
 * state is kept in its expanded flag, which onClickAction flips; openUrl starts a viewer for a
 * link only when an installed app can handle it.
 */
package com.welravio.oncallsmsforall.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.welravio.oncallsmsforall.R;

import app.ads.AdManager;
import app.billing.AnalyticsTracker;
import app.flash.listeners.GuideOtherBackListener;
import app.flash.listeners.GuideOtherContentListener;
import app.flash.listeners.GuideOtherYoutubeListener;

import java.util.Locale;

public class GuideOtherActivity extends AppCompatActivity {

    /**
     * One flag per section; false means collapsed, the starting state.
     */
    public boolean expanded1 = false;
    public boolean expanded2 = false;
    public boolean expanded3 = false;

    public ImageView expandArrow1, expandArrow2, expandArrow3;
    public TextView content1;
    public LinearLayout content2, content3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_other_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Right-to-left language codes get the mirrored back icon as the navigation icon.
        String language = Locale.getDefault().getLanguage();
        if(language.equals("ar") || language.equals("fa") || language.equals("ur")){
            toolbar.setNavigationIcon(R.drawable.ic_back_ar);
        }else {
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
        toolbar.setNavigationOnClickListener(new GuideOtherBackListener(this));

        LinearLayout adView = findViewById(R.id.adMobView);
        AdManager adManager = AdManager.getInstance(this);
        // Puts a banner into the adMobView container.
        adManager.showBanner(4, adView,10);

        expandArrow1 = findViewById(R.id.lbl_img_expand_1);
        content1 = findViewById(R.id.lbl_content_1);
        expandArrow2 = findViewById(R.id.lbl_img_expand_2);
        content2 = findViewById(R.id.lbl_content_2);
        expandArrow3 = findViewById(R.id.lbl_img_expand_3);
        content3 = findViewById(R.id.lbl_content_3);

        Button btnYoutube1 = findViewById(R.id.lbl_youtube_1);
        btnYoutube1.setOnClickListener(new GuideOtherContentListener(this));

        Button btnYoutube2 = findViewById(R.id.lbl_youtube_2);
        btnYoutube2.setOnClickListener(new GuideOtherYoutubeListener(this));

        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(this);
        // Logged once per onCreate, so a recreated screen logs the event again.
        analyticsTracker.logEvent("click_other_guide");
    }

    /**
     * A section's title and arrow share one case, so tapping either one toggles it. Opening turns
     * the arrow 180 degrees and shows the content, closing undoes both, and the flag is flipped
     * afterwards.
     */
    public void onClickAction(View view) {
        switch (view.getId()) {
            case R.id.lbl_title_1:
            case R.id.lbl_img_expand_1:
                if (!expanded1) {
                    expandArrow1.setRotation(180);
                    content1.setVisibility(View.VISIBLE);
                } else {
                    expandArrow1.setRotation(0);
                    content1.setVisibility(View.GONE);
                }
                expanded1 = !expanded1;
                break;

            case R.id.lbl_title_2:
            case R.id.lbl_img_expand_2:
                if (!expanded2) {
                    expandArrow2.setRotation(180);
                    content2.setVisibility(View.VISIBLE);
                } else {
                    expandArrow2.setRotation(0);
                    content2.setVisibility(View.GONE);
                }
                expanded2 = !expanded2;
                break;

            case R.id.lbl_title_3:
            case R.id.lbl_img_expand_3:
                if (!expanded3) {
                    expandArrow3.setRotation(180);
                    content3.setVisibility(View.VISIBLE);
                } else {
                    expandArrow3.setRotation(0);
                    content3.setVisibility(View.GONE);
                }
                expanded3 = !expanded3;
                break;

            default:
                break;
        }
    }

    /**
     * The url is parsed into an ACTION_VIEW intent that starts only when resolveActivity finds a
     * handler. An ActivityNotFoundException is swallowed, so when no app can open the link nothing
     * happens.
     */
    public final void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {

        }

    }
}
