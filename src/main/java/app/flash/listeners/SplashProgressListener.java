/*
 * Drives the splash screen from its progress animator: each update moves the progress bar and
 * decides when and how to leave for FlashAlertActivity. The first update after the activity's
 * adManager reports updateFromServer copies Firebase Remote Config values into that AdManager:
 * country ad gates, interstitial, native and banner unit settings, click limits and two
 * preferences. It then preloads a native ad and, once the launch threshold is reached, a splash
 * interstitial. SplashActivity.adShown marks that this setup ran and also gates two of the early
 * exits at progress 300. Each config section has its own try block, so a bad value stops only the
 * rest of that section.
 */
package app.flash.listeners;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.util.Log;

import app.ads.AdManager;
import app.billing.AppPreferences;
import c.i.b.AppUtils;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.SplashActivity;
import com.welravio.oncallsmsforall.broadcast.AppController;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

public final class SplashProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplashActivity activity;

    public SplashProgressListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator anim) {
        // The animator must produce Integer values, or this cast throws.
        int progress = (int) anim.getAnimatedValue();
        // Runs once: adShown is set before the work, so later updates skip it even if something
        // below throws.
        if (!activity.adShown && activity.adManager.updateFromServer) {
            activity.adShown = true;
            try {
                // Default comma-separated list, used when the remote key is missing, empty or
                // throws on read.
                String offAdsIso = "mm,kh";
                try {
                    FirebaseRemoteConfig remoteConfig = activity.adManager.remoteConfig;
                    if(remoteConfig!= null && !remoteConfig.getString("iso_country_off_ads").isEmpty()) {
                        offAdsIso = activity.adManager.remoteConfig.getString("iso_country_off_ads");
                    }
                } catch(Exception e) {}
                // split keeps surrounding spaces, so a value like "a, b" yields " b", which never
                // matches a country code.
                String[] offAdsIsoList = offAdsIso.split(",");
                // The default "all" enables ads everywhere unless remote config supplies its own
                // list.
                String showAdsIso = "all";
                try {
                    FirebaseRemoteConfig remoteConfig = activity.adManager.remoteConfig;
                    if (remoteConfig != null && !remoteConfig.getString("iso_country_show_ads").isEmpty()){
                        showAdsIso = activity.adManager.remoteConfig.getString("iso_country_show_ads");
                    }
                } catch(Exception e) {}
                String[] showAdsIsoList = showAdsIso.split(",");
                // Codes from both lists are lower-cased before comparing but userIso is not, so a
                // match needs getCountryCode to return lower case already.
                String userIso = AppUtils.getCountryCode(activity.adManager.appContext);
                for (String code : offAdsIsoList) {
                    // Every entry is checked and duplicates do no harm; one match is enough to set
                    // adsDisabled.
                    if (userIso.equals(code.toLowerCase())) {
                        activity.adManager.adsDisabled = true;
                    }
                }
                // An "all" entry turns ads on for every country. adsDisabled and adsEnabled are
                // only ever set to true here, never cleared.
                for (String code : showAdsIsoList) {
                    // An "all" entry matches whatever userIso is, and the loop never stops early.
                    if (code.toLowerCase().equals("all")) {
                        activity.adManager.adsEnabled = true;
                    } else if (userIso.equals(code.toLowerCase())) {
                        activity.adManager.adsEnabled = true;
                    }
                }
            } catch (Exception e) {
            }
            // Each interstitial entry is three colon-separated parts: part 0 is parsed as an int
            // index, part 1 is compared with "ADMOB" to set the NotAdmob flag, and part 2 is the
            // unit id. For example "2:ADMOB:x" gives index 2, NotAdmob false and id "x".
            try {
                FirebaseRemoteConfig remoteConfig = activity.adManager.remoteConfig;
                if (remoteConfig != null && !remoteConfig.getString("values_interstitial_ads_new").isEmpty()) {
                    JSONObject val = new JSONObject(activity.adManager.remoteConfig.getString("values_interstitial_ads_new"));
                    // The five session timing and count values are read first; a missing key or a
                    // non-int value throws and skips every unit that follows.
                    activity.adManager.splashIntervalSeconds = val.getInt("total_time_in_a_session");
                    activity.adManager.maxShowsBeforeReset = val.getInt("num_inter_in_a_session");
                    activity.adManager.interstitialIntervalSeconds = val.getInt("interstitial_interval");
                    activity.adManager.splashInterstitialStart = val.getInt("start_interstitial_splash");
                    activity.adManager.flashlightInterstitialStart = val.getInt("start_interstitial_flashlight");
                    // The splash entry uses only parts 0 and 2; its middle part is never read, and
                    // it is loaded with loadAdmobInterstitial whatever it says.
                    String[] interSplash = val.getString("ID_INTER_SPLASH").split(":");
                    // A value with fewer than three parts throws here, so later units keep their
                    // previous values while fields already written keep the new ones.
                    activity.adManager.splashInterstitialId = interSplash[2];
                    activity.adManager.splashInterstitialIndex = Integer.parseInt(interSplash[0]);
                    String[] interOnOff = val.getString("ID_INTER_ON_OFF").split(":");
                    activity.adManager.onOffInterstitialId = interOnOff[2];
                    // Only the exact upper-case "ADMOB" counts; "admob" sets NotAdmob to true.
                    activity.adManager.onOffInterstitialNotAdmob = !interOnOff[1].equals("ADMOB");
                    // parseInt throws on a non-numeric part 0 after this entry's id and flag have
                    // already been written.
                    activity.adManager.onOffInterstitialIndex = Integer.parseInt(interOnOff[0]);
                    String[] interFlashlightBack = val.getString("ID_INTER_FLASHLIGHT_BACK").split(":");
                    activity.adManager.flashlightBackInterstitialId = interFlashlightBack[2];
                    activity.adManager.flashlightBackInterstitialNotAdmob = !interFlashlightBack[1].equals("ADMOB");
                    activity.adManager.flashlightBackInterstitialIndex = Integer.parseInt(interFlashlightBack[0]);
                    String[] interListAppBack = val.getString("ID_INTER_LIST_APP_BACK").split(":");
                    activity.adManager.listAppBackInterstitialId = interListAppBack[2];
                    activity.adManager.listAppBackInterstitialNotAdmob = !interListAppBack[1].equals("ADMOB");
                    activity.adManager.listAppBackInterstitialIndex = Integer.parseInt(interListAppBack[0]);
                    String[] interAdvancedSettingsBack = val.getString("ID_INTER_ADVANCED_SETTINGS_BACK").split(":");
                    activity.adManager.advancedSettingsBackInterstitialId = interAdvancedSettingsBack[2];
                    activity.adManager.advancedSettingsBackInterstitialNotAdmob = !interAdvancedSettingsBack[1].equals("ADMOB");
                    activity.adManager.advancedSettingsBackInterstitialIndex = Integer.parseInt(interAdvancedSettingsBack[0]);
                    String[] interFakeCallBack = val.getString("ID_INTER_FAKECALL_BACK").split(":");
                    activity.adManager.fakeCallBackInterstitialId = interFakeCallBack[2];
                    activity.adManager.fakeCallBackInterstitialNotAdmob = !interFakeCallBack[1].equals("ADMOB");
                    activity.adManager.fakeCallBackInterstitialIndex = Integer.parseInt(interFakeCallBack[0]);
                    String[] interTextSpeakBack1 = val.getString("ID_INTER_TEXT_SPEAK_BACK_1").split(":");
                    activity.adManager.textSpeakBack1InterstitialId = interTextSpeakBack1[2];
                    activity.adManager.textSpeakBack1InterstitialNotAdmob = !interTextSpeakBack1[1].equals("ADMOB");
                    activity.adManager.textSpeakBack1InterstitialIndex = Integer.parseInt(interTextSpeakBack1[0]);
                    String[] interTextSpeakBack2 = val.getString("ID_INTER_TEXT_SPEAK_BACK_2").split(":");
                    activity.adManager.textSpeakBack2InterstitialId = interTextSpeakBack2[2];
                    activity.adManager.textSpeakBack2InterstitialNotAdmob = !interTextSpeakBack2[1].equals("ADMOB");
                    activity.adManager.textSpeakBack2InterstitialIndex = Integer.parseInt(interTextSpeakBack2[0]);
                    String[] interTypeBlink = val.getString("ID_INTER_TYPE_BLINK").split(":");
                    activity.adManager.typeBlinkInterstitialId = interTypeBlink[2];
                    activity.adManager.typeBlinkInterstitialNotAdmob = !interTypeBlink[1].equals("ADMOB");
                    activity.adManager.typeBlinkInterstitialIndex = Integer.parseInt(interTypeBlink[0]);
                    String[] interSelectBattery = val.getString("ID_INTER_SELECT_BATTERY").split(":");
                    activity.adManager.selectBatteryInterstitialId = interSelectBattery[2];
                    activity.adManager.selectBatteryInterstitialNotAdmob = !interSelectBattery[1].equals("ADMOB");
                    activity.adManager.selectBatteryInterstitialIndex = Integer.parseInt(interSelectBattery[0]);
                    String[] interSelectFlash = val.getString("ID_INTER_SELECT_FLASH").split(":");
                    activity.adManager.selectFlashInterstitialId = interSelectFlash[2];
                    activity.adManager.selectFlashInterstitialNotAdmob = !interSelectFlash[1].equals("ADMOB");
                    activity.adManager.selectFlashInterstitialIndex = Integer.parseInt(interSelectFlash[0]);
                    String[] interFakeCallCancel = val.getString("ID_INTER_FAKECALL_CANCEL").split(":");
                    activity.adManager.fakeCallCancelInterstitialId = interFakeCallCancel[2];
                    activity.adManager.fakeCallCancelInterstitialNotAdmob = !interFakeCallCancel[1].equals("ADMOB");
                    activity.adManager.fakeCallCancelInterstitialIndex = Integer.parseInt(interFakeCallCancel[0]);
                    String[] interTextScroll = val.getString("ID_INTER_TEXT_SCROLL").split(":");
                    activity.adManager.textScrollInterstitialId = interTextScroll[2];
                    activity.adManager.textScrollInterstitialNotAdmob = !interTextScroll[1].equals("ADMOB");
                    activity.adManager.textScrollInterstitialIndex = Integer.parseInt(interTextScroll[0]);
                    String[] interCancelPopupVip = val.getString("ID_INTER_CANCEL_POPUP_VIP").split(":");
                    activity.adManager.cancelPopupVipInterstitialId = interCancelPopupVip[2];
                    activity.adManager.cancelPopupVipInterstitialNotAdmob = !interCancelPopupVip[1].equals("ADMOB");
                    activity.adManager.cancelPopupVipInterstitialIndex = Integer.parseInt(interCancelPopupVip[0]);
                    String[] interCancelPopupFakeCall = val.getString("ID_INTER_CANCEL_POPUP_FAKECALL").split(":");
                    activity.adManager.cancelPopupFakeCallInterstitialId = interCancelPopupFakeCall[2];
                    activity.adManager.cancelPopupFakeCallInterstitialNotAdmob = !interCancelPopupFakeCall[1].equals("ADMOB");
                    activity.adManager.cancelPopupFakeCallInterstitialIndex = Integer.parseInt(interCancelPopupFakeCall[0]);
                }
            } catch (Exception e) {
                // Only this section logs its failure; the other sections drop their exceptions
                // silently.
                Log.d("kiemtra", e.toString());
            }
            // native
            try {
                FirebaseRemoteConfig remoteConfig = activity.adManager.remoteConfig;
                // Native entries have two parts: part 0 is compared with "ADMOB" and part 1 is the
                // unit id, so "ADMOB:y" gives id "y" and NotAdmob false.
                if (remoteConfig != null && !remoteConfig.getString("values_native_ads_new").isEmpty()) {
                    JSONObject nativeValues = new JSONObject(activity.adManager.remoteConfig.getString("values_native_ads_new"));
                    String[] nativeOff = nativeValues.getString("ID_NATIVE_OFF").split(":");
                    activity.adManager.nativeOffId = nativeOff[1];
                    activity.adManager.nativeOffNotAdmob = !nativeOff[0].equals("ADMOB");
                    String[] nativeOn1 = nativeValues.getString("ID_NATIVE_ON_1").split(":");
                    activity.adManager.nativeOn1Id = nativeOn1[1];
                    activity.adManager.nativeOn1NotAdmob = !nativeOn1[0].equals("ADMOB");
                    String[] nativeOn2 = nativeValues.getString("ID_NATIVE_ON_2").split(":");
                    activity.adManager.nativeOn2Id = nativeOn2[1];
                    activity.adManager.nativeOn2NotAdmob = !nativeOn2[0].equals("ADMOB");
                    String[] nativeOffNoPermission = nativeValues.getString("ID_NATIVE_OFF_NOT_PERMISSION").split(":");
                    activity.adManager.nativeOffNoPermissionId = nativeOffNoPermission[1];
                    activity.adManager.nativeOffNoPermissionNotAdmob = !nativeOffNoPermission[0].equals("ADMOB");

                    // The exit entry fills only nativeTopId; its part 0 is ignored and no NotAdmob
                    // flag is set.
                    String[] nativeExitApp = nativeValues.getString("ID_NATIVE_EXIT_APP").split(":");
                    activity.adManager.nativeTopId = nativeExitApp[1];
                }
            } catch(Exception e) {}
            // banner
            try {
                FirebaseRemoteConfig remoteConfig = activity.adManager.remoteConfig;
                // Banner entries use the same two-part form; each bannerEnabled field gets true
                // when part 0 is not "ADMOB", the same test the NotAdmob fields use.
                if (remoteConfig != null && !remoteConfig.getString("values_banner_ads_new").isEmpty()) {
                    JSONObject bannerValues = new JSONObject(activity.adManager.remoteConfig.getString("values_banner_ads_new"));
                    String[] bannerFakeCall = bannerValues.getString("ID_BANNER_FAKECALL").split(":");
                    activity.adManager.bannerIdB = bannerFakeCall[1];
                    activity.adManager.bannerEnabledB = !bannerFakeCall[0].equals("ADMOB");
                    String[] bannerTextSpeak = bannerValues.getString("ID_BANNER_TEXT_SPEAK").split(":");
                    activity.adManager.bannerIdC = bannerTextSpeak[1];
                    activity.adManager.bannerEnabledC = !bannerTextSpeak[0].equals("ADMOB");
                    String[] bannerAdvancedSettings = bannerValues.getString("ID_BANNER_ADVANCED_SETTINGS").split(":");
                    activity.adManager.bannerIdD = bannerAdvancedSettings[1];
                    activity.adManager.bannerEnabledD = !bannerAdvancedSettings[0].equals("ADMOB");
                    String[] bannerSelectImgFakeCall = bannerValues.getString("ID_BANNER_SELECT_IMG_FAKECALL").split(":");
                    activity.adManager.bannerIdE = bannerSelectImgFakeCall[1];
                    activity.adManager.bannerEnabledE = !bannerSelectImgFakeCall[0].equals("ADMOB");
                    String[] bannerGuideOther = bannerValues.getString("ID_BANNER_GUIDE_OTHER").split(":");
                    activity.adManager.bannerIdF = bannerGuideOther[1];
                    activity.adManager.bannerEnabledF = !bannerGuideOther[0].equals("ADMOB");
                    String[] bannerListApp = bannerValues.getString("ID_BANNER_LIST_APP").split(":");
                    activity.adManager.bannerIdG = bannerListApp[1];
                    activity.adManager.bannerEnabledG = !bannerListApp[0].equals("ADMOB");
                }
            } catch(Exception e) {}
            // ad click limits
            try {
                FirebaseRemoteConfig remoteConfig = activity.adManager.remoteConfig;
                // Three integers for ad-click limiting; a missing key leaves that field and the
                // ones after it unchanged.
                if (remoteConfig != null && !remoteConfig.getString("remove_limit_ad_clicks").isEmpty()) {
                    JSONObject clickLimits = new JSONObject(activity.adManager.remoteConfig.getString("remove_limit_ad_clicks"));
                    activity.adManager.maxAdClicks = clickLimits.getInt("number_click_ads");
                    activity.adManager.clickDelayWindow = clickLimits.getInt("limit_time_click_ads");
                    activity.adManager.clickOffDelay = clickLimits.getInt("time_delay_off_ads");
                }
            } catch(Exception e) {}
            // Neither preference is written when there is no remote config object.
            if(activity.adManager.remoteConfig != null) {
                try {
                    // With a network, the restarting-service preference follows the remote
                    // boolean; with none it is forced to true.
                    if(AppUtils.isNetworkAvailable(activity.adManager.appContext)) {
                        boolean restartingServiceEnabled = activity.adManager.remoteConfig.getBoolean("restarting_service_enabled");
                        AppPreferences.setBooleanPreference(activity.adManager.appContext, "enabled_restarting_service", restartingServiceEnabled);
                    } else {
                        AppPreferences.setBooleanPreference(activity.adManager.appContext, "enabled_restarting_service", true);
                    }
                    // text scroll
                    boolean scrollManualEnabled = activity.adManager.remoteConfig.getBoolean("enable_scroll_manual");
                    // Written whether or not the network is up, but skipped if the
                    // restarting-service step threw.
                    AppPreferences.setBooleanPreference(activity.adManager.appContext, "enabled_scroll_manual", scrollManualEnabled);
                } catch (Exception e) {
                }
            }
            // preload the native ad of the ID_NATIVE_ON_1 slot
            AdManager adManager = activity.adManager;
            // Runs under the adManager lock, so the ready, ads-off and enabled checks and the load
            // start see a consistent state. Uses nativeOn1Id with the nativeOn1NotAdmob flag, both
            // taken from ID_NATIVE_ON_1.
            synchronized (adManager) {
                // With the default "all" list, the load is skipped only when supportsAds is false
                // or the user's country is on the off list.
                if (adManager.supportsAds && !adManager.adsDisabled && adManager.adsEnabled) {
                    // Slot number 1 goes to whichever loader is chosen.
                    if (adManager.nativeOn1NotAdmob) {
                        adManager.loadFbNative(1, adManager.nativeOn1Id);
                    } else {
                        adManager.loadAdmobNative(1, adManager.nativeOn1Id);
                    }
                }
            }
            // The guide ad unit id is copied only when AppController.adClickStatus already exists;
            // otherwise the remote key is not read at all.
            if (AppController.adClickStatus != null) {
                // The literal "nothing" is kept, and written, when the key is missing, empty or
                // unreadable.
                String guideAdUnitId = "nothing";
                try {
                    FirebaseRemoteConfig remoteConfig = activity.adManager.remoteConfig;
                    if (remoteConfig != null && !remoteConfig.getString("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION").isEmpty()) {
                        guideAdUnitId = activity.adManager.remoteConfig.getString("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION");
                    }
                } catch (Exception e) {
                }
                AppController.adClickStatus.adUnitId = guideAdUnitId;
            }
            // Loads the splash interstitial only from the launch count at which it may be shown,
            // and the same comparison at the end decides whether showInterstitial runs. For
            // example, with a start of 3, counts 0 to 2 skip it and 3 onward load it.
            if (activity.launchCount >= activity.adManager.splashInterstitialStart) {
                // The index and id come from ID_INTER_SPLASH; if that section failed, they keep
                // whatever AdManager held before.
                activity.adManager.loadAdmobInterstitial(activity.adManager.splashInterstitialIndex, activity.adManager.splashInterstitialId);
            }
        }
        // From progress 300 on, each update checks three exits in order and calls releaseAnimator
        // before taking one; if none applies, the bar keeps moving.
        if (progress >= 300) {
            // No network: go straight to FlashAlertActivity without waiting for an ad.
            if(!AppUtils.isNetworkAvailable(activity)) {
                activity.releaseAnimator();
                activity.startActivity(new Intent(activity, FlashAlertActivity.class));
                return;
            } else if(activity.adShown && activity.adManager.splashAdLoaded) {
                activity.releaseAnimator();
                // For a loaded splash ad, navigation is handed to SplashNavigateCallback on the UI
                // thread instead of starting the activity here.
                activity.runOnUiThread(new SplashNavigateCallback(activity));
                return;
            } else if(activity.adShown && activity.adManager.hasPendingShow) {
                activity.releaseAnimator();
                activity.startActivity(new Intent(activity, FlashAlertActivity.class));
                return;
            }
        }
        activity.progressBar.setProgress(progress);
        // Only the update whose value equals the bar's max goes on; with a max of 1000, the value
        // 1000 continues and every lower value returns here.
        if (progress != activity.progressBar.getMax()) {
            return;
        }
        // At the end, at or past the launch threshold, showInterstitial gets a SplashAdCallback to
        // handle what follows the ad; below the threshold, FlashAlertActivity opens directly.
        if (activity.launchCount >= activity.adManager.splashInterstitialStart) {
            activity.adManager.showInterstitial(new SplashAdCallback(activity));
        } else {
            activity.startActivity(new Intent(activity, FlashAlertActivity.class));
        }
    }
}
