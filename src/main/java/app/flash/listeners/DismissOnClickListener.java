/*
 * Dismisses the dialog handed in with the text-to-speech activity when a view is clicked. Nothing
 * else in the activity is touched.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.view.View;

import com.welravio.oncallsmsforall.activity.TextToSpeakActivity;

public class DismissOnClickListener implements View.OnClickListener {
    public DismissOnClickListener(TextToSpeakActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }
    public final Dialog dialog;

    @Override
    public void onClick(View view) { dialog.dismiss(); }
}
