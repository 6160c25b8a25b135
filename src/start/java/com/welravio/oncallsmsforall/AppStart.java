/*
 * Drives a two-screen start. The launcher activity is built through setup, and its main looper is
 * advanced until it starts another activity. The intent it started is then built into the next
 * activity. show renders each activity's decor view into a fixed 1080 by 1920 bitmap and writes it
 * as a PNG named after the activity class.
 */
package com.welravio.oncallsmsforall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welravio.oncallsmsforall.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: launches the launcher activity, lets it run
 * until the next screen is up, saves a picture of each screen it reaches to target/ and prints
 * each screen's name. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        Intent next = null;
        // At most 30 steps of one virtual second each. The loop stops at the first started intent,
        // so a screen that waits longer than 30 seconds ends in the AssertionError below.
        for (int second = 0; second < 30 && next == null; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the start screen opened no other screen");
        }
        // The started intent carries only a class name. The class is loaded by that name and
        // narrowed to Activity so Robolectric can build it with the same intent.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show(Robolectric.buildActivity(type, next).setup().get());
    }

    private static void show(Activity activity) throws Exception {
        // Half a second of looper time lets work posted during setup run before the screen is
        // drawn.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the whole view tree to 1080 by 1920 pixels, the size of the
        // bitmap below, whatever size the window would report on its own.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        // target is a relative path, so the picture lands in the working directory's target
        // folder, which must already exist for FileOutputStream to open the file.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " (picture: " + file.getPath() + ")");
    }
}
