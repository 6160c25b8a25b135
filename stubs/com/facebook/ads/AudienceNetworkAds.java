// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// AudienceNetworkAds: SDK start-up; the stand-in only records that it was initialised.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized = false;

    public static void initialize(Context context) {
        initialized = true;
    }
}
