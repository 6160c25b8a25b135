// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// NativeAd: a native ad bound into the app's own views with registerViewForInteraction.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }
}
