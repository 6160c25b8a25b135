/*
 * Puts the notification label, then " - " and the title, into the input field when the button is
 * checked, and sets the activity's ringtone type to 3.
 */
package app.flash.listeners;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public final class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TextToSpeakActivity activity;
    public final EditText input;
    public final String title;

    public NotificationCheckListener(TextToSpeakActivity activity, EditText input, String title) {
        this.activity = activity;
        this.input = input;
        this.title = title;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking changes nothing; text and ringtoneType stay as the last checked option set them.
        if (checked) {
            this.input.setText(this.activity.getString(R.string.type_notification) + " - " + this.title);
            // Code 3 stands for notification. The alarm and ringtone listeners write 2 and 1 to
            // the same field, so the option checked last wins.
            this.activity.ringtoneType = 3;
        }
    }
}
