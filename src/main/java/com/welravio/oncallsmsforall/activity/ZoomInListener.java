/*
 * Chains the splash animations: when the icon's zoom-in ends, it starts the slide-up on the app
 * name and attaches a SlideUpListener, which reaches the activity and both text views through this
 * object's fields.
 */
package com.welravio.oncallsmsforall.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.welravio.oncallsmsforall.R;

public class ZoomInListener implements Animation.AnimationListener {
    public final SplashActivity activity;

    public final TextView appNameView;
    public final TextView noteAdView;

    public ZoomInListener(SplashActivity activity, TextView appNameText, TextView noteAdText) {
        this.activity = activity;
        appNameView = appNameText;
        noteAdView = noteAdText;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation slideUp = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_up);
        appNameView.startAnimation(slideUp);
        // The listener is attached right after the start call but before any frame is drawn, so
        // its start callback still fires.
        slideUp.setAnimationListener(new SlideUpListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
