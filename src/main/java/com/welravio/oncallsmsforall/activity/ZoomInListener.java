package com.welravio.oncallsmsforall.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.welravio.oncallsmsforall.R;

/**
 * Once the icon zoom-in ends, slides the app name up and hands the next step to SlideUpListener.
 */
public class ZoomInListener implements Animation.AnimationListener {
    public final SplashActivity activity;

    public final TextView appNameView;
    public final TextView noteAdView;

    public ZoomInListener(SplashActivity act, TextView appname, TextView txt_note_ad) {
        this.activity = act;
        appNameView = appname;
        noteAdView = txt_note_ad;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation animation_slide_up = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_up);
        appNameView.startAnimation(animation_slide_up);
        // The listener is attached right after start; callbacks arrive on later frames, so none
        // are missed.
        animation_slide_up.setAnimationListener(new SlideUpListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
