// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// AdOptionsView: the AdChoices control of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
