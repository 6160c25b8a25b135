/*
 * Sets the preview scroll to run right to left, restarts the preview scroll from the screen width,
 * and marks the right-left button as the active one.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.R;
import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public final class TransRightLeftListener implements View.OnClickListener {
    public final TextScrollSettingActivity activity;

    public TransRightLeftListener(TextScrollSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The static range is replaced with a new array of {0, -1}, so later readers see the new
        // direction.
        TextScrollSettingActivity.scrollRange = new float[]{0.0F, -1.0F};
        TextScrollSettingActivity.scrollText(this.activity.previewText, this.activity.screenSize.x, 0);
        // The left-right button goes back to normal. The right-left button ends in the pressed
        // background because its last call wins.
        this.activity.transLeftRightButton.setBackgroundResource(R.drawable.bg_btn_action_nomal);
        this.activity.transRightLeftButton.setBackgroundResource(R.drawable.bg_btn_action_nomal);
        this.activity.transRightLeftButton.setBackgroundResource(R.drawable.bg_btn_action_pressed);
    }
}
