/*
 * Checks which camera torches the flash controller drives, depending on the integer stored under
 * the FlashManager preference before init. setUp registers two flash cameras, ids 0 and 1, through
 * FlashCameras. FlashCameras also clears the flash singletons, so each test's init reads its own
 * stored value.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashManagerTest {
    private Context context;
    private CameraManager cameras;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        cameras = new FlashCameras(context, "0", "1").manager;
    }

    @Test
    public void torchFollowsTheStoredCameraId() throws Exception {
        // Stored value 1 selects the camera whose id is "1", and torch mode is checked on that
        // camera only.
        AppPreferences.setIntPreference(context, "FlashManager", 1);
        FlashManager manager = FlashManager.getInstance();
        manager.init(context);

        manager.flashController.turnOn();
        assertTrue(manager.isFlashOn());
        assertTrue(shadowOf(cameras).getTorchMode("1"));

        manager.flashController.turnOff();
        assertFalse(manager.isFlashOn());
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }

    @Test
    public void idTwoDrivesEveryFlashCamera() throws Exception {
        // No camera has id 2 here, yet turnOn lights both 0 and 1. So the value 2 means every
        // flash camera, not a camera id.
        AppPreferences.setIntPreference(context, "FlashManager", 2);
        FlashManager manager = FlashManager.getInstance();
        manager.init(context);

        manager.flashController.turnOn();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(shadowOf(cameras).getTorchMode("1"));

        manager.flashController.turnOff();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }
}
