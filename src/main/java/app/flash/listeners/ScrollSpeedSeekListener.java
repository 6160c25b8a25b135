/*
 * Turns the seek bar position into the static scroll speed, a delay value that falls as the bar
 * rises.
 */
package app.flash.listeners;

import android.widget.SeekBar;

import com.welravio.oncallsmsforall.activity.TextScrollSettingActivity;

public class ScrollSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public ScrollSpeedSeekListener(TextScrollSettingActivity activity) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A higher seek bar value gives a lower delay
        if (progress == 10) TextScrollSettingActivity.scrollSpeed = 1;
        else if (progress == 1) TextScrollSettingActivity.scrollSpeed = 10;
        else TextScrollSettingActivity.scrollSpeed = 10 - progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
