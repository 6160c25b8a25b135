package app.util;

import android.graphics.Point;
import android.view.Display;

/**
 * Screen-size helper shared by the screens.
 */
public class DisplayUtils {

    public static Point getScreenSize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }
}
