/*
 * Loads and keeps one app-open ad together with its arrival time, so later code can check whether
 * it is still fresh. loadAd skips the request while a fresh ad is held. Otherwise it requests one
 * only when adUnitId is not the "nothing" default and the user is not premium. isShowingAd is
 * static, so one flag serves the whole process.
 */
package app.ads;

import com.welravio.oncallsmsforall.broadcast.AppController;

import com.google.android.gms.ads.appopen.AppOpenAd;

import app.billing.AppPreferences;

import java.util.Date;

public class AppClickStatus {

    /**
     * The value "nothing", compared case-insensitively, blocks every load until a real id is set.
     */
    public String adUnitId = "nothing";
    public AppOpenAd appOpenAd = null;
    /**
     * Milliseconds since the epoch at which appOpenAd arrived, or 0 before any load.
     */
    public long loadTime = 0;
    public AppOpenAd.AppOpenAdLoadCallback adLoadCallback;
    /** True while an app-open ad is on screen. */
    public static boolean isShowingAd = false;
    public final AppController app;

    public AppClickStatus(AppController app){
        this.app = app;
    }

    public interface AdListener {
        void unableToShowAd();
    }


    public void loadAd() {

        if(isAdFresh()){
            return;
        }

        adLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Stores the ad and stamps the time that isAdFresh measures from.
                loadTime = (new Date()).getTime();
            }
        };

        if(!adUnitId.equalsIgnoreCase("nothing") && !AppPreferences.isPremium(app.getApplicationContext())){

            // request with the test device registered, then load the app-open ad
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            AppOpenAd.load(this.app, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.adLoadCallback);

        }


    }

    // a loaded ad stays usable for four hours
    public boolean isAdFresh(){
        if(appOpenAd == null){
            return false;
        } else {
            long now = (new Date()).getTime();
            long diff = now - loadTime;
            // 3600000 ms is one hour, so the limit is 14,400,000 ms. An ad loaded at time T is
            // fresh until T + 14,400,000.
            return diff < 3600000 * 4;
        }

    }
}
