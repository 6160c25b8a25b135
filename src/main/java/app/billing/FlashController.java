/*
 * Base for torch controllers: subclasses switch the light and set state, which stays None until
 * the first successful switch.
 */
package app.billing;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;

public abstract class FlashController {
    public abstract void turnOn() throws CameraAccessException;

    public abstract void turnOff() throws CameraAccessException;

    public Context context;
    public FlashSwitchState state = FlashSwitchState.None;

    public FlashController(Context context) {
        this.context = context;
    }
}
