/*
 * Wraps date and time picker dialogs for a B4A app. Initialize stores the BA and a lowercased
 * event prefix. Each picker method builds a dialog and adds it to the activity through a fragment
 * transaction. When the user picks a value, it raises "<prefix>_ondateset" or
 * "<prefix>_ontimeset", but only if the app defines that sub. Months are 1-based on the caller's
 * side and are converted to and from the dialog's 0-based months.
 */
package de.torviro;

import android.app.FragmentTransaction;

import anywheresoftware.b4a.BA;

import java.util.Calendar;

import mirko.android.datetimepicker.date.DatePickerDialog;
import mirko.android.datetimepicker.time.TimePickerDialog;

@BA.ShortName("DateTimePicker")
@BA.Version(1.01f)
public class DateTimePicker {

    private String eventName;
    private BA ba;

    /**
     * Captured once at construction, so the time picker opens at the hour and minute when this
     * object was created, not when the dialog is shown.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY), minute = mCalendar.get(Calendar.MINUTE),
            day = mCalendar.get(Calendar.DAY_OF_MONTH), month = mCalendar.get(Calendar.MONTH),
            year = mCalendar.get(Calendar.YEAR);

    public void Initialize(BA ba, String eventname) {
        _initialize(ba,null,eventname);
    }

    public void _initialize(BA ba, Object module, String eventname) {
        // The listeners append suffixes to this prefix, so Initialize should run before either
        // picker is shown.
        eventName = eventname.toLowerCase(BA.cul);
        this.ba = ba;
    }

    public void DatePicker(final BA ba, final String Title, int year, int month, int day) {
        // The caller passes a 1-based month, which is lowered here for the dialog, e.g. 12 becomes
        // 11.
        DatePickerDialog dialog = DatePickerDialog.newInstance(
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                    if (ba.subExists(eventName + "_ondateset")) {
                        // Adding 1 reverses the shift, so December arrives as 11 and is raised as
                        // 12.
                        ba.raiseEventFromDifferentThread(ba.context, null, 0, eventName + "_ondateset", true, new Object[]{year, month+1, day});
                    }
                }
            },
            year, month-1, day);
        FragmentTransaction ft = ba.activity.getFragmentManager().beginTransaction();
        ft.remove(dialog);
        ft.add(dialog.getId(), dialog);
        // Allows the dialog to be shown even after the activity has saved its state, at the cost
        // of losing this transaction if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public void TimePicker(final BA ba, final String Title) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(int hour, int minute) {
                    if (ba.subExists(eventName + "_ontimeset")) {
                        ba.raiseEventFromDifferentThread(ba.context, null, 0, eventName + "_ontimeset", true, new Object[]{hour, minute});
                    }
                }
            },
            mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
        FragmentTransaction ft = ba.activity.getFragmentManager().beginTransaction();
        ft.remove(dialog);
        ft.add(dialog.getId(), dialog);
        ft.commitAllowingStateLoss();
    }

    /**
     * Left-pads single digits with a zero, e.g. 7 gives "07" and 15 gives "15".
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Converts a 0–23 hour to the 12-hour clock, e.g. 0 gives "12" and 15 gives "3".
     */
    private static String pad2(int c) {
        if (c == 12) { //12 pm
            return String.valueOf(c);
        } else if (c == 0) { //12 am
            return String.valueOf(c+12);
        } else if (c > 12) { //1-11 pm
            return String.valueOf(c - 12);
        } else { //1-11 am
            return String.valueOf(c);
        }
    }

    /**
     * Gives the suffix for the same hour, e.g. 15 gives " PM".
     */
    private static String pad3(int c) {
        if (c == 12) { //12 pm
            return " PM";
        } else if (c == 0) { //12 am
            return " AM";
        } else if (c > 12) { //1-11 pm
            return " PM";
        } else { //1-11 am
            return " AM";
        }
    }
}
