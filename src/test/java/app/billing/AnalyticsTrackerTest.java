/*
 * Checks that building the other-guide activity logs the click_other_guide event. It reads the
 * LOGGED_EVENTS list that the FirebaseAnalytics class on the test path exposes.
 */
package app.billing;

import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welravio.oncallsmsforall.activity.GuideOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    /** Opening the other-guide screen logs its event by name. */
    @Test
    public void screenEventReachesAnalyticsByName() {
        // The ad and analytics singletons and the shared event list all keep state across tests,
        // so each is cleared before the activity is built.
        AdManager.instance = null;
        AnalyticsTracker.instance = null;
        AnalyticsTracker.analytics = null;
        FirebaseAnalytics.LOGGED_EVENTS.clear();
        Robolectric.buildActivity(GuideOtherActivity.class).setup();
        assertTrue(FirebaseAnalytics.LOGGED_EVENTS.toString(), FirebaseAnalytics.LOGGED_EVENTS.contains("click_other_guide"));
    }
}
