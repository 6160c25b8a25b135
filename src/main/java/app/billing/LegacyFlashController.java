/*
 * Controls the torch through the older android.hardware.Camera API, keeping one opened camera and
 * its parameters in static fields shared by all instances. The constructor opens the camera with
 * the flash off and starts the preview; turnOn and turnOff then only change the flash mode on that
 * camera.
 */
package app.billing;

import android.content.Context;
import android.hardware.Camera;

public class LegacyFlashController extends FlashController {
    public static Camera.Parameters parameters;
    public static Camera camera;

    @Override
    public void turnOn() {
        try {
            // A camera that failed to open or to be set up was released, so it is opened again
            if (camera == null) {
                camera = Camera.open();
                parameters = camera.getParameters();
                camera.startPreview();
            }
            if (camera != null) {
                // The same cached parameters object is changed and sent back, so every other
                // setting stays as it was read at open time.
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                this.state = FlashSwitchState.SwitchedOn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }

    }

    @Override
    public void turnOff() {
        try {
            // Turning off keeps the camera open; it is released only after a failure.
            if (camera != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                this.state = FlashSwitchState.SwitchedOff;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Frees a camera that failed, so the next turnOn opens it again
    private static void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public LegacyFlashController(Context context) {
        super(context);
        // Skipped when another instance has already opened the camera.
        if (camera == null) {
            try {
                camera = Camera.open();
                parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        }

    }
}
