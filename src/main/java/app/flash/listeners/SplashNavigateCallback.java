/*
 * Runs once to ask the splash activity's ad manager to show an interstitial. The flash alert
 * activity is opened only from the callback the manager fires when the ad closes.
 */
package app.flash.listeners;

import android.content.Intent;

import app.ads.AdManager;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.SplashActivity;

public class SplashNavigateCallback implements Runnable {
    public final SplashActivity activity;

    public SplashNavigateCallback(SplashActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        activity.adManager.showInterstitial(new AdManager.Callback() {
            @Override
            public void onAdClosed() {
                // The activity is reached through the outer instance because this code runs in an
                // anonymous callback inside run.
                SplashNavigateCallback.this.activity.startActivity(
                        new Intent(SplashNavigateCallback.this.activity, FlashAlertActivity.class));
            }
        });
    }
}
