/*
 * Animates the splash progress bar from empty to full over duration milliseconds, stores the
 * animator on the activity and then sets isPaused.
 */
package app.flash.listeners;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.welravio.oncallsmsforall.activity.SplashActivity;

public final class SplashProgressRunnable implements Runnable {
    public final SplashActivity activity;
    public final int duration;

    public SplashProgressRunnable(SplashActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override public final void run() {
        // The width is read when the runnable runs, so it must run after layout; setting max to
        // the width makes one pixel one unit, so, for example, 600 pixels over 3000 ms advance 0.2
        // units per ms.
        int width = activity.progressBar.getWidth();
        activity.progressBar.setMax(width);

        activity.animator = ValueAnimator.ofInt(0, width);
        activity.animator.setInterpolator(new LinearInterpolator());
        activity.animator.setStartDelay(0);
        activity.animator.setDuration(duration);
        activity.animator.addUpdateListener(new SplashProgressListener(activity));
        activity.animator.setCurrentPlayTime(0L);
        ValueAnimator animator = activity.animator;
        if (animator != null) {
            animator.start();
        }
        activity.isPaused = true;
    }
}
