/*
 * Finishes the splash sequence after the app name's slide-up: the name turns opaque as the slide
 * starts, and when it ends the progress bar appears and the activity's open-home task is posted to
 * its handler.
 */
package com.welravio.oncallsmsforall.activity;

import android.view.View;
import android.view.animation.Animation;

public class SlideUpListener implements Animation.AnimationListener {
    public final ZoomInListener zoomInListener;

    public SlideUpListener(ZoomInListener zoomInListener) {
        this.zoomInListener = zoomInListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        zoomInListener.appNameView.setAlpha(1);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // launchCount is incremented before it is saved in onCreate, so 1 marks the first launch.
        if (zoomInListener.activity.launchCount == 1) {
            zoomInListener.noteAdView.setVisibility(View.VISIBLE);
        }
        zoomInListener.activity.progressBar.setVisibility(View.VISIBLE);
        zoomInListener.activity.handler.post(zoomInListener.activity.openHomeTask);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
