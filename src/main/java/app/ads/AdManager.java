package app.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.SplashActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.billing.AnalyticsTracker;
import app.billing.AppPreferences;
import app.billing.PrefsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdManager {

    // -------------------------------------------------------------------------
    // Singleton
    // -------------------------------------------------------------------------
    public static AdManager instance;

    /**
     * The first caller's context is kept for the life of the instance. Later contexts are ignored
     * until destroyAll clears instance.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    // -------------------------------------------------------------------------
    // Feature flags
    // -------------------------------------------------------------------------

    /** Whether ads are enabled. */
    public boolean adsEnabled = false;

    /** When true no ads are shown. */
    public boolean adsDisabled = false;
    /**
     * When true, the bind methods use the exit-screen layout and padding for slots 0 and 3.
     */
    public boolean isExitScreen = false;

    /** False when the user gets no ads. */
    public Boolean supportsAds;

    // -------------------------------------------------------------------------
    // Shared state
    // -------------------------------------------------------------------------
    public Context appContext;

    public boolean splashAdLoaded = false;
    /** Deferred callback to fire after an interstitial is dismissed. */
    public Callback pendingCallback;
    /** Set when an AdMob interstitial load is skipped or its retry failed. */
    public boolean hasPendingShow = false;

    /** Result of the last remote config fetch task. */
    public boolean updateFromServer = false;
    /** Load-throttle flag — prevents double-loading while an ad request is in flight. */
    public boolean canLoadAd = true;

    /** Timestamp (ms) of when we last displayed an interstitial. */
    public long lastShownTime = 0;
    /** Set once a failed AdMob interstitial load has been retried. */
    public boolean hasRetried = false;
    /** Interstitials shown since the splash time mark was last reset. */
    public static int showCount = 0;

    // =========================================================================
    // INTERSTITIAL CONFIG
    // =========================================================================

    public int splashInterstitialStart = 99;

    /** Seconds that must elapse between two consecutive interstitial displays. */
    public int interstitialIntervalSeconds = 10;

    /** Seconds after the splash time mark before the show counter is reset. */
    public int splashIntervalSeconds = 60;

    /** Interstitials allowed before the splash interval has passed. */
    public int maxShowsBeforeReset = 1;

    public int flashlightInterstitialStart = 99;

    /** When "nothing", {@link #showInterstitial} shows no ad. */
    public String splashInterstitialId = "nothing";

    // =========================================================================
    // INTERSTITIAL SLOTS
    // =========================================================================

    /** Interstitial slot used by {@link #showInterstitial}. */
    public int splashInterstitialIndex = 10;
    public String onOffInterstitialId = "nothing";

    /** Interstitial slot indexes with their FAN switches. */
    public int onOffInterstitialIndex      = 10;
    public boolean onOffInterstitialNotAdmob  = true;
    public String flashlightBackInterstitialId   = "nothing";
    public int flashlightBackInterstitialIndex       = 10;
    public boolean flashlightBackInterstitialNotAdmob   = true;
    public String listAppBackInterstitialId = "nothing";
    public int listAppBackInterstitialIndex  = 10;
    public boolean listAppBackInterstitialNotAdmob = true;
    public String advancedSettingsBackInterstitialId  = "nothing";
    public int advancedSettingsBackInterstitialIndex   = 10;
    public boolean advancedSettingsBackInterstitialNotAdmob  = true;
    public String fakeCallBackInterstitialId  = "nothing";
    public int fakeCallBackInterstitialIndex   = 10;
    public boolean fakeCallBackInterstitialNotAdmob  = true;
    public String textSpeakBack1InterstitialId   = "nothing";
    public int textSpeakBack1InterstitialIndex    = 10;
    public boolean textSpeakBack1InterstitialNotAdmob   = true;
    public String textSpeakBack2InterstitialId = "nothing";
    public int textSpeakBack2InterstitialIndex  = 10;
    public boolean textSpeakBack2InterstitialNotAdmob = true;
    public String typeBlinkInterstitialId = "nothing";
    public int typeBlinkInterstitialIndex  = 10;
    public boolean typeBlinkInterstitialNotAdmob = true;
    public String selectBatteryInterstitialId  = "nothing";
    public int selectBatteryInterstitialIndex   = 10;
    public boolean selectBatteryInterstitialNotAdmob  = true;
    public String selectFlashInterstitialId   = "nothing";
    public int selectFlashInterstitialIndex    = 10;
    public boolean selectFlashInterstitialNotAdmob   = true;
    public String fakeCallCancelInterstitialId = "nothing";
    public int fakeCallCancelInterstitialIndex = 10;
    public boolean fakeCallCancelInterstitialNotAdmob = true;
    public String textScrollInterstitialId = "nothing";
    public int textScrollInterstitialIndex = 10;
    public boolean textScrollInterstitialNotAdmob = true;
    public String cancelPopupVipInterstitialId = "nothing";
    public int cancelPopupVipInterstitialIndex = 10;
    public boolean cancelPopupVipInterstitialNotAdmob = true;
    public String cancelPopupFakeCallInterstitialId = "nothing";
    public int cancelPopupFakeCallInterstitialIndex = 10;
    public boolean cancelPopupFakeCallInterstitialNotAdmob = true;
    /** Tracks the last AdMob placement index that kicked off a load request. */
    public int lastAdmobIndex = -1;
    /** Tracks the last FAN placement index that kicked off a load request. */
    public int lastFbIndex = -1;
    // =========================================================================
    // NATIVE AND BANNER CONFIG
    // =========================================================================

    public String nativeOffId  = "nothing";
    public boolean nativeOffNotAdmob = true;
    public String nativeOn1Id = "nothing";
    public boolean nativeOn1NotAdmob = true;
    public String nativeOn2Id = "nothing";
    public boolean nativeOn2NotAdmob = true;
    public String nativeTopId = "nothing";
    public String nativeOffNoPermissionId = "nothing";
    public boolean nativeOffNoPermissionNotAdmob = false;

    /**
     * When true, native load callbacks bind the ad into the containers stored for that slot as
     * soon as it arrives.
     */
    public boolean showNativeOnLoad = false;

    public String bannerIdB = "nothing";
    public boolean bannerEnabledB = true;
    public String bannerIdC = "nothing";
    public boolean bannerEnabledC = true;
    public String bannerIdD = "nothing";
    public boolean bannerEnabledD = true;
    public String bannerIdE = "nothing";
    public boolean bannerEnabledE = true;
    public String bannerIdF = "nothing";
    public boolean bannerEnabledF = true;
    public String bannerIdG = "nothing";
    public boolean bannerEnabledG = true;

    /**
     * maxAdClicks is a click count, while clickDelayWindow and clickOffDelay are in seconds,
     * as used by checkClickLimits.
     */
    public int maxAdClicks = 100;
    public int clickDelayWindow = 100;
    public int clickOffDelay    = 100;

    // =========================================================================
    // NATIVE AD CONTAINER VIEWS  (one slot per template index 0-3)
    // =========================================================================

    /** The LinearLayout wrappers that natives are injected into. */
    public LinearLayout[] nativeContainers;

    /** The FAN layouts that native ads are inflated into. */
    public NativeAdLayout[] fbNativeLayouts;

    /**
     * This is replaced whenever the splash interval resets in showInterstitialAt.
     */
    public FirebaseRemoteConfig remoteConfig;

    // =========================================================================
    // BANNER ADS
    // =========================================================================

    public AdView fbBanner;

    // =========================================================================
    // INTERSTITIAL ADS
    // =========================================================================

    /** FAN interstitial objects – one per placement index (0-14). */
    public InterstitialAd[] interstitialAds;
    public com.google.android.gms.ads.InterstitialAd[] admobInterstitials;


    /** AdMob native ad objects – one per template index (0-3). */
    public UnifiedNativeAd[] admobNativeAds;

    public AdLoader adLoader;

    public NativeAd[] fbNativeAds;
    public com.google.android.gms.ads.AdView adMobBanner;

    // =========================================================================
    // CONSTRUCTOR & INITIALISATION
    // =========================================================================

    public AdManager(Context context) {
        appContext = context;

        // Fetch the remote config.
        remoteConfig = fetchRemoteConfig();

        // Pre-allocate the fixed-size ad-object arrays so callers can index into them
        // without a null check on the array itself.
        interstitialAds       = new InterstitialAd[15];
        admobInterstitials  = new com.google.android.gms.ads.InterstitialAd[15];
        admobNativeAds        = new UnifiedNativeAd[4];
        fbNativeAds           = new NativeAd[4];
        fbNativeLayouts       = new NativeAdLayout[4];
        nativeContainers      = new LinearLayout[4];

        // This is computed once, when the object is built. A premium change later is seen only
        // after destroyAll and a new getInstance.
        supportsAds = !AppPreferences.isPremium(appContext);
    }


    // =========================================================================
    // REMOTE CONFIG
    // =========================================================================

    /**
     * Gets the remote config instance, applies its settings and starts a fetch;
     * the task result is stored in {@code updateFromServer}.
     *
     * @return the remote config instance.
     */
    public final FirebaseRemoteConfig fetchRemoteConfig() {
        FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
        rc.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build());
        rc.fetchAndActivate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
                updateFromServer = task.isSuccessful();
            }
        });
        return rc;
    }

    // =========================================================================
    // INTERSTITIAL – show / load
    // =========================================================================

    public void showInterstitial(final Callback callback) {
        splashAdLoaded = false;

        // Nothing configured: continue without an ad.
        if (splashInterstitialId.equalsIgnoreCase("nothing")) {
            callback.onAdClosed();
            return;
        }

        try {
            if (checkClickLimits()) {
                boolean adWasShown = false;
                try {
                    Date now  = Calendar.getInstance().getTime();
                    long nowMillis = now.getTime();

                    // Only the slot at index splashInterstitialIndex is tried here. Any exception thrown
                    // while checking it counts as "not shown".
                    if (admobInterstitials[splashInterstitialIndex] != null && admobInterstitials[splashInterstitialIndex].isLoaded()) {
                        adWasShown = true;
                        lastShownTime = nowMillis;
                    }
                } catch (Exception e) {
                    adWasShown = false;
                }

                // In this method the callback runs before the ad is shown, and nothing is stored
                // in pendingCallback. The caller continues at once rather than after the ad
                // closes.
                if (adWasShown) {
                    callback.onAdClosed();
                    admobInterstitials[splashInterstitialIndex].show();
                    showCount += 1;

                    // The value is read before the increment, so the switch below sees 0 for the
                    // first show. Analytics events are sent only for the first three shows.
                    int numShow = PrefsManager.getInstance(appContext).oldPrefs.getInt("num_show_interstitial", 0);
                    PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                    prefsManager.editor.putInt("num_show_interstitial", numShow + 1);
                    prefsManager.editor.commit();

                    long timeFirstOpen = PrefsManager.getInstance(appContext).oldPrefs.getLong("time_millis_first_open", 0);
                    // This is a long product that spans one day after the stored first-open time.
                    // If no first-open time is stored, the default 0 makes this window already
                    // past.
                    if (System.currentTimeMillis() <= timeFirstOpen + 24L * 60L * 60L * 1000L) {
                        switch (numShow) {
                            case 0:
                                AnalyticsTracker.getInstance(appContext).logEvent("show_one_interstitial_d1");
                                break;
                            case 1:
                                AnalyticsTracker.getInstance(appContext).logEvent("show_two_interstitial_d1");
                                break;
                            case 2:
                                AnalyticsTracker.getInstance(appContext).logEvent("show_three_interstitial_d1");
                                break;
                        }
                    }
                } else {
                    callback.onAdClosed();
                }
            } else {
                callback.onAdClosed();
            }
        } catch (Exception e) {
            callback.onAdClosed();
        }
    }

    // =========================================================================
    // CLICK-GUARD LOGIC
    // =========================================================================

    /**
     * Returns {@code true} when ads may be shown. Once the stored click count
     * reaches {@code maxAdClicks}, ads stay off until {@code clickOffDelay}
     * seconds have passed, then all counters are reset. Below the limit the
     * counters are reset once {@code clickDelayWindow} seconds have passed.
     */
    public boolean checkClickLimits() {
        int clickCount   = PrefsManager.getInstance(appContext).oldPrefs.getInt("number_click_ads", 0);
        int timeStart    = PrefsManager.getInstance(appContext).oldPrefs.getInt("limit_time_click_ads", 0);
        int timeDelayOff = PrefsManager.getInstance(appContext).oldPrefs.getInt("time_delay_off_ads", 0);
        // nowSeconds holds whole seconds since the epoch, so it fits in an int and is
        // compared directly with the stored start times and the second-based windows.
        int nowSeconds        = (int) (Calendar.getInstance().getTime().getTime() / 1000L);

        // A stored start of 0 means no guard window is open. resetClickCounters writes 0 back, so
        // the first call after any reset opens a new window here and always allows ads.
        if (timeStart == 0) {
            // No window start recorded yet – record it; always allow.
            PrefsManager prefsManager = PrefsManager.getInstance(appContext);
            prefsManager.editor.putInt("limit_time_click_ads", nowSeconds);
            prefsManager.editor.commit();
            return true;
        }

        // Branch order matters: the limit-reached cases are tested before the below-limit case.
        // Otherwise a count at or over maxAdClicks inside the window would be allowed by the
        // third branch.
        if (clickCount >= maxAdClicks && nowSeconds - timeStart <= clickDelayWindow) {
            // Limit exceeded; active guard window – check cool-down.
            if (timeDelayOff == 0) {
                // Begin the cool-down timestamp.
                PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                prefsManager.editor.putInt("time_delay_off_ads", nowSeconds);
                prefsManager.editor.commit();
                Log.e("checkValue", "not show ads 1");
                return false;
            }
            // Example with clickOffDelay 100: a cool-down mark set at second 5000 blocks ads
            // through second 5099, and at second 5100 all counters are cleared.
            if (nowSeconds - timeDelayOff >= clickOffDelay) {
                // Cool-down expired – reset all counters and allow ads.
                resetClickCounters();
                Log.e("checkValue", "reset delay off ads 1");
                return true;
            }
            Log.e("checkValue", "not show ads 2");
            return false;

        } else if (nowSeconds - timeStart > clickDelayWindow && clickCount >= maxAdClicks) {
            // Guard window has expired but the stale count is still at/above the limit.
            if (timeDelayOff == 0) {
                // Cool-down clock just started – signal back-off.
                PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                prefsManager.editor.putInt("time_delay_off_ads", nowSeconds);
                prefsManager.editor.commit();
                Log.e("checkValue", "not show ads 1");
                return false;

            } else if (nowSeconds - timeDelayOff >= clickOffDelay) {
                // Back-off period gone – hard-reset counters and let ads resume.
                resetClickCounters();
                Log.e("checkValue", "reset delay off ads 2");
                return true;

            } else {
                Log.e("checkValue", "not show ads 3");
                return false;
            }

        } else if (nowSeconds - timeStart <= clickDelayWindow) {
            // Within the click-guard window and below the count threshold.
            if (timeDelayOff == 0 || nowSeconds - timeDelayOff <= clickOffDelay) {
                return true;
            }
            Log.e("checkValue", "not case");
            resetClickCounters();
            return true;
        }

        // Guard window expired below the count threshold – start over.
        Log.e("checkValue", "reset limit time");
        resetClickCounters();
        return true;
    }

    /** Zeroes out the three click-guard preference bins. */
    public final void resetClickCounters() {
        // The three keys are committed one after another, so a crash between the commits can leave
        // only some of them cleared.
        PrefsManager prefsManager = PrefsManager.getInstance(appContext);
        prefsManager.editor.putInt("number_click_ads", 0);
        prefsManager.editor.commit();

        PrefsManager prefsManager2 = PrefsManager.getInstance(appContext);
        prefsManager2.editor.putInt("limit_time_click_ads", 0);
        prefsManager2.editor.commit();

        PrefsManager prefsManager3 = PrefsManager.getInstance(appContext);
        prefsManager3.editor.putInt("time_delay_off_ads", 0);
        prefsManager3.editor.commit();
    }

    // =========================================================================
    // BANNER – bind
    // =========================================================================

    /**
     * Injects a FAN banner ad into {@code container}, with an "Ads" label above
     * it and, for slot 2, a divider.
     *
     * @param container  the LinearLayout that will get the banner.
     * @param adUnitId   FAN placement ID; skipped if it's "nothing".
     * @param labelSize  top padding (dp) of the "Ads" label (pass 0 to suppress it).
     * @param slot      banner slot index.
     */
    public final void showFbBanner(final LinearLayout container, String adUnitId,
                               final int labelSize, final int slot) {
        if (adUnitId.toLowerCase().equals("nothing")) {
            return;
        }

        // Build the styled divider (grey 1px line).
        final View divider = new View(appContext);
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(appContext.getResources().getColor(R.color.grey));

        // Provide breathing room above the banner.
        container.setPadding(0, FlashAlertActivity.dpToPx(appContext, 15), 0, 0);
        final int noLabel = 0;

        // Styled "Ads" label that sits above the banner.
        final TextView adLabel = new TextView(appContext);
        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLabel.setLayoutParams(labelLp);
        adLabel.setText(appContext.getString(R.string.ads));
        adLabel.setTextSize(13.0f);
        adLabel.setTextColor(appContext.getResources().getColor(R.color.color_txt_test_flash));
        adLabel.setTypeface(adLabel.getTypeface(), Typeface.BOLD);
        adLabel.setPadding(0, FlashAlertActivity.dpToPx(appContext, labelSize), 0, FlashAlertActivity.dpToPx(appContext, 5));
        adLabel.setGravity(Gravity.CENTER);

        // Instantiate and configure the FAN banner.
        fbBanner = new AdView(appContext, adUnitId, AdSize.RECTANGLE_HEIGHT_250);

        fbBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Silently ignore errors; the container simply stays empty.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (container != null) {
                    container.removeAllViews();
                }
                // The divider is added only for slot 2.
                if (slot == 2) {
                    container.addView(divider);
                }
                // A labelSize of 0 matches noLabel and leaves the label out. Any other value is used as
                // the label's top padding in dp.
                if (labelSize != noLabel) {
                    container.addView(adLabel);
                }
                container.addView(fbBanner);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Increment the shared click counter.
                PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                int newCount = PrefsManager.getInstance(appContext).oldPrefs.getInt("number_click_ads", 0) + 1;
                prefsManager.editor.putInt("number_click_ads", newCount);
                prefsManager.editor.commit();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // No-op.
            }
        });

        // Nothing is added to the container until the banner has loaded. On an error the container
        // keeps its current children.
        fbBanner.loadAd();
    }

    /**
     * Injects an AdMob banner ad into {@code container}, with an "Ads" label
     * above it and, for slot 2, a divider.
     *
     * @param container  the LinearLayout that will get the banner.
     * @param adUnitId   AdMob ad-unit ID; skipped if it's "nothing".
     * @param labelSize  top padding (dp) of the "Ads" label (pass 0 to suppress it).
     * @param slot      banner slot index.
     */
    public final void showAdMobBanner(final LinearLayout container, String adUnitId, int labelSize, final int slot) {
        if (adUnitId.toLowerCase().equals("nothing")) {
            return;
        }

        // Build the styled divider (grey 1px line).
        final View divider = new View(appContext);
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(appContext.getResources().getColor(R.color.grey));

        // Provide breathing room above the banner.
        if (slot != 5) {
            container.setPadding(0, FlashAlertActivity.dpToPx(appContext, 15), 0, 0);
        }
        final int noLabel = 0;

        // Styled "Ads" label that sits above the banner.
        final TextView adLabel = new TextView(appContext);
        LayoutParams labelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adLabel.setLayoutParams(labelLp);
        adLabel.setText(appContext.getString(R.string.ads));
        adLabel.setTextSize(13.0f);
        adLabel.setTextColor(appContext.getResources().getColor(R.color.color_txt_test_flash));
        adLabel.setTypeface(adLabel.getTypeface(), Typeface.BOLD);
        adLabel.setPadding(0, FlashAlertActivity.dpToPx(appContext, labelSize), 0, FlashAlertActivity.dpToPx(appContext, 5));
        adLabel.setGravity(Gravity.CENTER);

        // Instantiate and configure the AdMob banner.
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        adMobBanner = new com.google.android.gms.ads.AdView(appContext);
        com.google.android.gms.ads.AdSize adSize = new com.google.android.gms.ads.AdSize(300, 250);
        adMobBanner.setAdSize(adSize);
        adMobBanner.setAdUnitId(adUnitId);
        adMobBanner.loadAd(request);

        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdClicked() {
                PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                int newCount = PrefsManager.getInstance(appContext).oldPrefs.getInt("number_click_ads", 0) + 1;
                prefsManager.editor.putInt("number_click_ads", newCount);
                prefsManager.editor.commit();
            }

            @Override
            public void onAdLoaded() {
                if (container != null) {
                    container.removeAllViews();
                }
                if (slot == 2) {
                    container.addView(divider);
                }
                if (labelSize != noLabel) {
                    container.addView(adLabel);
                }
                container.addView(adMobBanner);
            }
        });
    }

    // =========================================================================
    // BANNER – destroy
    // =========================================================================

    public void destroyBanner() {
        // Release the AdMob banner.
        if (adMobBanner != null) {
            adMobBanner.destroy();
            adMobBanner = null;
        }

        // Release the FAN banner.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
    }

    // =========================================================================
    // NATIVE – bind into 4 template slots
    // =========================================================================

    /**
     * Shows the native ad of a screen: the FAN ad when the slot's switch is on,
     * otherwise the AdMob ad.
     *
     * Screen 0, 1 and 3 use their own template slot; any other screen uses slot 2.
     */
    public void showNativeSlot(LinearLayout container, NativeAdLayout containerSlot, int screenId) {
        // The click guard runs before the ads flags, and it may write to preferences even when ads
        // are off.
        if (!checkClickLimits()) {
            return;
        }
        boolean ablsAds    = !adsDisabled;
        boolean showAdsAds = adsEnabled;

        if (!supportsAds || !ablsAds || !showAdsAds) {
            return;
        }

        int templateSlot;

        // Each screen has its own FAN switch. When the switch is off, the same template slot is
        // bound from AdMob instead.
        if (screenId == 0) {
            templateSlot = 0;
            if (nativeOffNotAdmob) {
                bindFbNative(container, containerSlot, templateSlot);
                return;
            }

        } else if (screenId == 1) {
            templateSlot = 1;
            if (nativeOn1NotAdmob) {
                bindFbNative(container, containerSlot, templateSlot);
                return;
            }

        } else if (screenId == 3) {
            templateSlot = 3;
            if (nativeOffNoPermissionNotAdmob) {
                bindFbNative(container, containerSlot, templateSlot);
                return;
            }

        } else {
            templateSlot = 2;
            if (nativeOn2NotAdmob) {
                bindFbNative(container, containerSlot, templateSlot);
                return;
            }
        }

        // Fall back to the AdMob template bind with the resolved slot index.
        bindUnifiedNative(container, containerSlot, templateSlot);
    }

    public void bindFbNative(LinearLayout screen, NativeAdLayout adLayout, int id) {
        if (screen == null || adLayout == null) return;
        // The containers are stored before the readiness checks, so a later load callback can
        // still find where to put the ad even if this bind returns early.
        nativeContainers[id] = screen;
        fbNativeLayouts[id] = adLayout;
        if (fbNativeAds[id] == null) return;
        if (!fbNativeAds[id].isAdLoaded()) return;
        if (fbNativeAds[id].isAdInvalidated()) return;

        // Both views are cleared only after an ad is known to be ready, so a screen keeps its old
        // content when no ad is available.
        screen.removeAllViews();
        adLayout.removeAllViews();

        if (supportsAds) {
            boolean isAblsAds = !adsDisabled;
            boolean isShowAdsAds = adsEnabled;

            if (isAblsAds && isShowAdsAds) {
                NativeAd nativeAd = fbNativeAds[id];
                nativeAd.unregisterView();

                // Inflate the Ad view.
                LayoutInflater inflater = LayoutInflater.from(appContext);
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adLayout, false);
                // Slot 0 is only attached while READ_PHONE_STATE is granted.
                if (id != 0 || androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
                    adLayout.addView(adView);
                }
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(appContext, nativeAd, adLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);

                // Slots 0 and 3 get the "Ads" label and the off-style button only when the
                // permission is granted and this is not the exit screen, or for slot 3 with the
                // permission denied and not the exit screen. Every other case returns before the
                // label.
                if (id == 0 || id == 3) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
                        if (isExitScreen) {
                            adLayout.setPadding(FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 10));
                            return;
                        }
                    } else {
                        if (isExitScreen || id != 3) {
                            return;
                        }
                        Log.d("checkValue1", id + "----");
                    }
                    TextView adLabel = new TextView(appContext);
                    LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    adLabel.setLayoutParams(labelLp);
                    adLabel.setText(appContext.getString(R.string.ads));
                    adLabel.setTextSize(13.0F);
                    adLabel.setTextColor(appContext.getResources().getColor(R.color.color_txt_test_flash));
                    adLabel.setTypeface(adLabel.getTypeface(), Typeface.BOLD);
                    adLabel.setPadding(0, FlashAlertActivity.dpToPx(appContext, 30), 0, FlashAlertActivity.dpToPx(appContext, 5));
                    adLabel.setGravity(Gravity.CENTER);
                    screen.addView(adLabel);
                    adLayout.setPadding(FlashAlertActivity.dpToPx(appContext, 10), 0, FlashAlertActivity.dpToPx(appContext, 10), 0);
                    nativeAdCallToAction.setBackground(appContext.getResources().getDrawable(R.drawable.bgr_btn_ads_off));
                    nativeAdCallToAction.setTextColor(appContext.getResources().getColor(R.color.default_color));
                } else if (id == 1 || id == 2)
                    adLayout.setPadding(FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 21));
            }
        }
    }

    public void bindUnifiedNative(LinearLayout screen, NativeAdLayout adLayout, int id) {
        if (screen == null || adLayout == null) return;
        nativeContainers[id] = screen;
        fbNativeLayouts[id] = adLayout;
        // Unlike the FAN bind, nothing here checks whether the AdMob ad is still valid. The only
        // check is that an ad object has been stored for the slot.
        if (admobNativeAds[id] == null) return;

        screen.removeAllViews();
        adLayout.removeAllViews();

        if (supportsAds) {
            boolean isAblsAds = !adsDisabled;
            boolean isShowAdsAds = adsEnabled;

            if (isAblsAds && isShowAdsAds) {
                // Slots 0 and 3 depend on READ_PHONE_STATE and the exit-screen flag.
                if (id == 0 || id == 3) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
                        if (isExitScreen) {
                            LinearLayout adContainer = (LinearLayout) LayoutInflater.from(appContext).inflate(R.layout.layout_native_exit_app, null);
                            UnifiedNativeAdView adView = adContainer.findViewById(R.id.ad_view);
                            new NativeAdViewHolder(adView).bindNativeAd(appContext, admobNativeAds[id]);
                            screen.addView(adContainer);
                            return;
                        }
                    } else if (isExitScreen || id != 3) {
                        return;
                    }
                    TextView textView = new TextView(appContext);
                    LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(labelLp);
                    textView.setText(appContext.getString(R.string.ads));
                    textView.setTextSize(13.0F);
                    textView.setTextColor(appContext.getResources().getColor(R.color.color_txt_test_flash));
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    textView.setPadding(0, FlashAlertActivity.dpToPx(appContext, 30), 0, FlashAlertActivity.dpToPx(appContext, 5));
                    textView.setGravity(Gravity.CENTER);
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(appContext).inflate(R.layout.ad_unified, null);
                    NativeAdViewHolder unifiedNativeAdViewHolder = new NativeAdViewHolder(adView);
                    unifiedNativeAdViewHolder.background = appContext.getResources().getDrawable(R.drawable.bgr_btn_ads_off);
                    unifiedNativeAdViewHolder.ctaColor = R.color.default_color;
                    unifiedNativeAdViewHolder.bindNativeAd(appContext, admobNativeAds[id]);
                    screen.addView(textView);
                    screen.addView(adView);
                    screen.setPadding(FlashAlertActivity.dpToPx(appContext, 10), 0, FlashAlertActivity.dpToPx(appContext, 10), 0);
                } else if (id == 1) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(appContext).inflate(R.layout.ad_unified, null);
                    new NativeAdViewHolder(adView).bindNativeAd(appContext, admobNativeAds[id]);
                    screen.addView(adView);
                    screen.setPadding(FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 12), FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 6));
                } else if (id == 2) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(appContext).inflate(R.layout.ad_unified, null);
                    new NativeAdViewHolder(adView).bindNativeAd(appContext, admobNativeAds[id]);
                    screen.addView(adView);
                    screen.setPadding(FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 12), FlashAlertActivity.dpToPx(appContext, 10), FlashAlertActivity.dpToPx(appContext, 6));
                }
            }
        }
    }

    public void destroyAll() {
        if (instance != null) {
            if (admobNativeAds != null)
                for (UnifiedNativeAd unifiedNativeAd : admobNativeAds) {
                    if (unifiedNativeAd != null) {
                        unifiedNativeAd.destroy();
                    }
                }
            // Banners are released here as well, so no separate destroyBanner call is needed
            // before destroyAll.
            destroyBanner();

            if (interstitialAds != null) {
                for (InterstitialAd interstitialAd : interstitialAds) {
                    if (interstitialAd != null)
                        interstitialAd.destroy();
                }

            }
            // Clearing the static reference makes the next getInstance build a fresh manager with
            // new empty arrays.
            instance = null;
        }
    }

    public void showInterstitialAt(final int slot, final Callback callback) {
        // true picks the FAN interstitial of this slot, false the AdMob one.
        boolean useFan = slot != splashInterstitialIndex;

        // Map each slot index to its switch.
        if      (slot == onOffInterstitialIndex)      { useFan = onOffInterstitialNotAdmob; }
        else if (slot == flashlightBackInterstitialIndex)       { useFan = flashlightBackInterstitialNotAdmob; }
        else if (slot == listAppBackInterstitialIndex)   { useFan = listAppBackInterstitialNotAdmob; }
        else if (slot == fakeCallBackInterstitialIndex)   { useFan = fakeCallBackInterstitialNotAdmob; }
        else if (slot == fakeCallCancelInterstitialIndex) { useFan = fakeCallCancelInterstitialNotAdmob; }
        else if (slot == textSpeakBack1InterstitialIndex)    { useFan = textSpeakBack1InterstitialNotAdmob; }
        else if (slot == textSpeakBack2InterstitialIndex)  { useFan = textSpeakBack2InterstitialNotAdmob; }
        else if (slot == advancedSettingsBackInterstitialIndex)   { useFan = advancedSettingsBackInterstitialNotAdmob; }
        else if (slot == typeBlinkInterstitialIndex)  { useFan = typeBlinkInterstitialNotAdmob; }
        else if (slot == selectBatteryInterstitialIndex)   { useFan = selectBatteryInterstitialNotAdmob; }
        else if (slot == selectFlashInterstitialIndex)    { useFan = selectFlashInterstitialNotAdmob; }
        else if (slot == textScrollInterstitialIndex) { useFan = textScrollInterstitialNotAdmob; }
        else if (slot == cancelPopupVipInterstitialIndex){ useFan = cancelPopupVipInterstitialNotAdmob; }
        else if (slot == cancelPopupFakeCallInterstitialIndex){ useFan = cancelPopupFakeCallInterstitialNotAdmob; }

        long now = Calendar.getInstance().getTime().getTime();
        // Seconds elapsed since the splash time mark.
        long timeSinceSplash = (now - SplashActivity.startTime) / 1000L;

        // Example with splashIntervalSeconds 60 and maxShowsBeforeReset 1: after one show within
        // 60 s of the splash mark, further calls close at once. From 60 s onward, the counter goes
        // back to 0 and the mark moves to now.
        if (timeSinceSplash >= splashIntervalSeconds || showCount >= maxShowsBeforeReset) {
            // Both parts of the outer test can be true at the same time. This inner test separates
            // "limit reached early", which skips the ad, from "interval passed", which resets.
            if (timeSinceSplash < splashIntervalSeconds) {
                // Show limit reached within the interval – skip silently.
                callback.onAdClosed();
                return;
            }

            // Refresh the remote config.
            if (remoteConfig != null) {
                remoteConfig = null;
                remoteConfig = fetchRemoteConfig();
            }

            // Reset the session counter and rearm the splash timer.
            showCount = 0;
            // Moving the shared splash mark affects every later caller that measures time from
            // SplashActivity.startTime.
            SplashActivity.startTime = now;
        }

        if (useFan) {
            // --- FAN path ----------------------------------------------------------
            try {
                long nowMillis     = Calendar.getInstance().getTime().getTime();
                long sinceLastShow = nowMillis - lastShownTime;

                // The elapsed milliseconds are divided by 1000 with integer division. Example:
                // 9999 ms gives 9, which is below the default 10, so the show is throttled.
                if (!checkClickLimits() || sinceLastShow / 1000 < interstitialIntervalSeconds) {
                    // Throttled – don't show again.
                    callback.onAdClosed();
                } else if (interstitialAds[slot] == null
                        || !interstitialAds[slot].isAdLoaded()
                        || interstitialAds[slot].isAdInvalidated()) {
                    // No fill yet – skip silently.
                    callback.onAdClosed();
                } else {
                    // The caller's callback is not run here. It is kept in pendingCallback and run
                    // by the FAN dismiss listener, so the caller resumes only after the ad closes.
                    pendingCallback = callback;
                    lastShownTime   = nowMillis;
                    interstitialAds[slot].show();
                    // showCount feeds the limit check above. It only rises on an actual show call,
                    // never on a skip.
                    showCount      += 1;
                    Log.d("kiemtra", "show fan " + slot);
                }
            } catch (Exception e) {
                callback.onAdClosed();
            }

        } else {
            // --- AdMob path --------------------------------------------------------
            try {
                if (checkClickLimits()) {
                    boolean adWasShown = false;
                    try {
                        long sinceLast = (Calendar.getInstance().getTime().getTime()
                                - lastShownTime) / 1000;

                        if (sinceLast >= interstitialIntervalSeconds) {
                            if (admobInterstitials[slot] != null && admobInterstitials[slot].isLoaded()) {
                                adWasShown = true;
                            }
                        }
                    } catch (Exception e) {
                        adWasShown = false;
                    }

                    if (adWasShown) {
                        // A successful show re-arms the single retry that the load-failure
                        // listener allows.
                        hasRetried = false;
                        // As on the FAN path, the callback waits in pendingCallback for the AdMob
                        // close listener instead of running now.
                        pendingCallback = callback;
                        admobInterstitials[slot].show();

                        showCount += 1;

                        // The count is read before it is incremented, so case 0 below logs the
                        // first show, case 1 the second and case 2 the third.
                        int numberShowInterstitial = PrefsManager.getInstance(appContext).oldPrefs.
                                getInt("num_show_interstitial", 0);
                        PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                        prefsManager.editor.putInt("num_show_interstitial", numberShowInterstitial + 1);
                        prefsManager.editor.commit();

                        long timeFirstOpen = PrefsManager.getInstance(appContext).oldPrefs.getLong("time_millis_first_open", 0);

                        // 24 * 60 * 60 * 1000 = 86,400,000 fits in an int, so this int product
                        // does not overflow before it is widened to long.
                        if (System.currentTimeMillis() <= timeFirstOpen + 24 * 60 * 60 * 1000) {

                            switch (numberShowInterstitial) {
                                case 0:
                                    AnalyticsTracker.getInstance(appContext).logEvent("show_one_interstitial_d1");
                                    break;

                                case 1:
                                    AnalyticsTracker.getInstance(appContext).logEvent("show_two_interstitial_d1");
                                    break;

                                case 2:
                                    AnalyticsTracker.getInstance(appContext).logEvent("show_three_interstitial_d1");
                                    break;

                                default:
                                    break;

                            }
                        }
                        Log.d("kiemtra", "show ads admob " + slot);
                        return;
                    } else {
                        // When no ad could be shown, a load for this slot is started. The code
                        // then falls through to run the callback right away, so the caller is
                        // never left waiting.
                        loadAdmobInterstitial(slot);
                    }
                }
                // This is also reached when the click limits block ads, so the callback always
                // runs once on every path that does not return early.
                callback.onAdClosed();
            } catch (Exception e) {
                callback.onAdClosed();
            }
        }
    }

    // =========================================================================
    // INTERSTITIAL – loading
    // =========================================================================

    public final void loadAdmobInterstitial(final int slot) {
        // A new request is sent only for a slot object that exists and is not loaded.
        // The isLoading check just below also skips a request while one is already running.
        if (admobInterstitials[slot] != null && !admobInterstitials[slot].isLoaded()) {
            if (!admobInterstitials[slot].isLoading()) {
                com.google.android.gms.ads.AdRequest interAdRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                admobInterstitials[slot].loadAd(interAdRequest);
                Log.d("kiemtra", "load ads admob " + slot);
            }

        }
    }

    public void loadAdmobInterstitial(final int slot, final String adUnit) {
        // With ads off for any reason, or no unit ID, nothing is loaded. The only effect is that
        // hasPendingShow is set.
        if (!supportsAds || adsDisabled || !adsEnabled || adUnit.equalsIgnoreCase("nothing"))
            hasPendingShow = true;
        else {
            if (admobInterstitials[slot] != null) {
                if (!canLoadAd) {
                    return;
                }
            } else {
                if (admobInterstitials[slot] != null) {
                    return;
                }
                // lastAdmobIndex stops the same index from being created twice in a row. Requests
                // for different indexes can each create their own object.
                if (slot == lastAdmobIndex) {
                    return;
                }
                if (adUnit.toLowerCase().equals("nothing")) {
                    return;
                }
                // The object is created and its listener attached only once per index. Later calls
                // for the index go straight to the single-argument load.
                lastAdmobIndex = slot;
                admobInterstitials[slot] = new com.google.android.gms.ads.InterstitialAd(appContext);
                admobInterstitials[slot].setAdUnitId(adUnit);
                admobInterstitials[slot].setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Log the failure and retry once.
                        Log.d("kiemtra", "load admob adError " + slot);
                        canLoadAd = true;
                        // A failed load is retried once. A second failure only sets
                        // hasPendingShow, until a successful show clears hasRetried.
                        if (!hasRetried) {
                            hasRetried = true;
                            loadAdmobInterstitial(slot);
                        } else {
                            hasPendingShow = true;
                        }
                    }
                    @Override
                    public void onAdLoaded() {
                        // Unlock the load-guard.
                        Log.d("kiemtra", "load admob suscess " + slot);
                        canLoadAd = true;
                        // splashAdLoaded becomes true only when the loaded unit is the one named by
                        // splashInterstitialId. showInterstitial clears it again.
                        splashAdLoaded = adUnit.equalsIgnoreCase(splashInterstitialId);
                    }

                    @Override
                    public void onAdClosed() {
                        // Interstitial dismissed – record the display time, then fire the deferred callback.
                        Date now          = Calendar.getInstance().getTime();
                        // The close time becomes the new reference for
                        // interstitialIntervalSeconds, so the spacing is counted from the
                        // dismissal, not from the show.
                        lastShownTime     = now.getTime();
                        if (pendingCallback != null) {
                            pendingCallback.onAdClosed();
                        }

                        // Pre-load the next interstitial if the load-guard permits.
                        if (canLoadAd) {
                            canLoadAd = false;
                            loadAdmobInterstitial(slot);
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Record the in-app click for click-limit tracking.
                        PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                        int newCount = PrefsManager.getInstance(appContext).oldPrefs.getInt("number_click_ads", 0) + 1;
                        prefsManager.editor.putInt("number_click_ads", newCount);
                        prefsManager.editor.commit();
                    }
                });
            }

            loadAdmobInterstitial(slot);
        }
    }

    public void loadFbInterstitial(final int slot, String adCode) {
        if (supportsAds) {
            boolean isAdb    = !adsDisabled;
            boolean isShowAds = adsEnabled;

            if (isAdb && isShowAds) {
                // canLoadAd is one flag shared by every index and by both networks, so a request
                // in flight on any slot blocks the reload of an existing slot.
                if (interstitialAds[slot] != null) {
                    // Skip while a load request is in flight.
                    if (!canLoadAd) {
                        return;
                    }
                } else {
                    if (interstitialAds[slot] != null) {
                        return;
                    }
                    if (slot == lastFbIndex) {
                        return;
                    }
                    if (adCode.toLowerCase().equals("nothing")) {
                        return;
                    }
                    // lastFbIndex has the same role for FAN that lastAdmobIndex has for AdMob.
                    lastFbIndex = slot;
                    interstitialAds[slot] = new InterstitialAd(appContext, adCode);
                }

                loadFbInterstitialAd(slot);
            }
        }
    }

    public void loadFbInterstitialAd(final int slot) {
        // A request goes out only when the slot is empty, not loaded or invalidated, so a ready ad
        // is never replaced.
        if (interstitialAds[slot] == null
                || !interstitialAds[slot].isAdLoaded()
                || interstitialAds[slot].isAdInvalidated()) {

            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Log.d("kiemtra", "load fan adError " + slot);
                    canLoadAd = true;
                }

                @Override
                public void onAdLoaded(Ad ignored) {
                    Log.d("kiemtra", "load fan suscess " + slot);
                    canLoadAd = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                    int newCount = PrefsManager.getInstance(appContext).oldPrefs.getInt("number_click_ads", 0) + 1;
                    prefsManager.editor.putInt("number_click_ads", newCount);
                    prefsManager.editor.commit();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // No-op; shows are tracked via showCount at the call site.
                }

                @Override
                public void onInterstitialDismissed(Ad ignored) {
                    // Fire whatever callback the caller registered before calling show.
                    if (pendingCallback != null) {
                        // pendingCallback is shared with the AdMob path and is not cleared, so the
                        // callback stored last is the one that runs.
                        pendingCallback.onAdClosed();
                    }
                    // Kick off a fresh load so the next show is instant if the guard allows.
                    if (canLoadAd) {
                        canLoadAd = false;
                        loadFbInterstitialAd(slot);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ignored) {
                    // No-op.
                }
            };

            // Kick off the async ad request.
            interstitialAds[slot].loadAd(
                    interstitialAds[slot].buildLoadAdConfig().withAdListener(adListener).build());
        }
    }

    // =========================================================================
    // NATIVE – loading
    // =========================================================================

    public void loadAdmobNative(final int slot, String adCode) {
        if (adCode.toLowerCase().equals("nothing")) {
            return;
        }
        Log.d("checkValue", "Native: " + slot +  "--" + adCode);
        VideoOptions videoOpts = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(videoOpts).build();
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(appContext, adCode);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The ad is only stored here. It shows up on screen only when a bind runs later,
                // or when the load listener below calls showNativeSlot because showNativeOnLoad is set.
                admobNativeAds[slot] = unifiedNativeAd;
            }
        };
        adLoaderBuilder.forUnifiedNativeAd(nativeAdLoadedListener);

        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLeftApplication() {
                // Record the in-app click for click-limit tracking.
                PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                int newCount = PrefsManager.getInstance(appContext).oldPrefs.getInt("number_click_ads", 0) + 1;
                prefsManager.editor.putInt("number_click_ads", newCount);
                prefsManager.editor.commit();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                Log.d("kiemtra", "error -- " + errorCode.getMessage());
            }

            @Override
            public void onAdLoaded() {
                if (showNativeOnLoad) {
                    Log.d("kiemtra","show native success--" + slot);
                    // slot is passed as the screen ID. Screens 0, 1 and 3 map to the template
                    // slot with the same number, and any other value maps to slot 2.
                    showNativeSlot(nativeContainers[slot], fbNativeLayouts[slot], slot);
                }
            }
        };
        adLoaderBuilder.withAdListener(adListener);
        adLoaderBuilder.withNativeAdOptions(options);
        AdLoader loader = adLoaderBuilder.build();
        adLoader = loader;
        // build() answers null when the SDK fails to build the loader: nothing is requested then
        if (loader == null) {
            return;
        }

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        // Spawn the async ad request; ad will be delivered via the listeners above.
        loader.loadAd(adRequest);
    }

    public void loadFbNative(final int slot, String adCode) {
        if (adCode.toLowerCase().equals("nothing")) {
            return;
        }
        // Each call replaces the NativeAd stored for the index, even when an earlier one is still
        // loading or loaded.
        fbNativeAds[slot] = new NativeAd(appContext, adCode);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("kiemtra", "adError--" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (showNativeOnLoad) {
                    Log.d("kiemtra","show native success--" + slot);
                    // The containers come from an earlier bind. If no bind has run for this index
                    // yet, they are null and the bind methods return at once.
                    showNativeSlot(nativeContainers[slot], fbNativeLayouts[slot], slot);
                }
                Log.d("kiemtra","load native success--" + slot);
            }

            @Override
            public void onAdClicked(Ad ignored) {
                // Record the in-app click for click-limit tracking.
                PrefsManager prefsManager = PrefsManager.getInstance(appContext);
                int newCount = PrefsManager.getInstance(appContext).oldPrefs.getInt("number_click_ads", 0) + 1;
                prefsManager.editor.putInt("number_click_ads", newCount);
                prefsManager.editor.commit();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Kick off the async native ad request.
        fbNativeAds[slot].loadAd(
                fbNativeAds[slot].buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    // =========================================================================
    // BANNER-AT-SLOT LOGIC
    // =========================================================================

    /**
     * Shows the banner of a slot: the FAN banner when the slot's switch is on,
     * otherwise the AdMob banner.
     *
     * @param templateSlot     the banner slot index.
     * @param banner           the LinearLayout to inject the banner into.
     * @param labelTopPadding  top padding (dp) of the "Ads" label; 0 hides the label.
     */
    public void showBanner(int templateSlot, LinearLayout banner, int labelTopPadding) {
        if (!checkClickLimits()) {
            return;
        }
        boolean isAblsAds      = !adsDisabled;
        boolean isShowAdsAds   = adsEnabled;

        if (!supportsAds || !isAblsAds || !isShowAdsAds) {
            return;
        }

        // Boolean switches for each banner slot.
        boolean showBannerB = bannerEnabledB;
        boolean showBannerC = bannerEnabledC;
        boolean showBannerD = bannerEnabledD;
        boolean showBannerE = bannerEnabledE;
        boolean showBannerF = bannerEnabledF;
        boolean showBannerG = bannerEnabledG;

        String adUnitId;

        // Slot 2 and every index not listed use bannerIdD and its switch.
        if (templateSlot == 0) {
            adUnitId = bannerIdB;
            if (showBannerB) {
                showFbBanner(banner, adUnitId, labelTopPadding, templateSlot);
                return;
            }
        } else if (templateSlot == 1) {
            adUnitId = bannerIdC;
            if (showBannerC) {
                showFbBanner(banner, adUnitId, labelTopPadding, templateSlot);
                return;
            }
        } else if (templateSlot == 3) {
            adUnitId = bannerIdE;
            if (showBannerE) {
                showFbBanner(banner, adUnitId, labelTopPadding, templateSlot);
                return;
            }
        } else if (templateSlot == 4) {
            adUnitId = bannerIdF;
            if (showBannerF) {
                showFbBanner(banner, adUnitId, labelTopPadding, templateSlot);
                return;
            }
        } else if (templateSlot == 5) {
            adUnitId = bannerIdG;
            if (showBannerG) {
                showFbBanner(banner, adUnitId, labelTopPadding, templateSlot);
                return;
            }
        } else {
            adUnitId = bannerIdD;
            if (showBannerD) {
                showFbBanner(banner, adUnitId, labelTopPadding, templateSlot);
                return;
            }
        }

        // On the AdMob fallback, the same adUnitId string chosen for the slot is passed, so each
        // slot uses one ID for both networks.
        showAdMobBanner(banner, adUnitId, labelTopPadding, templateSlot);
    }

    // =========================================================================
    // MISC
    // =========================================================================

    /**
     * Reads the remote config value for "is_show_update_new", or "false" when
     * it is empty.
     */
    public String isShowUpdateNew() {
        try {
            // Each call starts a new config fetch and reads the values that are active at that
            // moment, not the result of this fetch.
            FirebaseRemoteConfig rc = fetchRemoteConfig();
            if (!rc.getString("is_show_update_new").isEmpty()) {
                return rc.getString("is_show_update_new");
            }
        } catch (Exception e) {
            // Swallow; return default.
        }
        // An empty value or any exception gives the string "false", not a boolean.
        return "false";
    }

    /**
     * Returns the "link_youtube" value from the remote config, or "nothing" when
     * it is empty.
     */
    public String getYoutubeLink() {
        try {
            FirebaseRemoteConfig rc = fetchRemoteConfig();
            if (!rc.getString("link_youtube").isEmpty()) {
                return rc.getString("link_youtube");
            }
        } catch (Exception e) {
            // Return default.
        }
        // "nothing" matches the sentinel used for unset IDs elsewhere in this class.
        return "nothing";
    }

    /**
     * Returns the "is_check_permission_show_ads_inter_fc_tv" value from
     * the remote config, defaulting to "yes" when the key is absent or empty.
     */
    public String getPermissionFlag() {
        try {
            // This reads the instance kept in remoteConfig without starting a new fetch, and
            // returns "yes" while that instance is null.
            if (remoteConfig != null && !remoteConfig.getString("is_check_permission_show_ads_inter_fc_tv").isEmpty()) {
                return remoteConfig.getString("is_check_permission_show_ads_inter_fc_tv");
            }
        } catch (Exception e) {
            // Return default.
        }
        return "yes";
    }

    /**
     * Returns {@code true} when the remote long value "is_show_update" equals
     * 1111111111.
     */
    public boolean isShowUpdate() {
        try {
            // The active value wins, then the default; 0 when neither has it.
            long showUpdate = fetchRemoteConfig().getLong("is_show_update");

            // Only this exact long counts as true. Any other value, a missing value, or an
            // exception gives false.
            return showUpdate == 1111111111L;

        } catch (Exception ignored) {
            return false;
        }
    }

    // =========================================================================
    // INNER INTERFACE
    // =========================================================================

    public interface Callback {
        void onAdClosed();
    }
}
