// Stand-in for the Spotlight library (com.takusemba.spotlight 2.0.x API): one spotlight target,
// an anchor point (window px) with a hole shape, an effect around it and an overlay view.
package com.takusemba.spotlight;

import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.effet.Effect;
import com.takusemba.spotlight.shape.Shape;

public class Target {

    public final PointF anchor;
    public final Shape shape;
    public final Effect effect;
    public final View overlay;

    public Target(PointF anchor, Shape shape, Effect effect, View overlay) {
        this.anchor = anchor;
        this.shape = shape;
        this.effect = effect;
        this.overlay = overlay;
    }

    public static class Builder {
        private PointF anchor;
        private Shape shape;
        private Effect effect;
        private View overlay;

        public Builder setAnchor(float x, float y) {
            this.anchor = new PointF(x, y);
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setEffect(Effect effect) {
            this.effect = effect;
            return this;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public Target build() {
            return new Target(anchor, shape, effect, overlay);
        }
    }
}
