/*
 * Stand-in for mirko.android.datetimepicker's TimePickerDialog, written for this project from its
 * callers: a DialogFragment that shows Android's own time dialog and hands on the chosen time.
 */
package mirko.android.datetimepicker.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(int hour, int minute);
    }

    private OnTimeSetListener listener;
    private int hour, minute;
    private boolean is24HourMode;

    /** For the framework's re-creation; the fields keep their values only while in memory. */
    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hour, int minute, boolean is24HourMode) {
        TimePickerDialog t = new TimePickerDialog();
        t.listener = listener;
        t.hour = hour;
        t.minute = minute;
        t.is24HourMode = is24HourMode;
        return t;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.TimePickerDialog(getActivity(), (view, h, m) -> listener.onTimeSet(h, m), hour, minute, is24HourMode);
    }
}
