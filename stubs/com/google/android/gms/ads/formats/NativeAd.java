// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// formats.NativeAd: base of the native ad formats; Image is one image asset.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
