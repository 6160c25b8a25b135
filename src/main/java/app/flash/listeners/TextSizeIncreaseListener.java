package app.flash.listeners;

import android.view.View;

import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public final class TextSizeIncreaseListener implements View.OnClickListener {
    public final TextScrollSettingActivity activity;

    public TextSizeIncreaseListener(TextScrollSettingActivity push) {
        activity = push;
    }

    @Override
    public final void onClick(View view) {
        TextScrollSettingActivity target = activity;
        // Converts the size to sp. For example, 40 sp becomes 50 sp, and growth stops at 160 sp or
        // more.
        final float sizeSp = target.previewText.getTextSize() / target.getResources().getDisplayMetrics().scaledDensity;
        if(sizeSp < 160) {
            target.textSize += 0.05;
            target.previewText.setTextSize(sizeSp+10);
        }
    }
}
