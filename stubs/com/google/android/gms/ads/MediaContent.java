// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// MediaContent: the image or video of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
}
