/*
 * Drives the fake call feature through its screens. It covers the main screen's dialog; the
 * settings screen with its delay, voice, ringer reminder, contact and avatar choices; the call
 * screen's layout and clean-up; and the gallery-and-crop path for the caller picture. Tests build
 * real activities, pass each started intent into the next activity by hand, and feed results back
 * with receiveResult. Two nested content providers answer as the phone's contacts and picture
 * store. setUp clears the static timers, the default preferences and the ad singleton, so one
 * test's countdown or choices do not reach the next.
 */
package com.welravio.oncallsmsforall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.model.AvatarItem;
import com.karumi.dexter.DexterActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welravio.oncallsmsforall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.AdManager;
import app.billing.AppPreferences;

/** J12: the fake call from the main screen's dialog to the call screen, and the caller picture. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.instance = null;
        // The countdown timers are static fields on the settings activity, so a countdown started
        // by an earlier test would otherwise still be set.
        FakeCallSettingActivity.callTimer = null;
        FakeCallSettingActivity.displayTimer = null;
        // Clearing the default preferences wipes stored delays, counters and choices.
        // IsFirstActivityFakecall is then set to false, so every test starts from the same value
        // of that flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AppPreferences.setBooleanPreference(app, "IsFirstActivityFakecall", false);
        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Each test starts with the ringer at normal, so the silent-ringer reminder appears only
        // where a test asks for it. The keyguard permission is granted so the call screen can turn
        // the lock screen off.
        shadowOf(app).grantPermissions(Manifest.permission.DISABLE_KEYGUARD);
    }

    @Test
    public void mainScreenDialogStartOpensSettingsAndCancelCloses() {
        FlashAlertActivity main = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drops intents started while the main screen was set up, so the last check sees only what
        // the dialog's start button launches.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fakeCall).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.fakeCall).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.start).performClick();
        // The dialog closes on start as it does on cancel, and start opens the settings screen.
        assertFalse(dialog.isShowing());
        assertEquals(FakeCallSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The configured 360 by 640 dp screen gives the layout check below definite sizes to compare.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startWithNoDelayShowsTheCallerEntered() {
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        ((TextView) setting.findViewById(R.id.name)).setText("Alice");
        ((TextView) setting.findViewById(R.id.phone)).setText("555 0101");
        // No delay is stored after setUp, so start opens the call screen at once with the entered
        // name and number.
        setting.findViewById(R.id.btnStar).performClick();

        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(FakeCallActivity.class.getName(), next.getComponent().getClassName());
        FakeCallActivity call = Robolectric.buildActivity(FakeCallActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Alice", call.callFragment.txtName.getText().toString());
        assertEquals("555 0101", call.callFragment.txtPhone.getText().toString());
        // Layout is checked while ringing and again after answering.
        assertCallerShownAboveTheButtons(call);

        call.callFragment.btnAnswer.performClick();
        // 100 ms of looper time lets the answered state apply before the second check.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertCallerShownAboveTheButtons(call);
    }

    @Test
    public void endedCallLeavesTheTorchOffAndTheLockScreenBack() throws Exception {
        // The flash camera is registered before the call starts, so torch-on events during ringing
        // are counted.
        app.billing.FlashCameras torch = new app.billing.FlashCameras(app, "0");
        org.robolectric.android.controller.ActivityController<FakeCallActivity> call =
                Robolectric.buildActivity(FakeCallActivity.class).setup();
        // A lock taken from the keyguard service is used only to read whether the lock screen is
        // enabled.
        org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock lockScreen = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.app.KeyguardManager.class).newKeyguardLock("probe"));
        assertFalse(lockScreen.isEnabled()); // the ringing call shows over the lock screen
        // Twenty steps of 50 ms of real and virtual time, one second in all, give the ringing call
        // time to flash the torch.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(torch.flashes > 0);
        // Tearing the activity down through destroy must leave the torch off and the lock screen
        // enabled again. The real-time sleep lets any blinking in progress end before the checks.
        call.pause().stop().destroy();
        Thread.sleep(1000);
        assertFalse(shadowOf(torch.manager).getTorchMode("0"));
        assertTrue(lockScreen.isEnabled());
    }

    /** Name, number and picture each have room inside the call area, above the answer buttons. */
    private static void assertCallerShownAboveTheButtons(FakeCallActivity call) {
        int[] area = new int[2];
        // item1 is the call area; its top in the window is the upper bound for each caller view.
        View body = call.findViewById(R.id.item1);
        body.getLocationInWindow(area);
        // The answer button's parent is the row of buttons, and its top is where the caller views
        // must end.
        View buttons = (View) call.callFragment.btnAnswer.getParent();
        int[] row = new int[2];
        buttons.getLocationInWindow(row);
        for (View shown : new View[]{call.callFragment.txtName, call.callFragment.txtPhone, call.callFragment.imgAvatar}) {
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            assertTrue(shown.getHeight() > 0);
            // Each view must start at or below the area's top and end at or above the row's top,
            // and the row must start inside the area. A zero-height view, or one overlapping the
            // buttons, fails.
            assertTrue(at[1] >= area[1] && at[1] + shown.getHeight() <= row[1] && row[1] <= area[1] + body.getHeight());
        }
    }

    @Test
    public void silentRingerShowsTheReminderTwiceADayBeforeTheCall() {
        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        // Two rounds. In each, start shows the reminder instead of opening the call. OK then
        // stores the count, 1 and then 2, and opens the call.
        for (int shown = 1; shown <= 2; shown++) {
            setting.findViewById(R.id.btnStar).performClick();
            assertEquals(null, shadowOf(setting).getNextStartedActivity());
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            assertEquals(shown, AppPreferences.getIntPreference(app, "NumberShowRingerMode", 0));
            assertEquals(FakeCallActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
        // With the count at 2, a third press shows no reminder. The latest dialog is still the
        // second one, and the call opens directly.
        Dialog second = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.btnStar).performClick();
        assertEquals(second, ShadowDialog.getLatestDialog());
        assertEquals(FakeCallActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void delayDialogCancelKeepsAndSaveStoresTheDelay() {
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        TextView state = setting.findViewById(R.id.stateT);
        // t3 followed by cancel stores nothing: the stored delay and delayMillis stay 0 and the
        // label still reads NOW.
        setting.findViewById(R.id.selectT).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.t3).performClick();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(0, AppPreferences.getCountDownTimer(setting));
        assertEquals(0, setting.delayMillis);
        assertEquals("NOW", state.getText().toString());

        setting.findViewById(R.id.selectT).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // t2 followed by save stores 5000 ms, which the label shows as 5s, and closes the dialog.
        dialog.findViewById(R.id.t2).performClick();
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5000, AppPreferences.getCountDownTimer(setting));
        assertEquals("5s", state.getText().toString());
    }

    @Test
    public void voiceDialogNormalSwitchesThePlayedVoiceOff() {
        // Voice on with a song chosen, so the dialog's normal option has a played voice to switch
        // off.
        AppPreferences.setBooleanPreference(app, "IsVoice", true);
        AppPreferences.setStringPreference(app, "StateMedia", "song");
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        setting.findViewById(R.id.speak).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.normal).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppPreferences.getBooleanPreference(app, "IsVoice", true));
        // The state label shows the no-speaking text once the voice is off.
        assertEquals(setting.getString(R.string.state_tab_item_speaking_no), ((TextView) setting.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void delayCountsDownAndItsEndOpensTheCall() {
        // With overlay permission granted, the countdown runs on the settings screen instead of
        // asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        AppPreferences.setIntPreference(app, "CountDownTimer", 5000);
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        setting.findViewById(R.id.btnStar).performClick();
        // After 2 of the 5 seconds, the countdown flag is set, the start button reads cancel, and
        // no call has started yet.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AppPreferences.getBooleanPreference(setting, "IsRunCountDown", false));
        assertEquals(setting.getString(R.string.cancel), ((TextView) setting.findViewById(R.id.btnStar)).getText().toString());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());

        // 4 more seconds brings the total to 6, past the 5000 ms delay, so the call screen is
        // started and the settings screen finishes.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(FakeCallActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void delayWithoutOverlayPermissionAsksForItInstead() {
        ShadowSettings.setCanDrawOverlays(false);
        AppPreferences.setIntPreference(app, "CountDownTimer", 5000);
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        setting.findViewById(R.id.btnStar).performClick();
        // With the permission missing, the dialog's OK opens the overlay settings for a result.
        // The countdown flag stays false because no countdown began.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertFalse(AppPreferences.getBooleanPreference(setting, "IsRunCountDown", false));
    }

    /** J12: the contact button's request answered as a phone does (only declared permissions are
     * granted) opens the contact list; the picked contact's name and number fill the fields. */
    @Test
    public void contactButtonOpensTheListAndThePickFillsTheFields() throws Exception {
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        setting.findViewById(R.id.contact).performClick();
        // The contact button starts Dexter's permission activity. It is built from that intent so
        // its permission request can be answered here.
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        List<String> declared = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // answers starts as all zeros, which equals PERMISSION_GRANTED, so only undeclared
        // permissions are set to denied. Declared ones are also granted on the application, so
        // later permission checks pass.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            if (declared.contains(asked.requestedPermissions[i])) {
                shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
            } else {
                answers[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(431, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The provider is registered under the com.android.contacts authority, so the settings
        // screen's contact and phone queries for contact 5 reach it.
        Robolectric.buildContentProvider(ContactsProvider.class).create("com.android.contacts");
        // receiveResult matches the result to the pick by its intent, so pick.intent is passed
        // back together with contact 5's URI.
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/5")));
        assertEquals("Anna Lee", ((TextView) setting.findViewById(R.id.name)).getText().toString());
        assertEquals("555 0101", ((TextView) setting.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void presetAvatarReturnsNameNumberAndPicture() {
        FakeCallSettingActivity setting = Robolectric.buildActivity(FakeCallSettingActivity.class).setup().get();
        setting.findViewById(R.id.img_profile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        AvatarChoosingActivity chooser = Robolectric.buildActivity(AvatarChoosingActivity.class, pick.intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.rcl_avt);
        // The list is measured and laid out by hand so it creates view holders. Without that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 600);
        // Position 0 is the first preset; tapping it sets the chooser's result and finishes it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(chooser.isFinishing());

        // The chooser's result code and intent go back to the settings screen as the result of its
        // avatar pick.
        shadowOf(setting).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AvatarItem police = (AvatarItem) shadowOf(chooser).getResultIntent().getSerializableExtra("avatar_model");
        assertEquals(police.name, ((TextView) setting.findViewById(R.id.name)).getText().toString());
        assertEquals("911", ((TextView) setting.findViewById(R.id.phone)).getText().toString());
        // The preset's number 911 fills the phone field, and its picture reference is stored under
        // UriImage as police_uri.
        assertEquals("police_uri", AppPreferences.getStringPreference(setting, "UriImage", null));
    }

    @Test
    public void galleryCropReturnsASquareOfTheSource() throws Exception {
        File source = new File(app.getCacheDir(), "photo.png");
        // A 300 by 200 source picture, first filled red everywhere.
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(0xFFFF0000);
        // Red bands of 50 px left and right: the centred square is all green.
        int[] green = new int[200 * 200];
        java.util.Arrays.fill(green, 0xFF00FF00);
        // With stride 200, the green array is copied into columns 50 to 249 of all 200 rows.
        wide.setPixels(green, 0, 200, 50, 0, 200, 200);
        try (FileOutputStream out = new FileOutputStream(source)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // MediaProvider answers every query with this static file, so the file is set before
        // anything queries the provider.
        MediaProvider.file = source;
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        // Opening picture 7's URI streams the source file, so the cropper has real PNG bytes to
        // decode.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://media/external/images/media/7"), () -> {
            try {
                return new java.io.FileInputStream(source);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AvatarChoosingActivity chooser = Robolectric.buildActivity(AvatarChoosingActivity.class).setup().get();
        chooser.findViewById(R.id.btn_open_gallery).performClick();
        ShadowActivity.IntentForResult toGallery = shadowOf(chooser).getNextStartedActivityForResult();
        // The gallery is built from the intent the chooser started for result, so its result can
        // be routed back by that same intent.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery.intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = gallery.findViewById(R.id.rcl_photo);
        // Measured and laid out by hand so the grid creates its first view holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_photo).performClick();

        ShadowActivity.IntentForResult toCrop = shadowOf(gallery).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        crop.cropAndFinish();
        // The cropper puts its outcome, including any error, in an extra under
        // CROP_IMAGE_EXTRA_RESULT.
        CropImage.ActivityResult cropped = shadowOf(crop).getResultIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
        // The crop error is used as the assertion message, so a failed crop reports its cause.
        assertEquals(String.valueOf(cropped.getError()), Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Results pass back one step at a time: crop to gallery, then gallery to chooser, each
        // matched by the intent that started it.
        shadowOf(gallery).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(chooser).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser returns the cropped picture as a uri string extra, and its path is decoded
        // straight from disk.
        Uri picture = Uri.parse(shadowOf(chooser).getResultIntent().getStringExtra("uri"));
        Bitmap square = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // x 16 and x 184 lie 16 px inside each side of the 200 px square. Both being green shows
        // that no red band was kept, so the crop is the centred 200 by 200 region.
        assertTrue(isGreen(square.getPixel(16, 100)) && isGreen(square.getPixel(184, 100)));
    }

    private static boolean isGreen(int pixel) {
        // Thresholds rather than exact values allow for small colour changes from decoding and
        // cropping.
        return android.graphics.Color.green(pixel) > 200 && android.graphics.Color.red(pixel) < 60;
    }

    /** The phone's contacts: contact 5, Anna Lee, with one number. */
    public static class ContactsProvider extends MediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A contact lookup ends in /contacts/ and an id, and is answered with that id and
            // has_phone_number 1. Any other query is answered as the phone-number lookup.
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{"_id", "has_phone_number"});
                contact.addRow(new Object[]{uri.getLastPathSegment(), "1"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{"data1", "display_name", "photo_uri"});
            // args[0] is read as the contact id from the selection. Only 5 gets a row; any other
            // id gets an empty cursor.
            if (args[0].equals("5")) {
                phones.addRow(new Object[]{"555 0101", "Anna Lee", null});
            }
            return phones;
        }
    }

    /** The phone's picture store listing one picture (id 7), as MediaStore answers the gallery. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; every query
         * returns this path.
         */
        static File file;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, selection or order, the answer is a single row: id 7 pointing at
            // file.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            cursor.addRow(new Object[]{7L, file.getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing and report no rows affected; the flows under test only read.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
