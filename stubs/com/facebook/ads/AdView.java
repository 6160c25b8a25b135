// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// AdView: a banner view. It never fills: loadAd reports NO_FILL to its AdListener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.postNoFill(this, adListener);
    }

    @Override
    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
