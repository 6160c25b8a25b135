// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// AudienceNetworkAds: SDK start-up; the stand-in has nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
