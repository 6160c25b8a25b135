package com.app.common.listener;

import android.app.Dialog;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FakeCallSettingActivity;

import app.billing.AppPreferences;

/**
 * Cancel button of the delay dialog: the radio buttons already changed delayMillis and
 * delayText, so both go back to the stored delay before the dialog closes.
 */
public final class CancelTimerListener implements View.OnClickListener {
    public final FakeCallSettingActivity activity;
    public final Dialog dialog;

    public CancelTimerListener(FakeCallSettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int stored = AppPreferences.getCountDownTimer(activity);
        switch (stored) {
            case 0:
                activity.delayText = "NOW";
                break;
            case 5000:
                activity.delayText = "5s";
                break;
            case 10000:
                activity.delayText = "10s";
                break;
            case 15000:
                activity.delayText = "15s";
                break;
        }
        activity.delayMillis = stored;
        dialog.dismiss();
    }
}
