/*
 * Sends the feedback typed in the field as an email through a chooser. A tag with the app version,
 * OS release, device brand and model is added after the text. An empty field only shows a toast
 * and leaves the dialog open.
 */
package app.flash.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.FlashAlertActivity;

import java.net.URLEncoder;

public final class SendFeedbackListener implements View.OnClickListener {
    public final FlashAlertActivity host;
    public final EditText input;
    public final Dialog dialog;

    public SendFeedbackListener(FlashAlertActivity host, EditText input, Dialog dialog) {
        this.host = host;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String text = this.input.getText().toString();
        String versionName = "";
        // Only the exact empty string is refused. Text made of spaces alone is sent.
        if (!text.equalsIgnoreCase("")) {
            this.dialog.dismiss();
            try {
                // The version is read from this app's own package info. If the lookup fails,
                // versionName stays empty and the tag starts with "[  | ".
                versionName = this.host.getPackageManager()
                        .getPackageInfo(this.host.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, this.host.getString(R.string.sugges_title_edittext));
            // The tag takes the form "[ version | release | brand | model ]" after a blank line.
            // Only the OS release is URL-encoded, so a space in it would turn into +.
            intent.putExtra(Intent.EXTRA_TEXT,
                    this.input.getText().toString() + "\n\n[ " + versionName + " | "
                    + URLEncoder.encode(Build.VERSION.RELEASE) + " | "
                    + Build.BRAND + " | " + Build.MODEL + " ]");
            // With ACTION_SENDTO, the mailto: data leaves only apps that handle mail addresses to
            // choose from.
            intent.setData(Uri.parse("mailto:"));
            try {
                // If no app can take the intent, the exception is caught and the click ends with
                // nothing shown. The dialog has already been dismissed by then.
                this.host.startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException e) {
                // No app can handle the mail intent
            }
        } else {
            c.i.b.AppUtils.showToast(this.host, R.string.content_toast_texttospeechactivity);
        }
    }
}
