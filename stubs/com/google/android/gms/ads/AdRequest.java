// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// AdRequest: one ad request; the stand-in fills none, so its targeting is not kept.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
