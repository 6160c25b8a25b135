/*
 * Opens each screen whose back control routes through an ad slot and checks that, with no ad
 * loaded, pressing back still finishes it. pressBack turns every failure into a message instead of
 * throwing. So one run reports each screen that stayed open or threw, and the test compares the
 * collected messages with an empty list.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.welravio.oncallsmsforall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.billing.AppPreferences;

/**
 * Each screen whose back control goes through an ad slot: with no ad filled, pressing back ends
 * in the continuation the slot was given, so the screen finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotBackTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The ad singleton, its show count and the splash start time are static and would
        // otherwise leak in from earlier tests.
        AdManager.instance = null;
        AdManager.showCount = 0;
        SplashActivity.startTime = 0;
        // Past the flashlight's threshold, with the custom-app pattern on and phone state granted,
        // so each back control takes its ad path.
        AppPreferences.setIntPreference(app, "NumberGoHome", 99);
        AppPreferences.setBooleanPreference(app, "CustomFlashApp", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * backId 0 means the system back press; any other value is the id of the view to click as the
     * back control.
     */
    private static String pressBack(Class<? extends Activity> type, int backId) {
        try {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ShadowLooper.idleMainLooper();
            if (backId == 0) {
                screen.onBackPressed();
            } else {
                screen.findViewById(backId).performClick();
            }
            ShadowLooper.idleMainLooper();
            // null marks success, and the test's removeIf drops these entries. A string names the
            // screen that stayed open.
            return screen.isFinishing() ? null : type.getSimpleName() + " stayed open";
        } catch (Throwable e) {
            return type.getSimpleName() + ": " + e;
        }
    }

    @Test
    public void backThroughEachAdSlotFinishesTheScreen() {
        List<String> faults = new ArrayList<>();
        faults.add(pressBack(FlashLightActivity.class, R.id.back));
        faults.add(pressBack(ListAppActivity.class, 0));
        faults.add(pressBack(CustomFlashAppActivity.class, R.id.back));
        faults.add(pressBack(TextToSpeakActivity.class, R.id.back));
        faults.add(pressBack(TextScrollSettingActivity.class, R.id.back));
        faults.add(pressBack(FakeCallSettingActivity.class, R.id.back));
        faults.add(pressBack(GuideTurnOffNotificationActivity.class, R.id.img_done));
        try {
            // The guide screen's back arrow is the toolbar's navigation ImageButton, which has no
            // id of its own, so every ImageButton child of the toolbar is clicked.
            GuideOtherActivity guide = Robolectric.buildActivity(GuideOtherActivity.class).setup().get();
            Toolbar toolbar = guide.findViewById(R.id.toolbar);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            if (!guide.isFinishing()) faults.add("GuideOtherActivity stayed open");
        } catch (Throwable e) {
            faults.add("GuideOtherActivity: " + e);
        }
        // Only failure messages remain, so a failing assertion prints each screen that misbehaved
        // along with its exception.
        faults.removeIf(f -> f == null);
        assertEquals(new ArrayList<String>(), faults);
    }
}
