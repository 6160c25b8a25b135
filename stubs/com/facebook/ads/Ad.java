// Stand-in for Facebook Audience Network SDK 5.x (audience-network-sdk), which no registry here serves.
// Ad: what every ad object is.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
