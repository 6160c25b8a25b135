// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// formats.NativeAdOptions: options of a native ad request; the stand-in fills none, so none is kept.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
