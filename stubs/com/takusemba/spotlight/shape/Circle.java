// Stand-in for the Spotlight library (com.takusemba.spotlight 2.0.x API): a round hole of the
// given radius (px). The duration and interpolator are taken for the caller's call shape only.
package com.takusemba.spotlight.shape;

import android.animation.TimeInterpolator;
import android.graphics.Path;
import android.graphics.PointF;

public class Circle implements Shape {

    public final float radius;

    public Circle(float radius, long duration, TimeInterpolator interpolator) {
        this.radius = radius;
    }

    @Override
    public void addTo(Path path, PointF anchor) {
        path.addCircle(anchor.x, anchor.y, radius, Path.Direction.CW);
    }

    @Override
    public boolean contains(PointF anchor, float x, float y) {
        float dx = x - anchor.x;
        float dy = y - anchor.y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
