package app.ui;

import android.content.Context;

/**
 * Time picker for the quiet-hours start and end times on the main screen. It is the platform
 * picker; the callers' extra flag (true for the end time, false for the start time) changes
 * nothing.
 */
public class TimePickerDialog extends android.app.TimePickerDialog {

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                            boolean is24HourView, boolean isEndTime) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
