// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// MediaView: the view that shows a native ad's media (inflatable from XML).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
