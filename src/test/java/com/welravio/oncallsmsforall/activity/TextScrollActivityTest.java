/*
 * Robolectric tests for the scrolling-text screens. The settings screen takes text, size, colour
 * and direction and starts TextScrollActivity in full screen. That screen closes after three quick
 * taps. setUp empties the stored text_led preference so no test sees text left by another. Buttons
 * without ids are found by their visible label through withText, and dialogs and toasts are read
 * through Robolectric shadows.
 */
package com.welravio.oncallsmsforall.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welravio.oncallsmsforall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.billing.AppPreferences;
import app.util.DisplayUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextScrollActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppPreferences.setStringPreference(app, "text_led", "");
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string. It returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds the scrolling screen directly with text "Hi", size 0.4 and a colour resource,
     * skipping the settings screen.
     */
    private TextScrollActivity scroller() {
        Intent intent = new Intent(app, TextScrollActivity.class).putExtra("text", "Hi")
                .putExtra("textSize", 0.4f).putExtra("textColor", R.color.clor_text_trans_1);
        return Robolectric.buildActivity(TextScrollActivity.class, intent).setup().get();
    }

    @Test
    public void fullScreenFromMainScreenGetsTextSizeAndColour() {
        FlashAlertActivity main = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        main.findViewById(R.id.ledScroll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        TextScrollSettingActivity setting = Robolectric.buildActivity(TextScrollSettingActivity.class, next).setup().get();
        ((EditText) setting.findViewById(R.id.editText)).setText("Line one\nline two");
        // After one press of the increase button and choosing color3 in the colour dialog, the
        // full-screen text is expected at 0.45 of the screen height, within 1 px, in the matching
        // colour.
        setting.findViewById(R.id.btn_increase_text).performClick();
        withText(setting.getWindow().getDecorView(), app.getString(R.string.tss_color)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.color3).performClick();
        withText(setting.getWindow().getDecorView(), app.getString(R.string.tss_full_screen)).performClick();

        Intent full = shadowOf(setting).getNextStartedActivity();
        TextScrollActivity screen = Robolectric.buildActivity(TextScrollActivity.class, full).setup().get();
        TextView text = screen.findViewById(R.id.txt_content);
        // The newline typed in the editor comes out as a space, so the text scrolls on a single
        // line.
        assertEquals("Line one line two", text.getText().toString());
        Point size = DisplayUtils.getScreenSize(screen.getWindowManager().getDefaultDisplay());
        assertEquals(size.y * 0.45f, text.getTextSize(), 1f);
        assertEquals(app.getColor(R.color.clor_text_trans_3), text.getCurrentTextColor());
    }

    @Test
    public void emptyTextShowsToastAndStays() {
        TextScrollSettingActivity setting = Robolectric.buildActivity(TextScrollSettingActivity.class).setup().get();
        ((EditText) setting.findViewById(R.id.editText)).setText("");
        withText(setting.getWindow().getDecorView(), app.getString(R.string.tss_full_screen)).performClick();
        // Empty text gives a toast and starts nothing. The settings screen stays open.
        assertEquals(app.getString(R.string.content_toast_texttospeechactivity), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void threeTapsWithinOneAndAHalfSecondsLeaveAndSlowerTapsDoNot() {
        TextScrollActivity fast = scroller();
        View parent = fast.findViewById(R.id.layout_parent);
        parent.performClick();
        parent.performClick();
        assertFalse(fast.isFinishing());
        // The third tap comes 1400 ms after the first two, within the 1.5 s window, so the screen
        // finishes.
        ShadowLooper.idleMainLooper(Duration.ofMillis(1400).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        parent.performClick();
        assertTrue(fast.isFinishing());

        TextScrollActivity slow = scroller();
        View slowParent = slow.findViewById(R.id.layout_parent);
        slowParent.performClick();
        slowParent.performClick();
        // Here the gap is 1600 ms, outside the window, so three taps are not enough and the screen
        // stays.
        ShadowLooper.idleMainLooper(Duration.ofMillis(1600).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        slowParent.performClick();
        assertFalse(slow.isFinishing());
    }

    @Test
    public void directionButtonsSetTheScrollDirection() {
        TextScrollSettingActivity setting = Robolectric.buildActivity(TextScrollSettingActivity.class).setup().get();
        setting.findViewById(R.id.trans_left_right).performClick();
        // scrollRange is a static pair of start and end offsets. Left to right gives {-1, 0} and
        // right to left gives {0, -1}.
        assertArrayEquals(new float[]{-1f, 0f}, TextScrollSettingActivity.scrollRange, 0f);
        setting.findViewById(R.id.trans_right_left).performClick();
        assertArrayEquals(new float[]{0f, -1f}, TextScrollSettingActivity.scrollRange, 0f);
    }
}
