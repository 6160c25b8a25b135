package app.billing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Test helper: flash cameras on Robolectric's camera manager, with a count of the times the torch
 * was switched on. It resets the flash singletons, which keep their state between tests.
 */
public class FlashCameras extends CameraManager.TorchCallback {
    public final CameraManager manager;
    public int flashes;

    public FlashCameras(Context context, String... ids) {
        Camera2FlashController.cameraManager = null;
        FlashManager.instance = null;
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        for (String id : ids) {
            add(id, null);
        }
        manager.registerTorchCallback(this, null);
    }

    /** Adds a camera with a flash; facing may be null. */
    public void add(String id, Integer facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        if (facing != null) {
            shadow.set(CameraCharacteristics.LENS_FACING, facing);
        }
        shadowOf(manager).addCamera(id, characteristics);
    }

    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        if (enabled) {
            flashes++;
        }
    }
}
