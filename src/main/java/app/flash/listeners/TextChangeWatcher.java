/*
 * Mirrors the text being edited into the activity's preview view and flattens its line breaks into
 * spaces.
 */
package app.flash.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public class TextChangeWatcher implements TextWatcher {
    public TextChangeWatcher(TextScrollSettingActivity activity) { this.activity = activity; }
    public final TextScrollSettingActivity activity;

    @Override
    public void afterTextChanged(Editable s) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each line break becomes its own space, so "a\r\nb" shows as "a  b" with two spaces.
        String text = s.toString().replace("\n", " ").replace("\r", " ");
        activity.previewText.setText(text);
    }
}
