// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// AdSize: a banner's width and height in dp (not kept: the stand-in fills no banner).
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
