/*
 * Builds one Robolectric activity with an AbsoluteLayout root and a BA whose subs are looked up in
 * this class, then drives each library in turn and prints what it yields. The libraries are the
 * alphabet list, the up/down spinner, the date and time dialogs, blends and an edge filter on tiny
 * flat bitmaps, and a byte buffer. Each component is initialised with the shared processBA and an
 * event name, and it reaches the static underscore subs here by that name. processBA must exist
 * and have its subs loaded before any component is initialised.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.alfabetlistview;
import b4a.example.updown;
import com.cydatix.myByteArrayBuffer;
import com.valvavel.imageprocessing.RSImageBlend;
import com.valvavel.imageprocessing.RSImageFilters;
import de.torviro.DateTimePicker;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The libraries at work in one activity, with this class as the callback module of each.
 * Run with: mvn test -Dtest=LibrariesExample
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class LibrariesExample {
    /**
     * Set once in run and handed to every component, so all of their events are raised against
     * this class's subs.
     */
    public static BA processBA;

    /**
     * Reached for the list initialised with event name Names; value is whatever was passed with
     * the item, here the name's length.
     */
    public static void _names_itemclick(int position, Object value) {
        System.out.println("Names_ItemClick: position " + position + ", value " + value);
    }

    public static void _spin_changevalue() {
        System.out.println("Spin_ChangeValue");
    }

    /**
     * month arrives 1-based: the dialog is set to month index 11 below, and DateTimePickerTest
     * expects 12 for that here.
     */
    public static void _dtp_ondateset(int year, int month, int day) {
        System.out.println("DTP_OnDateSet: " + year + "-" + month + "-" + day);
    }

    public static void _dtp_ontimeset(int hour, int minute) {
        System.out.println("DTP_OnTimeSet: " + hour + ":" + minute);
    }

    /**
     * Runs every task queued on the main looper, so work a click or a dialog call queued there is
     * done before the next step reads or prints.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each component gets its own AbsoluteLayout base, placed at x 0, y top in root with the given
     * size.
     */
    private static PanelWrapper panel(AbsoluteLayout root, int top, int width, int height) {
        PanelWrapper base = new PanelWrapper();
        base.setObject(new AbsoluteLayout(root.getContext()));
        root.addView(base.getObject(), new AbsoluteLayout.LayoutParams(width, height, 0, top));
        return base;
    }

    /**
     * Reads only pixel (0, 0); every bitmap fed to it here is flat, so that pixel stands for the
     * whole image.
     */
    private static String rgb(Bitmap bitmap) {
        int pixel = bitmap.getPixel(0, 0);
        return "(" + Color.red(pixel) + ", " + Color.green(pixel) + ", " + Color.blue(pixel) + ")";
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbsoluteLayout root = new AbsoluteLayout(activity);
        activity.setContentView(root);
        processBA = new BA(activity, null, null, "example", "LibrariesExample");
        // Registers this class's underscore subs with processBA; without it, raised events find no
        // sub.
        processBA.loadHtSubs(LibrariesExample.class);

        alfabetlistview names = new alfabetlistview();
        names._initialize(processBA, LibrariesExample.class, "Names");
        PanelWrapper listBase = panel(root, 0, 300, 300);
        names._designercreateview(listBase, new LabelWrapper(), new Map());
        // If the list sorts under letter headers as alfabetlistviewTest expects, the rows are
        // A,Alberto,Anna,G,Giulia,L,Luca,M,Marco.
        for (String name : new String[] {"Marco", "Anna", "Luca", "Alberto", "Giulia"})
            names._additem(name, name.length(), new CanvasWrapper.BitmapWrapper());
        // Child 0 of the base is the item list; alfabetlistviewTest reads the letter index at
        // child 1.
        ListView list = (ListView) listBase.getObject().getChildAt(0);
        for (int i = 0; i < list.getCount(); i++)
            System.out.println("row " + i + ": " + ((TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0)).getText());
        // On the rows above, position 2 is Anna, so the callback should print value 4.
        list.performItemClick(null, 2, 2);
        idle();

        HashMap<Object, Object> props = new HashMap<Object, Object>();
        props.put("Min", 0);
        props.put("Max", 3);
        props.put("Value", 2);
        props.put("StepIncremental", 1);
        Map map = new Map();
        map.setObject(props);
        updown spin = new updown();
        spin._initialize(processBA, LibrariesExample.class, "Spin");
        PanelWrapper spinBase = panel(root, 300, 210, 80);
        spin._designercreateview(spinBase, new LabelWrapper(), map);
        // Child 0 is the value label; 1 is "+" and 2 is "-".
        View plus = spinBase.getObject().getChildAt(1), minus = spinBase.getObject().getChildAt(2);
        // From Value 2 within 0..3, updownTest's expectations give 3, 3, 2, 1, 0, 0, with
        // Spin_ChangeValue printed only on the four clicks that change the value.
        for (View button : new View[] {plus, plus, minus, minus, minus, minus}) {
            button.performClick();
            System.out.println((button == plus ? "+" : "-") + " -> " + spin._getvalue());
        }

        DateTimePicker dtp = new DateTimePicker();
        dtp.Initialize(processBA, "DTP");
        // DateTimePickerTest expects this month 3 to open the dialog on month index 2.
        dtp.DatePicker(processBA, "Date", 2026, 3, 10);
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dtp.TimePicker(processBA, "Time");
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 45);
        ((AlertDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Bitmap base = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.rgb(100, 150, 200));
        Bitmap layer = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.rgb(50, 200, 25));
        Bitmap dodged = new RSImageBlend().ColorDodgeBlend(base, layer);
        Bitmap multiplied = new RSImageBlend().MultiplyBlend(base, layer);
        // base is flat, so by ImageProcessingTest's FindEdge case only the offset 10 remains: (10,
        // 10, 10).
        Bitmap edges = new RSImageFilters().FindEdge(base, 1, 10);
        System.out.println("ColorDodge " + rgb(dodged) + ", Multiply " + rgb(multiplied) + ", FindEdge " + rgb(edges));

        myByteArrayBuffer buffer = new myByteArrayBuffer();
        buffer.Initialize(2);
        // Three bytes into a capacity of 2 make the buffer grow, as myByteArrayBufferTest checks.
        buffer.AppendByte("B4A".getBytes("US-ASCII"), 0, 3);
        // Only the low 8 bits are kept: 0x21, giving bytes [66, 52, 65, 33] and length 4.
        buffer.AppendInt(0x121);
        System.out.println("buffer: length " + buffer.length() + ", capacity " + buffer.Capacity() + ", bytes " + java.util.Arrays.toString(buffer.ToByteArray()));
    }
}
