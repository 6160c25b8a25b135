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

/**
 * Runs on every animation frame. It applies remote config once, then decides when the splash
 * leaves for FlashAlertActivity.
 */
public final class SplashProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplashActivity activity;

    public SplashProgressListener(SplashActivity push) {
        activity = push;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator anim) {
        SplashActivity target = activity;
        int progress = (int) anim.getAnimatedValue();
        // adShown is set before any parsing, so the config block runs at most once per activity,
        // and only after the ad manager reports a server update.
        if (target.adShown == false && target.adManager.updateFromServer) {
            target.adShown = true;
            try {
                // Default country list, used when the remote value is missing, empty or
                // unreadable.
                String exitScreenIso = "mm,kh";
                try {
                    FirebaseRemoteConfig remoteConfig = target.adManager.remoteConfig;
                    // Each remote read has its own try, so one bad key keeps only that key's
                    // default and the rest still load.
                    if(remoteConfig!= null && !remoteConfig.getString("iso_country_off_ads").isEmpty()) {
                        exitScreenIso = target.adManager.remoteConfig.getString("iso_country_off_ads");
                    }
                } catch(Exception e) {}
                String[] _isoCountries = exitScreenIso.split(",");
                String activeIso = "all";
                try {
                    FirebaseRemoteConfig remoteConfig = target.adManager.remoteConfig;
                    if (remoteConfig != null && !remoteConfig.getString("iso_country_show_ads").isEmpty()){
                        activeIso = target.adManager.remoteConfig.getString("iso_country_show_ads");
                    }
                } catch(Exception e) {}
                String[] activeIsoList = activeIso.split(",");
                String userIso = AppUtils.getCountryCode(target.adManager.appContext);
                // Matching lower-cases only the config entries, so userIso must already be
                // lower-case to match.
                for (String code : _isoCountries) {
                    if (userIso.equals(code.toLowerCase())) {
                        target.adManager.adsDisabled = true;
                    }
                }
                // An "all" entry turns ads on for every country. adsDisabled and adsEnabled are
                // only ever set to true here, never cleared.
                for (String code : activeIsoList) {
                    if (code.toLowerCase().equals("all")) {
                        target.adManager.adsEnabled = true;
                    } else if (userIso.equals(code.toLowerCase())) {
                        target.adManager.adsEnabled = true;
                    }
                }
            } catch (Exception e) {
            }
            // Each value is "index:NETWORK:id". For example "3:ADMOB:x" gives [0]=3, [1]="ADMOB",
            // [2]="x". A missing key, short value or non-numeric index throws. Fields assigned
            // before the failing line keep their new values, and later ones keep their old values.
            try {
                FirebaseRemoteConfig remoteConfig = target.adManager.remoteConfig;
                if (remoteConfig != null && !remoteConfig.getString("values_interstitial_ads_new").isEmpty()) {
                    JSONObject val = new JSONObject(target.adManager.remoteConfig.getString("values_interstitial_ads_new"));
                    target.adManager.splashIntervalSeconds = val.getInt("total_time_in_a_session");
                    target.adManager.maxShowsBeforeReset = val.getInt("num_inter_in_a_session");
                    target.adManager.interstitialIntervalSeconds = val.getInt("interstitial_interval");
                    target.adManager.splashInterstitialStart = val.getInt("start_interstitial_splash");
                    target.adManager.flashlightInterstitialStart = val.getInt("start_interstitial_flashlight");
                    String[] split1 = val.getString("ID_INTER_SPLASH").split(":");
                    target.adManager.splashInterstitialId = split1[2];
                    target.adManager.splashInterstitialIndex = Integer.parseInt(split1[0]);
                    String[] split2 = val.getString("ID_INTER_ON_OFF").split(":");
                    target.adManager.onOffInterstitialId = split2[2];
                    // Any network string other than exactly "ADMOB" sets the flag true.
                    target.adManager.onOffInterstitialNotAdmob = split2[1].equals("ADMOB") ? false : true;
                    target.adManager.onOffInterstitialIndex = Integer.parseInt(split2[0]);
                    String[] split3 = val.getString("ID_INTER_FLASHLIGHT_BACK").split(":");
                    target.adManager.flashlightBackInterstitialId = split3[2];
                    target.adManager.flashlightBackInterstitialNotAdmob = split3[1].equals("ADMOB") ? false : true;
                    target.adManager.flashlightBackInterstitialIndex = Integer.parseInt(split3[0]);
                    String[] split4 = val.getString("ID_INTER_LIST_APP_BACK").split(":");
                    target.adManager.listAppBackInterstitialId = split4[2];
                    target.adManager.listAppBackInterstitialNotAdmob = split4[1].equals("ADMOB") ? false : true;
                    target.adManager.listAppBackInterstitialIndex = Integer.parseInt(split4[0]);
                    String[] split5 = val.getString("ID_INTER_ADVANCED_SETTINGS_BACK").split(":");
                    target.adManager.advancedSettingsBackInterstitialId = split5[2];
                    target.adManager.advancedSettingsBackInterstitialNotAdmob = split5[1].equals("ADMOB") ? false : true;
                    target.adManager.advancedSettingsBackInterstitialIndex = Integer.parseInt(split5[0]);
                    String[] split6 = val.getString("ID_INTER_FAKECALL_BACK").split(":");
                    target.adManager.fakeCallBackInterstitialId = split6[2];
                    target.adManager.fakeCallBackInterstitialNotAdmob = split6[1].equals("ADMOB") ? false : true;
                    target.adManager.fakeCallBackInterstitialIndex = Integer.parseInt(split6[0]);
                    String[] split7 = val.getString("ID_INTER_TEXT_SPEAK_BACK_1").split(":");
                    target.adManager.textSpeakBack1InterstitialId = split7[2];
                    target.adManager.textSpeakBack1InterstitialNotAdmob = split7[1].equals("ADMOB") ? false : true;
                    target.adManager.textSpeakBack1InterstitialIndex = Integer.parseInt(split7[0]);
                    String[] split8 = val.getString("ID_INTER_TEXT_SPEAK_BACK_2").split(":");
                    target.adManager.textSpeakBack2InterstitialId = split8[2];
                    target.adManager.textSpeakBack2InterstitialNotAdmob = split8[1].equals("ADMOB") ? false : true;
                    target.adManager.textSpeakBack2InterstitialIndex = Integer.parseInt(split8[0]);
                    String[] split9 = val.getString("ID_INTER_TYPE_BLINK").split(":");
                    target.adManager.typeBlinkInterstitialId = split9[2];
                    target.adManager.typeBlinkInterstitialNotAdmob = split9[1].equals("ADMOB") ? false : true;
                    target.adManager.typeBlinkInterstitialIndex = Integer.parseInt(split9[0]);
                    String[] split10 = val.getString("ID_INTER_SELECT_BATTERY").split(":");
                    target.adManager.selectBatteryInterstitialId = split10[2];
                    target.adManager.selectBatteryInterstitialNotAdmob = split10[1].equals("ADMOB") ? false : true;
                    target.adManager.selectBatteryInterstitialIndex = Integer.parseInt(split10[0]);
                    String[] split11 = val.getString("ID_INTER_SELECT_FLASH").split(":");
                    target.adManager.selectFlashInterstitialId = split11[2];
                    target.adManager.selectFlashInterstitialNotAdmob = split11[1].equals("ADMOB") ? false : true;
                    target.adManager.selectFlashInterstitialIndex = Integer.parseInt(split11[0]);
                    String[] split12 = val.getString("ID_INTER_FAKECALL_CANCEL").split(":");
                    target.adManager.fakeCallCancelInterstitialId = split12[2];
                    target.adManager.fakeCallCancelInterstitialNotAdmob = split12[1].equals("ADMOB") ? false : true;
                    target.adManager.fakeCallCancelInterstitialIndex = Integer.parseInt(split12[0]);
                    String[] split13 = val.getString("ID_INTER_TEXT_SCROLL").split(":");
                    target.adManager.textScrollInterstitialId = split13[2];
                    target.adManager.textScrollInterstitialNotAdmob = split13[1].equals("ADMOB") ? false : true;
                    target.adManager.textScrollInterstitialIndex = Integer.parseInt(split13[0]);
                    String[] split14 = val.getString("ID_INTER_CANCEL_POPUP_VIP").split(":");
                    target.adManager.cancelPopupVipInterstitialId = split14[2];
                    target.adManager.cancelPopupVipInterstitialNotAdmob = split14[1].equals("ADMOB") ? false : true;
                    target.adManager.cancelPopupVipInterstitialIndex = Integer.parseInt(split14[0]);
                    String[] split15 = val.getString("ID_INTER_CANCEL_POPUP_FAKECALL").split(":");
                    target.adManager.cancelPopupFakeCallInterstitialId = split15[2];
                    target.adManager.cancelPopupFakeCallInterstitialNotAdmob = split15[1].equals("ADMOB") ? false : true;
                    target.adManager.cancelPopupFakeCallInterstitialIndex = Integer.parseInt(split15[0]);
                }
            } catch (Exception e) {
                Log.d("kiemtra", e.toString());
            }
            // native
            try {
                FirebaseRemoteConfig remoteConfig = target.adManager.remoteConfig;
                if (remoteConfig != null && !remoteConfig.getString("values_native_ads_new").isEmpty()) {
                    JSONObject obj = new JSONObject(target.adManager.remoteConfig.getString("values_native_ads_new"));
                    String[] config_off_ads = obj.getString("ID_NATIVE_OFF").split(":");
                    target.adManager.nativeOffId = config_off_ads[1];
                    target.adManager.nativeOffNotAdmob = config_off_ads[0].equals("ADMOB")?false:true;
                    String[] config_on_ads = obj.getString("ID_NATIVE_ON_1").split(":");
                    target.adManager.nativeOn1Id = config_on_ads[1];
                    target.adManager.nativeOn1NotAdmob = config_on_ads[0].equals("ADMOB")?false:true;
                    String[] config_on_ads2 = obj.getString("ID_NATIVE_ON_2").split(":");
                    target.adManager.nativeOn2Id = config_on_ads2[1];
                    target.adManager.nativeOn2NotAdmob = config_on_ads2[0].equals("ADMOB")?false:true;
                    String[] config_off_ads1 = obj.getString("ID_NATIVE_OFF_NOT_PERMISSION").split(":");
                    target.adManager.nativeOffNoPermissionId = config_off_ads1[1];
                    target.adManager.nativeOffNoPermissionNotAdmob = config_off_ads1[0].equals("ADMOB")?false:true;

                    // Only the id is taken for this slot. No enabled flag is set from its network
                    // part.
                    String[] config_on_ads_top = obj.getString("ID_NATIVE_EXIT_APP").split(":");
                    target.adManager.nativeTopId = config_on_ads_top[1];
                }
            } catch(Exception e) {}
            // banner
            try {
                FirebaseRemoteConfig remoteConfig = target.adManager.remoteConfig;
                if (remoteConfig != null && !remoteConfig.getString("values_banner_ads_new").isEmpty()) {
                    JSONObject obj = new JSONObject(target.adManager.remoteConfig.getString("values_banner_ads_new"));
                    String[] valB = obj.getString("ID_BANNER_FAKECALL").split(":");
                    target.adManager.bannerIdB = valB[1];
                    target.adManager.bannerEnabledB = valB[0].equals("ADMOB")?false:true;
                    String[] valC = obj.getString("ID_BANNER_TEXT_SPEAK").split(":");
                    target.adManager.bannerIdC = valC[1];
                    target.adManager.bannerEnabledC = valC[0].equals("ADMOB")?false:true;
                    String[] valD = obj.getString("ID_BANNER_ADVANCED_SETTINGS").split(":");
                    target.adManager.bannerIdD = valD[1];
                    target.adManager.bannerEnabledD = valD[0].equals("ADMOB")?false:true;
                    String[] valE = obj.getString("ID_BANNER_SELECT_IMG_FAKECALL").split(":");
                    target.adManager.bannerIdE = valE[1];
                    target.adManager.bannerEnabledE = valE[0].equals("ADMOB")?false:true;
                    String[] valF = obj.getString("ID_BANNER_GUIDE_OTHER").split(":");
                    target.adManager.bannerIdF = valF[1];
                    target.adManager.bannerEnabledF = valF[0].equals("ADMOB")?false:true;
                    String[] valG = obj.getString("ID_BANNER_LIST_APP").split(":");
                    target.adManager.bannerIdG = valG[1];
                    target.adManager.bannerEnabledG = valG[0].equals("ADMOB")?false:true;
                }
            } catch(Exception e) {}
            // ad click limits
            try {
                FirebaseRemoteConfig remoteConfig = target.adManager.remoteConfig;
                if (remoteConfig != null && !remoteConfig.getString("remove_limit_ad_clicks").isEmpty()) {
                    JSONObject obj = new JSONObject(target.adManager.remoteConfig.getString("remove_limit_ad_clicks"));
                    target.adManager.maxAdClicks = obj.getInt("number_click_ads");
                    target.adManager.clickDelayWindow = obj.getInt("limit_time_click_ads");
                    target.adManager.clickOffDelay = obj.getInt("time_delay_off_ads");
                }
            } catch(Exception e) {}
            // Without remote config, both stored preferences keep their previous values.
            if(target.adManager.remoteConfig != null) {
                try {
                    if(AppUtils.isNetworkAvailable(target.adManager.appContext)) {
                        boolean isEnableRestartingService = target.adManager.remoteConfig.getBoolean("restarting_service_enabled");
                        AppPreferences.setBooleanPreference(target.adManager.appContext, "enabled_restarting_service", isEnableRestartingService);
                    } else {
                        // In this branch the restart preference is forced on, whatever the remote
                        // value says.
                        AppPreferences.setBooleanPreference(target.adManager.appContext, "enabled_restarting_service", true);
                    }
                    // text scroll
                    boolean isEnableScrollManual = target.adManager.remoteConfig.getBoolean("enable_scroll_manual");
                    AppPreferences.setBooleanPreference(target.adManager.appContext, "enabled_scroll_manual", isEnableScrollManual);
                } catch (Exception e) {
                }
            }
            // preload the native ad of the ID_NATIVE_ON_1 slot
            AdManager adManager = target.adManager;
            // Runs under the adManager lock, so the ready, ads-off and enabled checks and the load
            // start see a consistent state. Uses nativeOn1Id with the nativeOn1NotAdmob flag, both
            // taken from ID_NATIVE_ON_1.
            synchronized (adManager) {
                if (adManager.supportsAds && !adManager.adsDisabled && adManager.adsEnabled) {
                    if (adManager.nativeOn1NotAdmob) {
                        adManager.loadFbNative(1, adManager.nativeOn1Id);
                    } else {
                        adManager.loadAdmobNative(1, adManager.nativeOn1Id);
                    }
                }
            }
            // "nothing" is kept when the key is absent or empty.
            if (AppController.adClickStatus != null) {
                String configVal = "nothing";
                try {
                    FirebaseRemoteConfig remoteConfig = target.adManager.remoteConfig;
                    if (remoteConfig != null && !remoteConfig.getString("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION").isEmpty()) {
                        configVal = target.adManager.remoteConfig.getString("ID_OPEN_ADS_GUIDE_TURN_OFF_NOTIFICATION");
                    }
                } catch (Exception e) {
                }
                AppController.adClickStatus.adUnitId = configVal;
            }
            // Interstitial preloading starts only once launchCount reaches the remote
            // start_interstitial_splash threshold. The same comparison decides whether to show it
            // at the end of the splash.
            if (target.launchCount >= target.adManager.splashInterstitialStart) {
                target.adManager.loadAdmobInterstitial(target.adManager.splashInterstitialIndex, target.adManager.splashInterstitialId);
            }
        }
        // From a progress value of 300, the splash may leave early. Each early exit releases the
        // animator first and returns, so no later frame navigates a second time.
        if (progress >= 300) {
            if(!AppUtils.isNetworkAvailable(target)) {
                target.releaseAnimator();
                target.startActivity(new Intent(target, FlashAlertActivity.class));
                return;
            } else if(target.adShown && target.adManager.splashAdLoaded) {
                target.releaseAnimator();
                target.runOnUiThread(new SplashNavigateCallback(target));
                return;
            } else if(target.adShown && target.adManager.hasPendingShow) {
                target.releaseAnimator();
                target.startActivity(new Intent(target, FlashAlertActivity.class));
                return;
            }
        }
        target.progressBar.setProgress(progress);
        // Every frame below the bar's maximum stops here. Only the final frame shows the
        // interstitial or opens the main screen.
        if (progress != target.progressBar.getMax()) {
            return;
        }
        if (target.launchCount >= target.adManager.splashInterstitialStart) {
            target.adManager.showInterstitial(new SplashAdCallback(target));
        } else {
            target.startActivity(new Intent(target, FlashAlertActivity.class));
        }
    }
}
