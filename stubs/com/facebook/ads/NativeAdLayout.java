// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// NativeAdLayout: the container a native ad is laid out in (inflatable from XML).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
