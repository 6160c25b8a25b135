package app.billing;

import android.content.Context;
import android.hardware.Camera;

public class LegacyFlashController extends FlashController {
    public static Camera.Parameters parameters;
    public static Camera camera;

    @Override
    public void turnOn() {
        try {
            if (camera != null) {
                parameters.setFlashMode("torch");
                camera.setParameters(parameters);
                this.state = FlashSwitchState.SwitchedOn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void turnOff() {
        try {
            if (camera != null) {
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
                this.state = FlashSwitchState.SwitchedOff;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LegacyFlashController(Context context) {
        super(context);
        if (camera == null) {
            try {
                camera = Camera.open();
                parameters = camera.getParameters();
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
