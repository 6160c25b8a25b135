// Stand-in for the Spotlight library (com.takusemba.spotlight 2.0.x API): start() lays a
// full-window overlay in the background colour over the activity, with a hole at the first
// target, its effect and its overlay view, fades it in and tells the listener onStarted();
// finish() fades it out, removes it and tells the listener onEnded().
package com.takusemba.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Only targets[0] is ever shown, and there is no way to move on to a later target, unlike the
 * library, which shows each target in turn. The Builder turns the colour resource id into a colour
 * when build runs, and build throws IllegalArgumentException when setTargets was never called.
 * start must come before finish: finish takes the overlay that start left and clears it, so a
 * finish with no overlay, or a second finish, returns without fading anything or telling the
 * listener onEnded.
 */
public class Spotlight {

    private final Activity activity;
    private final Target[] targets;
    private final long duration;
    private final TimeInterpolator interpolator;
    private final int backgroundColor;
    private final OnSpotlightListener listener;
    private OverlayView overlayView;

    private Spotlight(Activity activity, Target[] targets, long duration,
                      TimeInterpolator interpolator, int backgroundColor,
                      OnSpotlightListener listener) {
        this.activity = activity;
        this.targets = targets;
        this.duration = duration;
        this.interpolator = interpolator;
        this.backgroundColor = backgroundColor;
        this.listener = listener;
    }

    public void start() {
        final ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        overlayView = new OverlayView(activity, targets[0], backgroundColor);
        container.addView(overlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setAlpha(0f);
        overlayView.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onStarted();
                    }
                }).start();
    }

    public void finish() {
        final OverlayView view = overlayView;
        if (view == null) {
            return;
        }
        overlayView = null;
        view.animate().alpha(0f).setDuration(duration).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        listener.onEnded();
                    }
                }).start();
    }

    /** The window-sized overlay: background with a hole at the target, plus the target's view. */
    private static final class OverlayView extends FrameLayout {
        private final Target target;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        OverlayView(Context context, Target target, int color) {
            super(context);
            this.target = target;
            paint.setColor(color);
            setWillNotDraw(false);
            addView(target.overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // A tap in the hole goes to the view under it (the guide icon); the overlay view
            // takes the others.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    && target.shape.contains(target.anchor, event.getRawX(), event.getRawY())) {
                return false;
            }
            return super.dispatchTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0f, 0f, getWidth(), getHeight(), Path.Direction.CW);
            // The overlay sits at the window's top-left, so window coordinates need no offset.
            target.shape.addTo(path, target.anchor);
            canvas.drawPath(path, paint);
            if (target.effect != null) {
                target.effect.draw(canvas, target.anchor);
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private Target[] targets;
        private long duration;
        private TimeInterpolator interpolator;
        private int backgroundColorRes;
        private OnSpotlightListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTargets(Target... targets) {
            this.targets = targets;
            return this;
        }

        /** A colour resource id. */
        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setAnimation(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setOnSpotlightListener(OnSpotlightListener listener) {
            this.listener = listener;
            return this;
        }

        public Spotlight build() {
            if (targets == null) {
                throw new IllegalArgumentException("targets should not be null. ");
            }
            int color = activity.getResources().getColor(backgroundColorRes);
            return new Spotlight(activity, targets, duration, interpolator, color, listener);
        }
    }
}
