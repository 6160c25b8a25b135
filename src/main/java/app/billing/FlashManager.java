/*
 * Process-wide holder of one flash controller; init picks the camera2 controller on Android 6.0
 * (API 23) and later, and the legacy camera otherwise.
 */
package app.billing;

import android.content.Context;
import android.os.Build;

public class FlashManager {
    public static FlashManager instance;
    public FlashController flashController;

    public boolean isFlashOn() {
        // Throws NullPointerException if init has not been called yet.
        return this.flashController.state == FlashSwitchState.SwitchedOn;
    }

    public FlashManager() {
    }

    public static FlashManager getInstance() {
        if (instance == null) {
            instance = new FlashManager();
        }

        return instance;
    }

    public void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.flashController = new Camera2FlashController(context);
        } else {
            this.flashController = new LegacyFlashController(context);
        }

    }
}
