// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// FullScreenContentCallback: events of a full-screen ad being shown; nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
