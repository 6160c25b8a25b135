/*
 * Drives the flash-alert main screen under Robolectric and checks what reaches shared preferences,
 * started and stopped services, dialogs and the torch. Each test builds a fresh activity. setUp
 * resets the ad singleton, reports a camera flash and registers back and front cameras "0" and
 * "1". The startOn helper grants the phone-state permission and stores the alerts as on before
 * building, so those tests skip the permission flow and open with the settings showing. Dialog
 * tests tap a control and then idle the main looper, because dismissal and label updates arrive as
 * posted work.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import app.ads.AdManager;
import app.billing.AppPreferences;
import app.billing.FlashCameras;
import app.billing.FlashManager;
import com.karumi.dexter.DexterActivity;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.service.NotificationService;
import com.welravio.oncallsmsforall.service.RestarterService;
import com.welravio.oncallsmsforall.view.PermissionCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlashAlertActivityTest {
    private Application app;
    /**
     * Camera service that the FlashCameras helper sets up with ids "0" and "1"; its shadow's torch
     * mode shows whether the activity really lit the back camera.
     */
    private CameraManager cameras;

    /**
     * Runs before every test, so preferences written here override values left by a previous test
     * in the same application.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the shared ad-manager singleton so one test's ad state cannot leak into the next.
        AdManager.instance = null;
        // Without the flash feature reported, the activity would treat the device as having no
        // flash and the torch assertions could not pass.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        cameras = new FlashCameras(app, "0", "1").manager;
        // Maps the stored back and front camera ids onto the camera ids "0" and "1" registered
        // above; the camera-choice test later overwrites the front id to simulate a missing front
        // flash.
        AppPreferences.setIntPreference(app, "IdCameraBack", 0);
        AppPreferences.setIntPreference(app, "IdCameraFront", 1);
    }

    /** The main screen with the flash alerts already on (settings shown). */
    private FlashAlertActivity startOn() {
        // Granting first and storing the flag as on means the activity builds straight into its
        // settings state without launching the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppPreferences.setBooleanPreference(app, "IsOnFlash", true);
        FlashAlertActivity activity = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        // Runs work the activity posted during creation so views are filled before the test reads
        // them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Clicks a dialog control by id and drains the main looper so any posted dismissal or
     * preference write has finished before assertions.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** J2: on asks for the phone state through Dexter, then starts the service (RestarterService in
     * restarting mode); off stops both. */
    @Test
    public void masterSwitchAsksThePermissionStartsTheServiceAndOffStopsBoth() {
        FlashAlertActivity activity = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        // The flag is asserted right after the click, before any grant, so turning on stores the
        // preference first and only then asks for the permission.
        activity.allNotificationSwitch.performClick();
        assertTrue(AppPreferences.isOnFlash(app));
        // The permission request runs as a separate activity; its intent is captured here so it
        // can be built by hand below.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Building the request activity with the captured intent, after the grant, is what
        // delivers the granted callback to the main screen.
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no service started after the grant", started);
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertNotNull(activity.guideTutorial);

        // With the alerts on, a second click turns them off; the stops are read in order, so the
        // restarter service is expected to stop before the notification service.
        activity.allNotificationSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RestarterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(AppPreferences.isOnFlash(app));

        // With the restarting mode stored as enabled and the permission already granted, turning
        // on starts the restarter service rather than the notification service.
        AppPreferences.setBooleanPreference(app, "enabled_restarting_service", true);
        activity.allNotificationSwitch.performClick();
        assertEquals(RestarterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** J2: the grant shows the guide without holding the main thread while the flash blinks. */
    @Test
    public void grantDoesNotHoldTheMainThread() throws Exception {
        FlashAlertActivity activity = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        // Wall-clock time around the grant callback; a callback that waited on the blink loop on
        // the calling thread would run past the one-second limit.
        long start = System.nanoTime();
        new PermissionCallback(activity).onPermissionGranted(PermissionGrantedResponse.from(Manifest.permission.READ_PHONE_STATE));
        long millis = (System.nanoTime() - start) / 1_000_000;
        assertTrue("the grant held the main thread for " + millis + " ms", millis < 1000);
        assertNotNull(activity.guideTutorial);
        // the blink thread runs about 1.1 s: let it end before the next test
        Thread.sleep(1200);
    }

    /**
     * Turns the switch on and builds the permission request activity without granting anything,
     * leaving a request open for the deny helper to answer.
     */
    private DexterActivity askPhoneState(FlashAlertActivity activity) {
        activity.allNotificationSwitch.performClick();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowLooper.idleMainLooper();
        return request;
    }

    private static void deny(DexterActivity request) {
        // Feeds a denied result for the phone-state permission straight into the request, as the
        // system would after the user refuses.
        request.onRequestPermissionsResult(42, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
    }

    /** J2: a denial turns the flash alerts back off; one the system answers at once leads to settings. */
    @Test
    public void deniedPermissionTurnsTheSwitchOffOrLeadsToSettings() {
        FlashAlertActivity activity = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        DexterActivity request = askPhoneState(activity);
        // The one-second pause before denying makes this denial count as the user's answer; the
        // second request below is denied at once and takes the other branch.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        deny(request);
        // A user denial must undo the switch: flag off, switch unchecked and still clickable, and
        // no service started.
        assertFalse(AppPreferences.isOnFlash(app));
        assertFalse(activity.allNotificationSwitch.isChecked());
        assertTrue(activity.allNotificationSwitch.isClickable());
        assertEquals(null, shadowOf(app).getNextStartedService());

        deny(askPhoneState(activity));
        // The immediate denial opens a dialog whose button leads to the app's system settings
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.gotosetting).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings screen is opened for a result, with the request code the activity uses for
        // it.
        assertEquals(2904, settings.requestCode);
    }

    /** J5: the "when not to blink" rules are saved from their controls. */
    @Test
    public void whenNotToBlinkRulesAreSaved() {
        FlashAlertActivity activity = startOn();
        // One click on each switch: the first three are expected to start checked and the screen
        // switch unchecked, since the asserts below read false, false, false and true.
        activity.toneSwitch.performClick();
        activity.vibrateSwitch.performClick();
        activity.silentSwitch.performClick();
        activity.screenSwitch.performClick();
        assertFalse(AppPreferences.isOffFlashRingerNormal(app));
        assertFalse(AppPreferences.isOffFlashRingerVibrate(app));
        assertFalse(AppPreferences.isOffFlashRingerSilent(app));
        assertTrue(AppPreferences.isOffFlashWhenUseDevice(app));

        // Turns on the quiet-hours rule, which enables the start-time row used next.
        activity.notDisturbSwitch.performClick();
        assertTrue(AppPreferences.isTimeOffFlash(app));
        activity.starTimeLayout.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 7:05 is saved unpadded as "7,5" but shown zero-padded as "07:05".
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("7,5", AppPreferences.getStartOffFlashTime(app));
        assertEquals("07:05", activity.timeStar.getText().toString());

        activity.findViewById(R.id.selectBattery).performClick();
        Dialog battery = ShadowDialog.getLatestDialog();
        ((SeekBar) battery.findViewById(R.id.select)).setProgress(8);
        // Slider progress 8 must save a battery level of 40 and show it as "40%".
        click(battery, R.id.ok);
        assertEquals(40, AppPreferences.getBatteryLevel(app));
        assertEquals("40%", activity.txtBattery.getText().toString());

        activity.findViewById(R.id.selectBattery).performClick();
        battery = ShadowDialog.getLatestDialog();
        ((SeekBar) battery.findViewById(R.id.select)).setProgress(2);
        // Cancel after moving the slider to 2 must close the dialog and leave the saved level at
        // 40.
        click(battery, R.id.cancel);
        assertFalse(battery.isShowing());
        assertEquals(40, AppPreferences.getBatteryLevel(app));
    }

    /** J6: the blink type picks the keys a slider saves to; reset writes that type's defaults. */
    @Test
    public void blinkSettingsFollowTheChosenType() {
        FlashAlertActivity activity = startOn();
        activity.findViewById(R.id.typeFlashBlink).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        ((RadioButton) type.findViewById(R.id.stopBreak)).setChecked(true);
        // Choosing the stop-break radio button stores blink type 1 and switches the off-time label
        // to that type's value, 750.
        click(type, R.id.ok);
        assertEquals(1, AppPreferences.getBlinkFlashType(app));
        assertEquals("750", activity.timeFlashOff.getText().toString());

        activity.flashOffSeekBar.setProgress(20);
        // Calling the listener by hand stands in for the user lifting their finger; the slider's
        // value is only saved on that event.
        activity.onStopTrackingTouch(activity.flashOffSeekBar);
        // Progress 20 saves 500 under the stop-break key while the continuity off-time stays at
        // 350, so with this type the slider writes only the stop-break key.
        assertEquals(500, AppPreferences.getFlashStopBreakDelay(app));
        assertEquals(350, AppPreferences.getOffFlashContinuityTime(app));

        activity.resetButton.performClick();
        // Reset finishes on the looper, so 20 ms of looper time is run before the defaults are
        // read.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(750, AppPreferences.getFlashStopBreakDelay(app));
        assertEquals(2, AppPreferences.getCountBlinkFlashStopBreak(app));
        // After reset the stop-break defaults are 750 ms and a count of 2, and the slider goes
        // back to progress 15, which shows as "750".
        assertEquals(15, activity.flashOffSeekBar.getProgress());
        assertEquals("750", activity.timeFlashOff.getText().toString());
    }

    /** J6: the demo blinks the torch; Cancel stops it with the torch off. */
    @Test
    public void demoBlinksTheTorchAndCancelLeavesItOff() throws Exception {
        FlashAlertActivity activity = startOn();
        activity.findViewById(R.id.demo).performClick();
        boolean sawOn = false;
        // The demo blinks on its own thread in real time, so the test alternates 5 ms of looper
        // time with 5 ms of sleep, up to 1000 rounds, until torch "0" is seen lit.
        for (int i = 0; i < 1000 && !sawOn; i++) {
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            sawOn = shadowOf(cameras).getTorchMode("0");
        }
        assertTrue("the demo never lit the torch", sawOn);
        // Cancel must end the demo and leave the torch off even if it stopped in the middle of a
        // lit step.
        activity.findViewById(R.id.cancel).performClick();
        // the demo thread ends its current step in real time: wait for it, up to 5 s
        for (int i = 0; i < 100 && (activity.demoRunning || shadowOf(cameras).getTorchMode("0")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // An extra wait and a second of looper time after the loop catch a late step that could
        // light the torch again after the loop saw it off.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(activity.demoRunning);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    /** J6: the which-camera dialog stores the chosen camera id; no front flash shows an error. */
    @Test
    public void whichCameraDialogStoresTheChosenCamera() {
        FlashAlertActivity activity = startOn();
        activity.findViewById(R.id.flash_manager).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.front)).setChecked(true);
        // Choosing the front camera while it has an id stores flash manager 1 and shows the
        // front-flash description.
        click(dialog, R.id.ok);
        assertEquals(1, AppPreferences.getFlashManager(app));
        assertEquals(app.getString(R.string.content_check_front_flash), activity.contentFlashManager.getText().toString());

        // Writing -100 as the front camera id, and resetting the choice to 0, sets up the case
        // where the front camera has no flash.
        AppPreferences.setIntPreference(app, "IdCameraFront", -100);
        AppPreferences.setIntPreference(app, "FlashManager", 0);
        activity.findViewById(R.id.flash_manager).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.front)).setChecked(true);
        click(dialog, R.id.ok);
        // The front choice is refused: the stored choice stays 0 and the latest dialog shown has a
        // cancel button.
        assertEquals(0, AppPreferences.getFlashManager(app));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
    }
}
