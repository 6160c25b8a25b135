/*
 * Runs the splash activity under Robolectric and checks what it leaves behind. With nothing
 * fetched, it checks the ad manager's settings; when a splash interstitial never fills, it checks
 * that the main screen still starts. setUp clears the ad singleton, the static show count and the
 * splash start time, which would otherwise carry over between tests.
 */
package app.flash.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welravio.oncallsmsforall.activity.FlashAlertActivity;
import com.welravio.oncallsmsforall.activity.SplashActivity;
import com.welravio.oncallsmsforall.broadcast.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.AdManager;
import app.billing.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashProgressListenerTest {
    @Before
    public void setUp() {
        AdManager.instance = null;
        AdManager.showCount = 0;
        SplashActivity.startTime = 0;
    }

    /**
     * Advances virtual time one second per step, for up to 30 seconds. It returns the first
     * activity the splash starts, or null if none started in that span.
     */
    private static Intent runSplash(SplashActivity splash) {
        Intent next = null;
        for (int second = 0; second < 30 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    /** With nothing fetched, the splash's config step keeps AdManager's defaults and goes on to the main screen. */
    @Test
    public void nothingFetchedKeepsDefaults() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = runSplash(splash);
        AdManager ads = splash.adManager;

        // adShown is expected true even though every ad id is left at nothing and no interstitial
        // is loaded.
        assertTrue(splash.adShown);
        assertNotNull(next);
        assertEquals(FlashAlertActivity.class.getName(), next.getComponent().getClassName());
        // Expected defaults, with the string nothing marking an unset ad id. A change to a default
        // in AdManager has to be matched here.
        assertEquals("nothing", ads.splashInterstitialId);
        assertEquals(10, ads.splashInterstitialIndex);
        assertEquals(10, ads.flashlightBackInterstitialIndex);
        assertTrue(ads.flashlightBackInterstitialNotAdmob);
        assertEquals(60, ads.splashIntervalSeconds);
        assertEquals(1, ads.maxShowsBeforeReset);
        assertEquals(10, ads.interstitialIntervalSeconds);
        assertEquals(99, ads.splashInterstitialStart);
        assertEquals("nothing", ads.nativeOn1Id);
        assertEquals("nothing", ads.bannerIdG);
        assertEquals(100, ads.maxAdClicks);
        assertFalse(ads.adsDisabled);
        assertTrue(ads.adsEnabled);
        assertEquals("nothing", AppController.adClickStatus.adUnitId);
    }

    /** From the launch where the splash interstitial is due, a configured one that never fills still leads on. */
    @Test
    public void splashInterstitialThatNeverFillsGoesOn() {
        // 99 equals the default splashInterstitialStart checked in the test above, so this launch
        // counts as the one where the splash interstitial is due.
        AppPreferences.setIntPreference(RuntimeEnvironment.getApplication(), "NumberGoHome", 99);
        // The id is set on the shared instance before the splash is built, so the splash finds a
        // configured unit rather than nothing and tries to load it.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).splashInterstitialId = "splash-unit";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = runSplash(splash);

        // hasPendingShow is still true after the load that never fills. The next intent is still
        // the main screen, which shows that the splash does not wait on that ad forever.
        assertTrue(splash.adManager.hasPendingShow);
        assertNotNull(next);
        assertEquals(FlashAlertActivity.class.getName(), next.getComponent().getClassName());
    }
}
