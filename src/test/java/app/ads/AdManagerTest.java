package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;

import com.welravio.oncallsmsforall.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.billing.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Context context;
    private int continued;
    private final AdManager.Callback goOn = new AdManager.Callback() {
        @Override
        public void onAdClosed() {
            continued++;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AdManager.instance = null;
        AdManager.showCount = 0;
        SplashActivity.startTime = 0;
        continued = 0;
    }

    /** A configured slot whose ad never fills: the load fails (once retried) and each show goes on once. */
    @Test
    public void showingASlotWithNothingLoadedGoesOn() {
        AdManager ads = AdManager.getInstance(context);
        ads.adsEnabled = true;
        ads.splashInterstitialId = "splash-unit";
        ads.flashlightBackInterstitialIndex = 3;
        ads.flashlightBackInterstitialNotAdmob = false;
        ads.loadAdmobInterstitial(ads.splashInterstitialIndex, ads.splashInterstitialId);
        ads.loadAdmobInterstitial(ads.flashlightBackInterstitialIndex, "screen-unit");
        ShadowLooper.idleMainLooper();
        assertTrue(ads.hasPendingShow);

        ads.showInterstitial(goOn);
        assertEquals(1, continued);
        ads.showInterstitialAt(ads.flashlightBackInterstitialIndex, goOn);
        assertEquals(2, continued);
        // The show limit of the session is reached only by shown ads, so the next slot goes on too.
        ads.showInterstitialAt(ads.listAppBackInterstitialIndex, goOn);
        assertEquals(3, continued);
    }

    /** Within the session, once the show limit is reached, a slot goes on without an ad. */
    @Test
    public void sessionLimitGoesOnWithoutAd() {
        AdManager ads = AdManager.getInstance(context);
        SplashActivity.startTime = System.currentTimeMillis();
        AdManager.showCount = ads.maxShowsBeforeReset;
        ads.showInterstitialAt(ads.textScrollInterstitialIndex, goOn);
        assertEquals(1, continued);
        assertEquals(ads.maxShowsBeforeReset, AdManager.showCount);
    }

    /** A premium user gets no ad request and no banner, and each "show, then go on" goes on. */
    @Test
    public void premiumUserIsShownNothing() {
        AppPreferences.setBooleanPreference(context, "IsPremium", true);
        AdManager ads = AdManager.getInstance(context);
        ads.adsEnabled = true;
        ads.splashInterstitialId = "splash-unit";
        ads.bannerIdC = "banner-unit";
        ads.loadAdmobInterstitial(ads.splashInterstitialIndex, ads.splashInterstitialId);
        ads.loadFbInterstitial(ads.textSpeakBack1InterstitialIndex, "screen-unit");
        LinearLayout banner = new LinearLayout(context);
        ads.showBanner(1, banner, 20);

        ads.showInterstitial(goOn);
        ads.showInterstitialAt(ads.textSpeakBack1InterstitialIndex, goOn);

        assertEquals(2, continued);
        assertNull(ads.admobInterstitials[ads.splashInterstitialIndex]);
        assertNull(ads.interstitialAds[ads.textSpeakBack1InterstitialIndex]);
        assertNull(ads.fbBanner);
        assertEquals(0, banner.getPaddingTop());
        assertFalse(ads.supportsAds);
    }
}
