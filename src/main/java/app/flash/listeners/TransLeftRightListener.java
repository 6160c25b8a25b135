/*
 * Selects left-to-right scrolling in the text scroll settings: it sets the shared static
 * scrollRange, calls scrollText with the preview and the screen width, and highlights this button.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public final class TransLeftRightListener implements View.OnClickListener {
    public final TextScrollSettingActivity activity;

    public TransLeftRightListener(TextScrollSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TextScrollSettingActivity.scrollRange = new float[]{-1f, 0};
        TextScrollSettingActivity.scrollText(activity.previewText, activity.screenSize.x, 0);
        // Both buttons are reset to the normal background first and this one is then set to
        // pressed, so only it looks selected.
        activity.transLeftRightButton.setBackgroundResource(R.drawable.bg_btn_action_nomal);
        activity.transRightLeftButton.setBackgroundResource(R.drawable.bg_btn_action_nomal);
        activity.transLeftRightButton.setBackgroundResource(R.drawable.bg_btn_action_pressed);
    }
}
