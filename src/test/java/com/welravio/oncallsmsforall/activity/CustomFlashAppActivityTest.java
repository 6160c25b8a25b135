/*
 * Tests the custom flash pattern screen. It covers saving the blink type and delays, the warning
 * when leaving with unsaved changes, and the test button's torch blinking, which pauses while the
 * screen is out of view. FlashCameras in setUp registers one flash camera with id 0 and counts
 * each time its torch turns on, so the blink checks have something to count.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.widget.SeekBar;
import android.widget.TextView;
import app.billing.AppPreferences;
import app.billing.FlashCameras;
import com.welravio.oncallsmsforall.R;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomFlashAppActivityTest {
    private Context context;
    private CameraManager cameras;
    private FlashCameras torch;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        torch = new FlashCameras(context, "0");
        cameras = torch.manager;
    }

    /**
     * Reaches the screen the way a user does: it clicks the main screen's entry, checks the
     * started intent's target, and builds the screen from that intent.
     */
    private CustomFlashAppActivity openFromMainScreen() {
        FlashAlertActivity main = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        main.findViewById(R.id.custom_flash_app).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomFlashAppActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CustomFlashAppActivity.class, next).setup().get();
    }

    /**
     * The toast uses a custom view, so its text is read from that view's txt child and not from
     * the toast itself.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt)).getText().toString();
    }

    @Test
    public void savingWritesThePatternAndLeavingUnsavedWarns() {
        CustomFlashAppActivity screen = openFromMainScreen();
        screen.findViewById(R.id.isCustomFlash).performClick();
        assertTrue(AppPreferences.isCustomFlashApp(context));

        // stop-break chosen in the type dialog, then 1000 ms on the bar, then saved
        screen.findViewById(R.id.typeFlashBlink).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.stopBreak).performClick();
        dialog.findViewById(R.id.ok).performClick();
        ((SeekBar) screen.findViewById(R.id.timeSleep)).setProgress(10);
        screen.findViewById(R.id.stop).performClick();
        // With stop-break chosen, the custom type reads back false. Bar progress 10 is saved as a
        // sound delay of 1000 ms, 100 ms per step.
        assertFalse(AppPreferences.isCustomFlashAppType(context));
        assertEquals(1000, AppPreferences.getSleepFlashSoundDelay(context));
        // The camera delay is expected at 350 after this save, untouched by the bar.
        assertEquals(350, AppPreferences.getSleepFlashCameraDelay(context));
        assertEquals(context.getString(R.string.toast_save_success), toastText());

        // Right after a save, back finishes the screen at once and shows no unsaved warning.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertFalse(ShadowToast.showedToast(context.getString(R.string.toast_do_not_save)));

        // A fresh screen reads the saved 1000 into its label. Moving the bar to 20 then leaves an
        // unsaved change, so back shows the warning and the stored delay stays 1000.
        CustomFlashAppActivity again = Robolectric.buildActivity(CustomFlashAppActivity.class).setup().get();
        assertEquals("1000", ((TextView) again.findViewById(R.id.timeflashOff)).getText().toString());
        ((SeekBar) again.findViewById(R.id.timeSleep)).setProgress(20);
        again.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(context.getString(R.string.toast_do_not_save)));
        assertEquals(1000, AppPreferences.getSleepFlashSoundDelay(context));
    }

    /**
     * Sleeps in real time and advances the looper by the same 50 ms, so threads and main-looper
     * callbacks both move on. For 1000 ms that is 20 steps; any remainder under 50 ms is dropped.
     */
    private static void blinkFor(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void testRunBlinksTheTorchAndStopsWithItOff() throws Exception {
        AppPreferences.setBooleanPreference(context, "CustomFlashApp", true);
        org.robolectric.android.controller.ActivityController<CustomFlashAppActivity> controller =
                Robolectric.buildActivity(CustomFlashAppActivity.class).setup();
        CustomFlashAppActivity screen = controller.get();
        screen.findViewById(R.id.test).performClick();
        blinkFor(1000);
        // At least two torch-on events within one second shows repeated blinking, not a single
        // flash.
        assertTrue(torch.flashes >= 2);

        controller.pause().stop(); // home: the demo holds off until the screen is back
        // Half a second of real time lets a blink already under way finish before the count is
        // taken. The count must then stay flat while the screen is stopped.
        Thread.sleep(500);
        int seen = torch.flashes;
        blinkFor(1000);
        assertEquals(seen, torch.flashes);
        controller.start().resume();
        blinkFor(1000);
        // After resume, blinking picks up again, adding at least two flashes in a second.
        assertTrue(torch.flashes >= seen + 2);

        // Back ends the demo. Once real and virtual time pass, the torch must be off, and at most
        // one flash already under way may still be counted.
        screen.onBackPressed();
        seen = torch.flashes;
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(torch.flashes <= seen + 1);
    }
}
