package com.app.common.listener;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welravio.oncallsmsforall.activity.FakeCallActivity;
import com.welravio.oncallsmsforall.activity.FakeCallSettingActivity;

import java.util.Calendar;

import app.billing.AppPreferences;

/**
 * OK on the ringer-mode reminder: counts the showing for today (the count starts again on a new
 * day), remembers the time of this click, then goes on with the call as the screen would have
 * without the reminder.
 */
public final class RingerModeOkListener implements View.OnClickListener {
    public final FakeCallSettingActivity activity;
    public final Dialog dialog;
    public final int numberShowed;

    public RingerModeOkListener(FakeCallSettingActivity activity, Dialog dialog, int numberShowed) {
        this.activity = activity;
        this.dialog = dialog;
        this.numberShowed = numberShowed;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(prefs.getLong("last_time_clicked_ok_ringtone_popup", 0));
        Calendar now = Calendar.getInstance();
        boolean sameDay = last.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && last.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        AppPreferences.setIntPreference(activity, "NumberShowRingerMode", sameDay ? numberShowed + 1 : 1);
        prefs.edit().putLong("last_time_clicked_ok_ringtone_popup", now.getTimeInMillis()).apply();
        dialog.dismiss();

        if (AppPreferences.getCountDownTimer(activity) != 0) {
            activity.startCountDown();
        } else {
            FakeCallActivity.startFakeCall(activity);
            activity.setOverlayVisible(View.GONE);
        }
    }
}
