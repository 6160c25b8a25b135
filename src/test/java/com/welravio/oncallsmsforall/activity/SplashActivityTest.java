package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import app.billing.AppPreferences;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        addCamera(cameras, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(cameras, "1", CameraCharacteristics.LENS_FACING_FRONT);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
    }

    private static void addCamera(CameraManager cameras, String id, int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(c);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(cameras).addCamera(id, c);
    }

    /** J1: the first start does its bookkeeping and then opens the main screen. */
    @Test
    public void firstStartCountsTheLaunchFindsTheFlashCamerasAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int second = 0; second < 30 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(FlashAlertActivity.class.getName(), next.getComponent().getClassName());

        assertEquals(1, AppPreferences.getNumberGoHome(app));
        assertNotEquals(0L, PrefsManager.getInstance(app).oldPrefs.getLong("time_millis_first_open", 0L));
        assertEquals(0, AppPreferences.getIntPreference(app, "IdCameraBack", -100));
        assertEquals(1, AppPreferences.getIdCameraFront(app));
        assertEquals(0, AppPreferences.getFlashManager(app));
        List<String> seeded = new ArrayList<>();
        for (AppInfo info : new NotificationDatabase(app).getAllNotifications()) {
            seeded.add(info.packageName);
        }
        assertEquals(List.of("com.example.sms"), seeded);
    }
}
