/*
 * Robolectric checks for the help screens. They expand and collapse the three sections of the
 * other-help guide, show the notification guide with its splash hidden, and close the notification
 * guide and the popup with their buttons. Each test builds its activity fresh and asserts on view
 * visibility, rotation or isFinishing.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welravio.oncallsmsforall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** The help screens: GuideOtherActivity, GuideTurnOffNotificationActivity, PopupActivity. */
public class GuideScreensTest {

    @Test
    public void sectionsExpandAndCollapse() {
        GuideOtherActivity activity = Robolectric.buildActivity(GuideOtherActivity.class).setup().get();
        // Each row holds a section's title, expand icon and content ids, in that order, matching
        // the s[0], s[1], s[2] uses below.
        int[][] sections = {{R.id.lbl_title_1, R.id.lbl_img_expand_1, R.id.lbl_content_1},
                {R.id.lbl_title_2, R.id.lbl_img_expand_2, R.id.lbl_content_2},
                {R.id.lbl_title_3, R.id.lbl_img_expand_3, R.id.lbl_content_3}};
        for (int[] s : sections) {
            // Clicking the title must show the content and turn the icon half a turn. Clicking the
            // icon must then hide the content again, so both views act as toggles.
            activity.findViewById(s[0]).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(s[2]).getVisibility());
            assertEquals(180f, activity.findViewById(s[1]).getRotation(), 0f);
            activity.findViewById(s[1]).performClick();
            assertEquals(View.GONE, activity.findViewById(s[2]).getVisibility());
        }
    }

    @Test
    public void turnOffNotificationGuideShowsAndDoneCloses() {
        GuideTurnOffNotificationActivity activity = Robolectric.buildActivity(GuideTurnOffNotificationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lbl_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        activity.findViewById(R.id.img_done).performClick();
        // isFinishing is true once the screen has called finish, which is how closing is observed
        // without a real window stack.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupOkCloses() {
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class).setup().get();
        activity.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
