/*
 * Drives TextToSpeakActivity under Robolectric and checks three things: the speak button hands the
 * typed text to the shadow TextToSpeech engine, an empty field is refused with a toast, and saving
 * as a ringtone writes the audio file, registers it in the media store, sets it as the default
 * ringtone and can be undone. The saving tests first grant the write-settings app op. They then
 * click create and the dialog's save button, and idle the main looper so callbacks posted by the
 * engine run. Setup clears the shared shadow engine state and runs paused AsyncTasks inline, so
 * the work they start finishes before the click returns.
 */
package com.welravio.oncallsmsforall.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.welravio.oncallsmsforall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeakActivityTest {
    /**
     * The application context, used for string resources, the settings-backed default ringtone and
     * content queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // ShadowTextToSpeech keeps static state, such as the last parameters; resetting it stops
        // one test from reading values another test left behind.
        ShadowTextToSpeech.reset();
        // Runs every AsyncTask body on the calling thread, so clicks that start background work
        // complete synchronously; tearDown resets the shadow so the override does not outlive this
        // class.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Builds a created, started and resumed activity and types the text into the ed field; most
     * click tests below start from it.
     */
    private TextToSpeakActivity open(String text) {
        TextToSpeakActivity activity = Robolectric.buildActivity(TextToSpeakActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed)).setText(text);
        return activity;
    }

    @Test
    public void speakFromMainScreenHandsTheEngineTheTypedText() {
        // Starts from the main screen, so the button wiring and the intent that opens the speech
        // screen are checked too.
        FlashAlertActivity main = Robolectric.buildActivity(FlashAlertActivity.class).setup().get();
        main.findViewById(R.id.textToSpeech).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TextToSpeakActivity.class.getName(), next.getComponent().getClassName());
        // Builds the speech screen from the very intent the main screen started.
        TextToSpeakActivity activity = Robolectric.buildActivity(TextToSpeakActivity.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.ed)).setText("Call from mum");
        activity.findViewById(R.id.speak).performClick();
        assertEquals("Call from mum", shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void resumingAgainShutsDownTheEarlierEngine() {
        // setup() already resumes the activity once; the cycle below resumes it a second time.
        ActivityController<TextToSpeakActivity> controller = Robolectric.buildActivity(TextToSpeakActivity.class).setup();
        TextToSpeech first = controller.get().tts;
        controller.pause().stop().restart().start().resume();
        // The engine from the first resume must be shut down, and the one in the field afterwards
        // must be a new, live engine.
        assertTrue(shadowOf(first).isShutdown());
        assertFalse(shadowOf(controller.get().tts).isShutdown());
    }

    @Test
    public void emptyTextIsNotSpokenOrSavedAndShowsTheToast() {
        TextToSpeakActivity activity = open("");
        activity.findViewById(R.id.speak).performClick();
        String prompt = app.getString(R.string.content_toast_texttospeechactivity);
        assertEquals(prompt, ShadowToast.getTextOfLatestToast());
        // This only checks that the empty string never reached the engine; the last spoken text
        // may also be null.
        assertNotEquals("", shadowOf(activity.tts).getLastSpokenText());
        // Clears earlier dialogs, so a null latest dialog proves that create opened none for the
        // empty text.
        ShadowDialog.reset();
        activity.findViewById(R.id.create).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelDuringTheSilentPassSavesNothing() {
        // Grants WRITE_SETTINGS through app ops so the app may change the default ringtone.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        TextToSpeakActivity activity = open("Wake up");
        activity.findViewById(R.id.create).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Cancels from the progress dialog while the silent pass is pending, before any file is
        // synthesized.
        activity.progressDialog.findViewById(R.id.img_cancel).performClick();
        // Runs any engine callback already posted, to show that the cancel holds even after it.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity.tts).getLastSynthesizeToFileText());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void saveAsRingtoneWritesFileRegistersItSetsDefaultAndUndoRestores() {
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // A prior default ringtone that undo must bring back.
        Uri previous = Uri.parse("content://media/internal/audio/media/7");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, previous);
        TextToSpeakActivity activity = open("Wake up");
        // Set before the clicks, so the synthesis that save starts ends with a success result.
        shadowOf(activity.tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS); // reports the file written
        activity.findViewById(R.id.create).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // The first utterance sent after save carries the id finish; the last test relies on this
        // id as well.
        assertEquals("finish", ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));
        // The shadow engine reports the silent pass done on the main looper, as the engine would.
        ShadowLooper.idleMainLooper();

        // outputPath is where the engine was told to write, and the file must exist once the
        // looper has idled.
        File file = new File(activity.outputPath);
        assertTrue(file.isFile());
        assertEquals("Wake up", shadowOf(activity.tts).getLastSynthesizeToFileText());
        Uri saved = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        // The default must now point at the newly registered entry rather than the earlier one.
        assertNotEquals(previous, saved);
        // Reads the media row of the new default and requires its IS_RINGTONE column to be 1.
        try (Cursor row = app.getContentResolver().query(saved, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        }

        // The confirmation shown after saving is the latest alert dialog, and its undo button
        // restores the previous default.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.findViewById(R.id.btn_undo).performClick();
        assertEquals(previous, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void savedFileIsRegisteredOnlyOnceTheEngineHasWrittenIt() {
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        TextToSpeakActivity activity = open("finish"); // the text may be the silent pass's own id
        activity.findViewById(R.id.create).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Idling runs the silent pass, which starts the synthesis to file, but no result is
        // simulated here, so nothing reports the file as written and the default stays unset.
        ShadowLooper.idleMainLooper();
        assertEquals("finish", shadowOf(activity.tts).getLastSynthesizeToFileText());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        // Completion is reported with outputPath as the utterance id, and only then may the file
        // be registered.
        shadowOf(activity.tts).getUtteranceProgressListener().onDone(activity.outputPath); // the engine is done writing
        ShadowLooper.idleMainLooper();
        Uri saved = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        try (Cursor row = app.getContentResolver().query(saved, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The registered SIZE must equal the file's length on disk, which holds only if
            // registration waited for the write.
            assertEquals(new File(activity.outputPath).length(), row.getLong(row.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
        }
    }
}
