/*
 * Starts the flash alert activity from the splash activity when the ad manager reports that the
 * interstitial ad was closed.
 */
package app.flash.listeners;

import android.content.Intent;

import app.ads.AdManager;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.SplashActivity;

public class SplashAdCallback implements AdManager.Callback {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onAdClosed() { activity.startActivity(new Intent(activity, FlashAlertActivity.class)); }
}
