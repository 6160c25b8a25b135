// Stand-in for the Spotlight library (com.takusemba.spotlight 2.0.x API): the hole a target cuts
// out of the overlay.
package com.takusemba.spotlight.shape;

import android.graphics.Path;
import android.graphics.PointF;

public interface Shape {

    /** Adds the outline of the hole, centred on the anchor, to the path. */
    void addTo(Path path, PointF anchor);

    /** Whether the point (px) lies inside the hole. */
    boolean contains(PointF anchor, float x, float y);
}
