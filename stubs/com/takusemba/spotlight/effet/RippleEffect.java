// Stand-in for the Spotlight library (com.takusemba.spotlight 2.0.x API): a ring in the given
// colour around the hole, from offset to radius (px). It is drawn still; the duration,
// interpolator and repeat mode are taken for the caller's call shape only.
package com.takusemba.spotlight.effet;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class RippleEffect implements Effect {

    public final float offset;
    public final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleEffect(float offset, float radius, int color, long duration,
                        TimeInterpolator interpolator, int repeatMode) {
        this.offset = offset;
        this.radius = radius;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, radius - offset));
    }

    @Override
    public void draw(Canvas canvas, PointF anchor) {
        canvas.drawCircle(anchor.x, anchor.y, (offset + radius) / 2f, paint);
    }
}
