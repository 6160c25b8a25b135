// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// InterstitialAdListener: the events of an interstitial ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
