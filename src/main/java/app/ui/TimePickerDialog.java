package app.ui;

import android.content.Context;

/**
 * Time picker for the quiet-hours start and end times on the main screen. It is the platform
 * picker; the extra flag tells the end-time picker (true) from the start-time picker (false) and
 * is kept for callers that need to know which one is open.
 */
public class TimePickerDialog extends android.app.TimePickerDialog {

    public final boolean isEndTime;

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                            boolean is24HourView, boolean isEndTime) {
        super(context, listener, hourOfDay, minute, is24HourView);
        this.isEndTime = isEndTime;
    }
}
