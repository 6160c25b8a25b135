package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Pairs the manager with its listener; both are fixed at construction.
 */
public class AppOpenAdCallback extends FullScreenContentCallback {

    public final AppClickStatus manager;
    public final AppClickStatus.AdListener callback;

    public AppOpenAdCallback(AppClickStatus manager, AppClickStatus.AdListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppClickStatus.isShowingAd = true;
    }

    // The shown ad is used up: it is dropped, the screen goes on, and a fresh one is requested.
    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppClickStatus.isShowingAd = false;
        callback.unableToShowAd();
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        callback.unableToShowAd();
    }
}
