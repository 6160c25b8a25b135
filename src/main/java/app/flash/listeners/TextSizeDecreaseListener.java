package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public final class TextSizeDecreaseListener implements View.OnClickListener {
    public final TextScrollSettingActivity activity;

    public TextSizeDecreaseListener(TextScrollSettingActivity push) {
        activity = push;
    }

    @Override
    public final void onClick(View view) {
        TextScrollSettingActivity target = activity;
        // Converts pixels back to sp. For example, 40 sp becomes 30 sp, and any size of 30 sp or
        // less is not changed.
        float sizeSp = target.previewText.getTextSize() / target.getResources().getDisplayMetrics().scaledDensity;
        if(sizeSp > 30) {
            // textSize is stepped by 0.05 independently of the 10 sp preview step.
            target.textSize -= 0.05;
            target.previewText.setTextSize(sizeSp - 10);
        }
    }
}
