// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// InterstitialAd (the pre-20.0 class): a full-screen ad. It never fills: loadAd reports NO_FILL to
// the listener, isLoaded stays false and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private AdListener adListener;
    private boolean loading = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        LoadAdError.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        Log.w("Ads", "The interstitial wasn't loaded yet.");
    }
}
