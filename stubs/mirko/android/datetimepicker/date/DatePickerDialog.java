/*
 * Stand-in for mirko.android.datetimepicker's DatePickerDialog, written for this project from its
 * callers: a DialogFragment that shows Android's own date dialog and hands on the chosen date.
 */
package mirko.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        /** month is 0-based, as in Calendar. */
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    private OnDateSetListener listener;
    private int year, month, day;

    /** For the framework's re-creation; the fields keep their values only while in memory. */
    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog d = new DatePickerDialog();
        d.listener = listener;
        d.year = year;
        d.month = month;
        d.day = day;
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.DatePickerDialog(getActivity(), (view, y, m, d) -> listener.onDateSet(this, y, m, d), year, month, day);
    }
}
