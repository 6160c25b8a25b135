/*
 * Robolectric tests for the flashlight screen and the screen-colour light it opens. They drive
 * real clicks and touches, then read the torch state from the shadow CameraManager for camera "0"
 * and the rising flashes counter of the FlashCameras helper made in setUp. Blinking involves
 * worker threads, so most tests advance time with run(), which alternates real sleeps with
 * main-looper idling. The SOS step test idles only the looper, to show each step is a posted
 * message. Several tests leave the screen by back press or by lifecycle teardown, then check that
 * nothing keeps lighting.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import app.billing.FlashCameras;
import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.utility.ColorSeekBar;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {
    private Context context;
    private CameraManager cameras;
    private FlashCameras torch;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // These SOS fields are static, so they carry over between tests in the same JVM. Zeroing
        // them gives each test the same starting step.
        FlashLightActivity.sosInterval = 0;
        FlashLightActivity.sosStep = 0;
        torch = new FlashCameras(context, "0");
        // torch() reads the torch mode through this manager's shadow, so both must come from the
        // same FlashCameras instance.
        cameras = torch.manager;
    }

    /** Lets the main looper and the flash worker threads run side by side for a while. */
    private static void run(long millis) throws InterruptedException {
        // Each 20 ms slice first sleeps for real, so worker threads make progress, then moves the
        // main looper's clock by the same 20 ms so delayed posts due in that slice run. A millis
        // that is not a multiple of 20 rounds up, e.g. run(30) does two slices, 40 ms.
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private boolean torch() {
        return shadowOf(cameras).getTorchMode("0");
    }

    /**
     * Opens the screen the way a user does, from the main screen's flashlight button. It checks
     * the started intent targets FlashLightActivity and builds the screen from that intent, so any
     * extras carry over.
     */
    private FlashLightActivity openFromMainScreen() throws InterruptedException {
        FlashAlertActivity main = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        main.findViewById(R.id.flashlight).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FlashLightActivity.class.getName(), next.getComponent().getClassName());
        FlashLightActivity screen = Robolectric.buildActivity(FlashLightActivity.class, next).setup().get();
        // 600 ms gives the screen time to light the torch after opening, which the first test
        // asserts right away.
        run(600);
        return screen;
    }

    @Test
    public void torchButtonTurnsTheFlashOffAndOn() throws Exception {
        FlashLightActivity screen = openFromMainScreen();
        assertTrue(torch()); // the screen lights the torch as it opens
        screen.findViewById(R.id.ic_flash).performClick();
        assertFalse(torch());
        screen.findViewById(R.id.ic_flash).performClick();
        assertTrue(torch());
        screen.onBackPressed();
        assertFalse(torch());
    }

    @Test
    public void leavingAtOnceLeavesTheTorchOff() throws Exception {
        // The screen runs its whole lifecycle before any time passes. A flashes count of 0 one
        // second later shows no pending toggle fired after destroy.
        Robolectric.buildActivity(FlashLightActivity.class).setup().pause().stop().destroy();
        run(1000);
        assertEquals(0, torch.flashes);
    }

    @Test
    public void sosAndStrobeBlinkAndStopWhenTheScreenIsLeft() throws Exception {
        FlashLightActivity screen = openFromMainScreen();
        screen.findViewById(R.id.sos).performClick();
        // Zeroing the counter after the click means only blinks from SOS mode are counted.
        torch.flashes = 0;
        run(2900); // back between two steps, while no toggle is on its way
        assertTrue(torch.flashes >= 3);
        screen.onBackPressed();
        run(1500);
        assertFalse(torch());
        // The count is sampled once the torch is off. An unchanged count 1500 ms later shows no
        // worker is still toggling.
        int seen = torch.flashes;
        run(1500);
        assertEquals(seen, torch.flashes);

        // A second screen, built without an intent, checks the same stop rule for the speed set on
        // the flashSOS bar.
        screen = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        run(600);
        ((SeekBar) screen.findViewById(R.id.flashSOS)).setProgress(8); // 200 ms on, 200 ms off
        screen.findViewById(R.id.sos).performClick();
        torch.flashes = 0;
        run(2000);
        assertTrue(torch.flashes >= 3);
        screen.onBackPressed();
        run(1000);
        assertFalse(torch());
        seen = torch.flashes;
        run(1000);
        assertEquals(seen, torch.flashes);
    }

    @Test
    public void sosRoundTakesItsStepsOnTheHandlerAndStartsOver() {
        // No run() here, so any work done by worker threads cannot advance sosStep. Only messages
        // on the main looper move the round forward.
        FlashLightActivity screen = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        screen.findViewById(R.id.sos).performClick();
        long start = System.nanoTime();
        // steps 0-4 200 ms, 5 1200, 6-11 200, 12 700, 13 800, 14 700, 15 800, 16 700: step 17 at 7100 ms
        ShadowLooper.idleMainLooper(7500, TimeUnit.MILLISECONDS);
        // At 7500 ms the round has passed its last step and wrapped to 0. Another 100 ms brings
        // the next step, so the counter reads 1.
        assertEquals(0, FlashLightActivity.sosStep);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, FlashLightActivity.sosStep);
        // idleMainLooper moves a virtual clock. Staying under one real second while 7.6 virtual
        // seconds pass shows the steps are delayed messages, not sleeps.
        assertTrue("the main thread never sleeps", System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(1000));
        screen.onBackPressed();
    }

    @Test
    public void screenLightColourAndBrightnessBars() throws Exception {
        FlashLightActivity light = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        light.findViewById(R.id.screen_blink).performClick();
        Intent next = shadowOf(light).getNextStartedActivity();
        assertEquals(ScreenColorActivity.class.getName(), next.getComponent().getClassName());
        light.onBackPressed();

        org.robolectric.android.controller.ActivityController<ScreenColorActivity> controller =
                Robolectric.buildActivity(ScreenColorActivity.class, next).setup();
        ScreenColorActivity screen = controller.get();
        // Laying the window out at 720 by 1280 gives the bars a real width. touch() places its x
        // from getWidth(), which is 0 before layout.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        // The last entry of material_colors is the colour expected at the far right of the colour
        // bar.
        TypedArray colours = context.getResources().obtainTypedArray(R.array.material_colors);
        int last = colours.getColor(colours.length() - 1, 0);
        colours.recycle();
        touch(screen.colorSeekBar, 1f);
        assertEquals(last, ((ColorDrawable) screen.mainLayout.getBackground()).getColor());
        touch(screen.colorSeekBar, 0.5f);
        // Touching the middle must choose a different colour, so the bar is not stuck on one
        // value.
        assertNotEquals(last, ((ColorDrawable) screen.mainLayout.getBackground()).getColor());

        touch(screen.brightnessSeekBar, 0.3f); // the bar is inverted: 30 % along is 0.7
        assertEquals(0.7f, screen.getWindow().getAttributes().screenBrightness, 0.02f);
        touch(screen.brightnessSeekBar, 0f);
        // The left end of the inverted brightness bar gives full brightness, 1.0.
        assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0.02f);

        screen.screenBlinkIcon.performClick(); // the colour cycle runs until the screen is gone
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After 300 ms the blink runnable is still queued, so the cycle repeats itself. After
        // destroy it must be removed.
        assertTrue(screen.handler.hasCallbacks(screen.screenBlinkRunnable));
        controller.pause().stop().destroy();
        assertFalse(screen.handler.hasCallbacks(screen.screenBlinkRunnable));
    }

    /**
     * x starts as the left padding plus the track width times fraction, then is clamped to [1,
     * width - 1]. With width 720, paddings 20 and fraction 0.3, x = 20 + 680 × 0.3 = 224.
     */
    private static void touch(ColorSeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        x = Math.max(1, Math.min(bar.getWidth() - 1, x));
        // the bar runs between the thumb radii, so the ends are reached by touching past them
        if (fraction == 0f) x = 0;
        if (fraction == 1f) x = bar.getWidth();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time, at mid height, act as a single tap on the
        // bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }
}
