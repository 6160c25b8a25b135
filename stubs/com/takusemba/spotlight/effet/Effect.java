// Stand-in for the Spotlight library (com.takusemba.spotlight 2.0.x API; the package is spelled
// "effet" there too): something drawn around a target's hole.
package com.takusemba.spotlight.effet;

import android.graphics.Canvas;
import android.graphics.PointF;

public interface Effect {

    void draw(Canvas canvas, PointF anchor);
}
