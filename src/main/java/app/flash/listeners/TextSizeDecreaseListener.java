/*
 * Shrinks the preview by 10 sp and lowers the activity's textSize by 0.05 on each click, stopping
 * once the preview is 30 sp or less.
 */
package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public final class TextSizeDecreaseListener implements View.OnClickListener {
    public final TextScrollSettingActivity activity;

    public TextSizeDecreaseListener(TextScrollSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // getTextSize gives pixels, so dividing by scaledDensity gives sp; 120 px at 3.0 is 40 sp,
        // which becomes 30.
        float sizeSp = activity.previewText.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
        if(sizeSp > 30) {
            activity.textSize -= 0.05;
            activity.previewText.setTextSize(sizeSp - 10);
        }
    }
}
