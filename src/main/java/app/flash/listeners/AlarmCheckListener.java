/*
 * Writes the alarm label, then " - " and the title, into the input field when the button is
 * checked, and marks the activity's ringtone type as 2.
 */
package app.flash.listeners;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public final class AlarmCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TextToSpeakActivity activity;
    public final EditText input;
    public final String title;

    public AlarmCheckListener(TextToSpeakActivity activity, EditText input, String title) {
        this.activity = activity;
        this.input = input;
        this.title = title;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only a check acts; unchecking leaves the text and ringtoneType as they were.
        if (checked) {
            this.input.setText(this.activity.getString(R.string.type_alarm) + " - " + this.title);
            // Code 2 stands for alarm. The ringtone and notification listeners write 1 and 3 to
            // the same field, so the option checked last decides the value.
            this.activity.ringtoneType = 2;
        }
    }
}
