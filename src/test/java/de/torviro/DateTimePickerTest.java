/*
 * Checks that the date and time dialogs hand the chosen values to the module's subs through its
 * BA, and that without such subs a choice is dropped with no error. Each dialog is shown only
 * after the main looper runs. Its positive button is clicked and the looper run again before the
 * recorded calls are read.
 */
package de.torviro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {
    /** A module whose subs record what they get. */
    public static class Module {
        /**
         * Static, so each test clears it before use.
         */
        static final List<List<Object>> got = new ArrayList<>();

        public static void _dtp_ondateset(int year, int month, int day) {
            got.add(Arrays.asList("date", year, month, day));
        }

        public static void _dtp_ontimeset(int hour, int minute) {
            got.add(Arrays.asList("time", hour, minute));
        }
    }

    /**
     * Each call builds a fresh activity and a BA whose subs are loaded from module.
     */
    private static BA moduleBA(Class<?> module) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BA ba = new BA(activity, null, null, "x", module.getName());
        ba.loadHtSubs(module);
        return ba;
    }

    /**
     * before is the previous dialog, so the check fails if no new dialog has opened.
     */
    private static Dialog shown(Dialog before) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame("a new dialog shows", before, d);
        assertEquals(true, d.isShowing());
        return d;
    }

    /**
     * Idles after the click so the callback has run before assertions read got.
     */
    private static void ok(Dialog d) {
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void datesAndTimesSetReachTheModuleSubs() {
        Module.got.clear();
        BA ba = moduleBA(Module.class);
        DateTimePicker dtp = new DateTimePicker();
        dtp.Initialize(ba, "DTP");

        dtp.DatePicker(ba, "t", 2026, 3, 10);
        DatePickerDialog date = (DatePickerDialog) shown(null);
        assertEquals(2026, date.getDatePicker().getYear());
        // The API takes month 3 here, while the DatePicker is expected to hold month index 2.
        assertEquals("March is month index 2", 2, date.getDatePicker().getMonth());
        assertEquals(10, date.getDatePicker().getDayOfMonth());
        date.updateDate(2026, 11, 24);
        ok(date);
        // Month index 11 arrives in the sub as 12.
        assertEquals(List.of(Arrays.asList("date", 2026, 12, 24)), Module.got);

        dtp.TimePicker(ba, "t");
        TimePickerDialog time = (TimePickerDialog) shown(date);
        time.updateTime(7, 45);
        ok(time);
        assertEquals(Arrays.asList("time", 7, 45), Module.got.get(1));
        assertEquals(2, Module.got.size());
    }

    @Test
    public void withoutSubsTheChoiceIsDroppedQuietly() {
        Module.got.clear();
        // Object declares no underscore subs, so the choices find nothing to call.
        BA ba = moduleBA(Object.class); // Object has no "_" subs
        DateTimePicker dtp = new DateTimePicker();
        dtp.Initialize(ba, "DTP");

        dtp.DatePicker(ba, "t", 2026, 3, 10);
        Dialog date = shown(null);
        ok(date);
        dtp.TimePicker(ba, "t");
        ok(shown(date));
        assertEquals(List.of(), Module.got);
    }
}
