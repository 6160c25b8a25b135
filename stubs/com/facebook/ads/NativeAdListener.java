// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// NativeAdListener: the events of a native ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
