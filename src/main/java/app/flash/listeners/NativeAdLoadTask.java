/*
 * Loads native ads for the flash alert screen in ThreadedTask's background step and then places
 * them. runInBackground requests slots 2 and 0. onResult shows slot 2 in the second pair of ad
 * views, then chooses what goes in the first pair by the phone-state permission. Without the
 * permission, a nested task loads and shows slot 3; with it, slot 0 is shown. Slot 0 is loaded
 * even when it ends up unshown.
 */
package app.flash.listeners;

import android.app.Activity;

import app.ads.AdManager;
import app.billing.ThreadedTask;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

public class NativeAdLoadTask extends ThreadedTask {

    public final FlashAlertActivity flashAlertActivity;

    public NativeAdLoadTask(FlashAlertActivity activity, Activity owner) {
        super(owner);

        this.flashAlertActivity = activity;

    }

    @Override
    public void runInBackground() {

        AdManager adManager = AdManager.getInstance(flashAlertActivity);
        // Locks the shared AdManager, as the nested task also does, so flag reads and loads from
        // the two tasks do not interleave; all three flags must allow ads or nothing is loaded.
        synchronized (adManager) {
            if (adManager.supportsAds && !adManager.adsDisabled && adManager.adsEnabled) {
                if (adManager.nativeOn2NotAdmob) {
                    adManager.loadFbNative(2, adManager.nativeOn2Id);
                } else {
                    adManager.loadAdmobNative(2, adManager.nativeOn2Id);
                }
                if (adManager.nativeOffNotAdmob) {
                    // Slot 0 uses nativeOffId; the flag picks between the two ad networks.
                    adManager.loadFbNative(0, adManager.nativeOffId);
                } else {
                    adManager.loadAdmobNative(0, adManager.nativeOffId);
                }
            }

        }

    }

    @Override
    public void onResult() {

        // This runs whatever the loads did, so showNativeSlot is called even when the ad flags
        // blocked loading.
        AdManager.getInstance(flashAlertActivity).showNativeSlot(flashAlertActivity.adMobView2, flashAlertActivity.fanNativeAdTwo, 2);

        if (!c.i.b.AppUtils.hasPhoneStatePermission(flashAlertActivity)) {
            new ThreadedTask(flashAlertActivity) {

                @Override
                public void runInBackground() {

                    AdManager adManager = AdManager.getInstance(flashAlertActivity);
                    synchronized (adManager) {
                        if (adManager.supportsAds && !adManager.adsDisabled && adManager.adsEnabled) {
                            if (adManager.nativeOffNoPermissionNotAdmob) {
                                adManager.loadFbNative(3, adManager.nativeOffNoPermissionId);
                            } else {
                                adManager.loadAdmobNative(3, adManager.nativeOffNoPermissionId);
                            }
                        }
                    }
                }


                @Override
                public void onResult() {
                    AdManager.getInstance(flashAlertActivity).showNativeSlot(flashAlertActivity.adMobView, flashAlertActivity.fanNativeAd, 3);
                }
            }.start();
        } else {
            AdManager.getInstance(flashAlertActivity).showNativeSlot(flashAlertActivity.adMobView, flashAlertActivity.fanNativeAd, 0);
        }
    }
}
