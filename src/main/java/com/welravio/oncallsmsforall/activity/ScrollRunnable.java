package com.welravio.oncallsmsforall.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Translates a TextView horizontally until it leaves the window; each loop covers the text width
 * plus the screen width plus the inset.
 */
public class ScrollRunnable implements Runnable {

    public final int screenWidth;
    public final TextView textView;
    public final int bottomInset;

    public ScrollRunnable(int screenWidth, TextView textView, int bottomInset) {
        this.screenWidth = screenWidth;
        this.textView = textView;
        this.bottomInset = bottomInset;
    }
    @Override
    public void run() {
        // TextScrollActivity can run without the setting screen in the process, so the static
        // range may be null.
        if (TextScrollSettingActivity.scrollRange == null) {
            TextScrollSettingActivity.scrollRange = new float[]{0.0f, -1.0f};
        }
        final ValueAnimator scroller = ValueAnimator.ofFloat(TextScrollSettingActivity.scrollRange);
        scroller.setRepeatCount(ValueAnimator.INFINITE);
        scroller.setInterpolator(new LinearInterpolator());
        // Starts at 0 and is set on the first update, once the text has a measured width.
        scroller.setDuration(0);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ScrollRunnable outer = ScrollRunnable.this;
                int distance = outer.textView.getWidth() + outer.screenWidth;
                // e.g. text 2000 + screen 1080 + inset 0 = 3080 px, so the value -1 moves the text
                // 3080 px left.
                float offset = distance + outer.bottomInset;
                // Scroll duration grows with the wider of the text and the screen
                long duration;
                if (textView.getWidth() > screenWidth) {
                    duration = TextScrollSettingActivity.scrollSpeed * (long) textView.getWidth();
                } else {
                    duration = TextScrollSettingActivity.scrollSpeed * (long) screenWidth;
                }
                textView.setTranslationX(((Float) animation.getAnimatedValue()).floatValue() * offset);
                // Changing the duration on every frame picks up width or speed changes while the
                // scroll runs.
                scroller.setDuration(duration);
            }
        });
        // The scroll ends with its screen: once the text leaves the window, the animator stops.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                scroller.cancel();
            }
        });
        scroller.start();
    }
}
