// Stand-in for Google Mobile Ads SDK 19.x (play-services-ads), which no registry here serves.
// AdError: an ad failure (here only its message is kept).
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
