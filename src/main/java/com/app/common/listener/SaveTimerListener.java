package com.app.common.listener;

import android.app.Dialog;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FakeCallSettingActivity;

import app.billing.AppPreferences;

/**
 * Save button of the delay dialog: stores the chosen delay under "CountDownTimer", which the
 * countdown reads, and shows its label.
 */
public final class SaveTimerListener implements View.OnClickListener {
    public final FakeCallSettingActivity activity;
    public final Dialog dialog;

    public SaveTimerListener(FakeCallSettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.setIntPreference(activity, "CountDownTimer", activity.delayMillis);
        activity.stateText.setText(activity.delayText);
        dialog.dismiss();
    }
}
