/*
 * Checks that the spinner's buttons step its value by StepIncremental inside Min..Max, and that
 * ChangeValue is raised only when the value actually changes. It also checks that _setvalue shows
 * a value without raising the event, and samples pixels of the drawn button art. A spinner built
 * without designer properties is expected to start at 1 with Min 1, so "-" leaves it alone.
 */
package b4a.example;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class updownTest {
    public static class Callback {
        public static BA processBA;
        /**
         * Static and shared by both spinners, so the last assert still counts the first spinner's
         * four changes.
         */
        static int changes;

        public static void _spin_changevalue() {
            changes++;
        }
    }

    /**
     * Each call sets a new root as the content view, so a later spinner replaces the earlier one
     * on screen; the base is 210 by 80.
     */
    private static updown spinner(Activity activity, java.util.Map<Object, Object> props) throws Exception {
        PanelWrapper base = new PanelWrapper();
        base.setObject(new AbsoluteLayout(activity));
        AbsoluteLayout root = new AbsoluteLayout(activity);
        activity.setContentView(root);
        root.addView(base.getObject(), new AbsoluteLayout.LayoutParams(210, 80, 0, 0));
        Map map = new Map();
        map.setObject(props);
        updown spin = new updown();
        spin._initialize(Callback.processBA, Callback.class, "Spin");
        spin._designercreateview(base, new LabelWrapper(), map);
        return spin;
    }

    private static View child(updown spin, int i) throws Exception {
        return spin._getpanel().getObject().getChildAt(i);
    }

    @Test
    public void buttonsStepTheValueWithinItsBounds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Callback.processBA = new BA(activity, null, null, "b4a.example", "Callback");
        Callback.processBA.loadHtSubs(Callback.class);
        HashMap<Object, Object> props = new HashMap<Object, Object>();
        props.put("Min", 0);
        props.put("Max", 3);
        props.put("Value", 2);
        props.put("StepIncremental", 1);
        updown spin = spinner(activity, props);
        // [+][value][-]: the label is added first, then "+" at the left and "-" at the right
        TextView label = (TextView) child(spin, 0);
        View plus = child(spin, 1), minus = child(spin, 2);

        plus.performClick();
        plus.performClick();
        // 2 plus 1 is 3, the Max; the second click stays at 3, so only one change is counted.
        assertEquals("3 3 1", label.getText() + " " + spin._getvalue() + " " + Callback.changes);
        for (int i = 0; i < 4; i++)
            minus.performClick();
        // 3 to 2, 1, 0 counts three changes; the fourth click, at Min 0, counts none, making 4.
        assertEquals("0 0 4", label.getText() + " " + spin._getvalue() + " " + Callback.changes);
        spin._setvalue(7);
        // 7 lies above Max and is still shown, and no change event is counted.
        assertEquals("7 7 4", label.getText() + " " + spin._getvalue() + " " + Callback.changes);

        // 210 x 80 gives buttons of 60 on 120 x 120 bitmaps: a grey disc with a black bar, and
        // "+" has the upright bar too
        Bitmap minusArt = ((BitmapDrawable) minus.getBackground()).getBitmap();
        Bitmap plusArt = ((BitmapDrawable) plus.getBackground()).getBitmap();
        // (30, 60) lies left of centre on the bar; (60, 30) lies above centre, where "-" shows
        // only the grey disc while "+" has its upright bar.
        assertEquals(Color.BLACK, minusArt.getPixel(30, 60));
        assertEquals(Color.rgb(188, 185, 185), minusArt.getPixel(60, 30));
        assertEquals(Color.BLACK, plusArt.getPixel(60, 30));
        // The corner lies outside the disc and stays transparent.
        assertEquals(Color.TRANSPARENT, plusArt.getPixel(2, 2));

        // without designer props: Min 1, Max 10, Value 1, so "-" does nothing
        updown plain = spinner(activity, new HashMap<Object, Object>());
        child(plain, 2).performClick();
        assertEquals(1, plain._getvalue());
        assertEquals(4, Callback.changes);
    }
}
