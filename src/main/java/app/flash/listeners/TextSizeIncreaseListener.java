/*
 * Grows the preview by 10 sp and raises the activity's textSize by 0.05 on each click, while the
 * preview is under 160 sp.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public final class TextSizeIncreaseListener implements View.OnClickListener {
    public final TextScrollSettingActivity activity;

    public TextSizeIncreaseListener(TextScrollSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final float sizeSp = activity.previewText.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
        // The limit is checked before the step, so at 155 sp one more click still applies and
        // gives 165 sp.
        if(sizeSp < 160) {
            activity.textSize += 0.05;
            activity.previewText.setTextSize(sizeSp+10);
        }
    }
}
