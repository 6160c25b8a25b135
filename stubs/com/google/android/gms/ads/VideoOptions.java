// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// VideoOptions: how video in an ad plays; the stand-in plays no video, so nothing is kept.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
