/*
 * Robolectric test of the first app start. setUp registers a back camera "0" and a front camera
 * "1" and sets a default SMS package. The test then advances the main looper a second at a time
 * until the splash starts an activity. It then checks what the start left behind: the launch
 * count, the first-open time, the stored camera ids and flash manager, and the notification
 * database seeded with the default SMS app.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import app.billing.AppPreferences;
import app.billing.FlashCameras;
import app.billing.PrefsManager;
import app.database.NotificationDatabase;
import app.model.AppInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FlashCameras cameras = new FlashCameras(app);
        cameras.add("0", CameraCharacteristics.LENS_FACING_BACK);
        cameras.add("1", CameraCharacteristics.LENS_FACING_FRONT);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
    }

    /** J1: the first start does its bookkeeping and then opens the main screen. */
    @Test
    public void firstStartCountsTheLaunchFindsTheFlashCamerasAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 30 virtual seconds, one at a time, so the test does not depend on the exact splash
        // delay. The loop stops as soon as an intent appears.
        for (int second = 0; second < 30 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(FlashAlertActivity.class.getName(), next.getComponent().getClassName());

        assertEquals(1, AppPreferences.getNumberGoHome(app));
        assertNotEquals(0L, PrefsManager.getInstance(app).oldPrefs.getLong("time_millis_first_open", 0L));
        // -100 is only the fallback when the key is absent, so reading 0 proves the back camera id
        // was stored.
        assertEquals(0, AppPreferences.getIntPreference(app, "IdCameraBack", -100));
        assertEquals(1, AppPreferences.getIdCameraFront(app));
        assertEquals(0, AppPreferences.getFlashManager(app));
        List<String> seeded = new ArrayList<>();
        for (AppInfo info : new NotificationDatabase(app).getAllNotifications()) {
            seeded.add(info.packageName);
        }
        // The database must hold exactly one entry, the default SMS package set in setUp.
        assertEquals(List.of("com.example.sms"), seeded);
    }
}
