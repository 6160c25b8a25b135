/*
 * Single shared AdManager.Callback whose onAdClosed does nothing, for callers that need no
 * follow-up after an ad.
 */
package app.billing;

import app.ads.AdManager;

public final class EmptyCallback implements AdManager.Callback {
    public static final EmptyCallback INSTANCE;


    @Override
    public final void onAdClosed() {
    }

    static {
        INSTANCE = new EmptyCallback();
    }
}
