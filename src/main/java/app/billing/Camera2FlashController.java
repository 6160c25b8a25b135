/*
 * Drives the torch through the camera2 CameraManager, with the manager, camera id and torch
 * callback held in static fields shared by every instance. Each turnOn or turnOff reads the flash
 * preference again, then switches either the chosen camera or every camera that reports a flash
 * unit, and records the new state only when a flash was found. The manager is fetched lazily from
 * the application context by initialize, which also registers a logging torch callback when camera
 * 0 reports a flash.
 */
package app.billing;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

public class Camera2FlashController extends FlashController {
    public static CameraManager cameraManager;
    public static String cameraId = "0";
    public static CameraManager.TorchCallback torchCallback;

    @Override
    public void turnOn() throws CameraAccessException {
        // The preference is read on every call, so a change takes effect on the next switch
        // without rebuilding the controller.
        String[] cams = this.getCameraManager().getCameraIdList();
        cameraId = String.valueOf(AppPreferences.getFlashManager(this.context));
        int i;
        String cam;
        // "2" means every camera that has a flash unit
        if (cameraId.equals("2")) {
            for(i = 0; i < cams.length; ++i) {
                cam = cams[i];
                Boolean hasFlash = this.getCameraManager().getCameraCharacteristics(cam).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // In the all-cameras case, state becomes SwitchedOn if at least one camera has a
                // flash; with none, state stays as it was.
                if (hasFlash) {
                    this.getCameraManager().setTorchMode(cam, true);
                    this.state = FlashSwitchState.SwitchedOn;
                }
            }
        } else {
            // Otherwise the preference value itself is used as the camera id; a camera without a
            // flash leaves state unchanged.
            Boolean hasFlash = this.getCameraManager().getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (hasFlash) {
                this.getCameraManager().setTorchMode(cameraId, true);
                this.state = FlashSwitchState.SwitchedOn;
            }
        }

    }

    @Override
    public void turnOff() throws CameraAccessException {
        String[] cams = this.getCameraManager().getCameraIdList();
        cameraId = String.valueOf(AppPreferences.getFlashManager(this.context));
        int i;
        String cam;
        if (cameraId.equals("2")) {
            for(i = 0; i < cams.length; ++i) {
                cam = cams[i];
                Boolean hasFlash = this.getCameraManager().getCameraCharacteristics(cam).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (hasFlash) {
                    this.getCameraManager().setTorchMode(cam, false);
                    this.state = FlashSwitchState.SwitchedOff;
                }
            }
        } else {
            Boolean hasFlash = this.getCameraManager().getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (hasFlash) {
                this.getCameraManager().setTorchMode(cameraId, false);
                this.state = FlashSwitchState.SwitchedOff;
            }
        }
        // The torch callback holds this controller and its context: it is let go once the light is off
        if (torchCallback != null) {
            this.getCameraManager().unregisterTorchCallback(torchCallback);
            torchCallback = null;
        }

    }

    public final void initialize() {
        // The body runs once per process because cameraManager is static; after turnOff has
        // dropped the callback, a later initialize does not register it again.
        if (cameraManager == null) {
            cameraManager = (CameraManager)this.context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            boolean camera0HasFlash = false;

            // Any failure reading camera 0 counts as no flash, so no callback is registered.
            try {
                camera0HasFlash = cameraManager.getCameraCharacteristics("0").get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            } catch (Exception e) {
            }

            if (camera0HasFlash) {
                torchCallback = new CameraManager.TorchCallback() {
                    @Override
                    public void onTorchModeUnavailable(String cameraId) {
                        super.onTorchModeUnavailable(cameraId);
                    }

                    @Override
                    public void onTorchModeChanged(String cameraId, boolean enabled) {
                        super.onTorchModeChanged(cameraId, enabled);
                        Log.d("cameraState", "" + enabled);
                    }
                };
                // A null handler makes the callbacks arrive on the calling thread's looper.
                cameraManager.registerTorchCallback(torchCallback, null);
            }
        }

    }

    public final CameraManager getCameraManager() {
        if (cameraManager == null) {
            this.initialize();
        }

        return cameraManager;
    }

    public Camera2FlashController(Context context) {
        super(context);
        this.initialize();
    }
}
