// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// formats.MediaView: the view that shows a native ad's media content (inflatable from XML).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
    }
}
