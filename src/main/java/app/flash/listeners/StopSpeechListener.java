/*
 * Stops text-to-speech on click and closes the loading dialog. When the activity has no
 * TextToSpeech instance, nothing happens.
 */
package app.flash.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public final class StopSpeechListener implements View.OnClickListener {
    public final TextToSpeakActivity activity;

    public StopSpeechListener(TextToSpeakActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TextToSpeech textToSpeech = this.activity.tts;
        if (textToSpeech != null) {
            // The flag is set before stop(), so it is already true when dismissLoadingDialog runs.
            this.activity.isSaving = true;
            textToSpeech.stop();
            // It runs after stop() so the dialog closes only once speech has been told to stop.
            this.activity.dismissLoadingDialog();
        }
    }
}
