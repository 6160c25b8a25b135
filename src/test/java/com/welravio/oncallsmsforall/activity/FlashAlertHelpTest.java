/*
 * Covers the help and exit flows of the main screen: the guide card, the tips dialog, the scroll
 * hint, rating, feedback mail and the update prompt. Remote-config strings come from
 * ShadowRemoteConfig, whose static map each test fills before starting the activity, so the screen
 * reads those values while it is set up. setUp empties that map and the stored preferences,
 * including the rating count, and tearDown restores the default locale after the feedback test
 * changes it. Most tests click a control, fetch the newest dialog through latest() and assert on
 * its visibility or on the intent started from the activity.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welravio.oncallsmsforall.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Help (J13) and rate / feedback / update / exit (J14) from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashAlertHelpTest.ShadowRemoteConfig.class,
        instrumentedPackages = "com.google.firebase.remoteconfig")
public class FlashAlertHelpTest {
    private static final String LINK = "https://www.youtube.com/watch?v=guide";

    /** Gives the remote-config stand-in the values a test sets; other keys stay empty. */
    @Implements(FirebaseRemoteConfig.class)
    public static class ShadowRemoteConfig {
        /**
         * Static, so the map is shared by every activity built in a test and must be cleared
         * between tests, which setUp does.
         */
        static final Map<String, String> values = new HashMap<>();

        @Implementation
        protected String getString(String key) {
            // A key the test never set returns an empty string, which the screen treats as "not
            // configured", as the no-link test shows.
            return values.containsKey(key) ? values.get(key) : "";
        }
    }

    @Before
    public void setUp() {
        ShadowRemoteConfig.values.clear();
        // Clears the default preferences so the rating count, flash flag and scroll-hint flag
        // start fresh in each test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // A second preferences file read by the app is also cleared so values stored there cannot
        // leak between tests.
        RuntimeEnvironment.getApplication().getSharedPreferences("flash 3 old", 0).edit().clear().commit();
        // Drops the cached preferences manager so the next activity does not use a copy built over
        // the old values.
        app.billing.PrefsManager.instance = null;
    }

    @After
    public void tearDown() {
        // Undoes the locale change in the feedback test so later tests and suites run with US
        // defaults.
        Locale.setDefault(Locale.US);
    }

    /**
     * Builds and resumes the activity, then drains the looper so remote-config driven views are
     * shown or hidden before assertions.
     */
    private FlashAlertActivity start() {
        FlashAlertActivity activity = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void guideCardExpandsCollapsesAndOpensTheYoutubeLink() {
        // The guide card needs both the show flag as "true" and a video link before it becomes
        // visible.
        ShadowRemoteConfig.values.put("is_show_text_guide", "true");
        ShadowRemoteConfig.values.put("link_youtube", LINK);
        FlashAlertActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_txt_guide).getVisibility());
        View text = activity.findViewById(R.id.txt_guide);
        // Tapping the guide text expands the card to show the guide body, the other-guide entry
        // and the video entry.
        text.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lbl_guide_other).getVisibility());
        View youtube = activity.findViewById(R.id.lbl_youtube);
        assertEquals(View.VISIBLE, youtube.getVisibility());
        youtube.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());
        // A second tap collapses it, hiding the guide body and the video entry again.
        text.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_guide).getVisibility());
        assertEquals(View.GONE, youtube.getVisibility());
    }

    @Test
    public void tipsDialogLeadsToTheYoutubeLinkAndTheOtherGuide() {
        ShadowRemoteConfig.values.put("link_youtube", LINK);
        FlashAlertActivity activity = start();
        activity.findViewById(R.id.tips_mode).performClick();
        // The first dialog's guide button replaces it with the tips dialog, so latest() now
        // returns the tips dialog.
        latest().findViewById(R.id.guide).performClick();
        Dialog tips = latest();
        assertTrue(tips.isShowing());
        // The video entry closes the tips dialog before opening the link in a view intent.
        tips.findViewById(R.id.lbl_youtube).performClick();
        assertFalse(tips.isShowing());
        assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.showTipsDialog();
        // The other-guide entry starts GuideOtherActivity from a freshly opened tips dialog.
        latest().findViewById(R.id.lbl_guide_other).performClick();
        assertEquals(GuideOtherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollHintShowsOnceAfterTheTips() {
        FlashAlertActivity activity = start();
        // With this flag on, closing the tips dialog reveals the scroll hint.
        app.billing.AppPreferences.setBooleanPreference(activity, "enabled_scroll_manual", true);
        View hint = activity.findViewById(R.id.frl_guide_scroll);
        activity.showTipsDialog();
        latest().findViewById(R.id.close).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Hiding the hint by hand and closing the tips a second time checks that it is not shown
        // again.
        hint.setVisibility(View.GONE);
        activity.showTipsDialog();
        latest().findViewById(R.id.close).performClick();
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void withoutARemoteLinkTheYoutubeEntriesStayHidden() {
        FlashAlertActivity activity = start();
        activity.showTipsDialog();
        // With an empty link, both the dialog's video entry and the main-screen guide card stay
        // gone.
        assertEquals(View.GONE, latest().findViewById(R.id.lbl_youtube).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.item_txt_guide).getVisibility());
    }

    @Test
    public void rateButtonCountsAndOpensTheStorePage() {
        FlashAlertActivity activity = start();
        // The main-screen rate button opens the rate dialog, whose own rate button is pressed
        // next.
        activity.findViewById(R.id.rate).performClick();
        latest().findViewById(R.id.rate).performClick();
        // Rating stores a count of 1, opens the Play Store page for this package and keeps the
        // activity open.
        assertEquals(1, app.billing.AppPreferences.getNumberRating(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), intent.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsTheRateDialogThenExits() {
        FlashAlertActivity activity = start();
        // Alerts on and no rating yet, so pressing back shows the rate dialog before the screen
        // closes.
        app.billing.AppPreferences.setBooleanPreference(activity, "IsOnFlash", true);
        activity.onBackPressed();
        Dialog rate = latest();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.rate));
        // Cancelling the rate dialog finishes the activity.
        rate.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());

        FlashAlertActivity second = start();
        // With a stored rating count of 2, back finishes at once without asking for a rating.
        app.billing.AppPreferences.setIntPreference(second, "NumberRating", 2);
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void dislikeOpensTheFeedbackMail() {
        // The default locale is set to Hindi before the activity starts; tearDown restores it.
        Locale.setDefault(new Locale("hi"));
        FlashAlertActivity activity = start();
        activity.showRateDialog(false);
        // Dislike stores a rating count of 2 and opens the feedback mail dialog.
        latest().findViewById(R.id.dislike).performClick();
        assertEquals(2, app.billing.AppPreferences.getNumberRating(activity));
        Dialog mail = latest();
        // Sending empty feedback shows a toast and keeps the dialog open.
        mail.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.content_toast_texttospeechactivity), ShadowToast.getTextOfLatestToast());
        assertTrue(mail.isShowing());
        ((EditText) mail.findViewById(R.id.editText)).setText("too bright");
        // With text entered, send closes the dialog and starts a chooser wrapping a mailto intent
        // whose body begins with that text.
        mail.findViewById(R.id.send).performClick();
        assertFalse(mail.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mailIntent.getDataString());
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT).startsWith("too bright"));

        // A second dislike reaches the mail dialog again, and its cancel button must close it
        // without sending.
        activity.showRateDialog(false);
        latest().findViewById(R.id.dislike).performClick();
        latest().findViewById(R.id.cancel).performClick();
        assertFalse(latest().isShowing());
    }

    @Test
    public void updateDialogOpensTheStoreEntry() {
        // The update info is JSON keyed by language code, with title, content, link and button
        // text for each.
        ShadowRemoteConfig.values.put("infomation_update_app",
                "{\"en\":{\"title\":\"New\",\"content\":\"Update\",\"link\":\"https://play.google.com/store/apps/details?id=a.b\",\"txt button\":\"Go\"}}");
        FlashAlertActivity activity = start();
        activity.showUpdateDialog();
        Dialog update = latest();
        // Pressing OK turns the stored https store link into a market link with the same package
        // id before opening it.
        update.findViewById(R.id.ok).performClick();
        assertEquals("market://details?id=a.b", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
