package app.flash.listeners;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TextToSpeakActivity activity;
    public final EditText input;
    public final String title;

    public NotificationCheckListener(TextToSpeakActivity textToSpeakActivity, EditText editText, String str) {
        this.activity = textToSpeakActivity;
        this.input = editText;
        this.title = str;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking changes nothing; text and ringtoneType stay as the last checked option set them.
        if (checked) {
            this.input.setText(this.activity.getString(R.string.type_notification) + " - " + this.title);
            // 3 selects the notification type; 1 is ringtone and 2 is alarm.
            this.activity.ringtoneType = 3;
        }
    }
}
