/*
 * Drives one alphabet list inside a 300 by 100 panel and checks its rows as text. Item rows are
 * expected in sorted order under letter headers, with the letter index at the base's child 1 and
 * the list at child 0. Item clicks reach the Callback subs with position and value. Letter-index
 * clicks scroll the list, and adding, removing and clearing update the size and prefix lookups.
 */
package b4a.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class alfabetlistviewTest {
    /** The callback module: it has ItemClick and no ItemLongClick. */
    public static class Callback {
        public static BA processBA;
        /**
         * Static and never cleared, so it holds every click recorded during the one test.
         */
        static final ArrayList<String> got = new ArrayList<String>();

        /**
         * Only the item-click sub exists, so the long click below has no sub to reach.
         */
        public static void _names_itemclick(int position, Object value) {
            got.add(position + " " + value);
        }
    }

    private static String text(ListView list, int row) {
        // Each row view is a ViewGroup whose first child is the TextView shown.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0)).getText().toString();
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            sb.append(i > 0 ? "," : "").append(text(list, i));
        return sb.toString();
    }

    @Test
    public void listsSortedItemsUnderLetterHeaders() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbsoluteLayout root = new AbsoluteLayout(activity);
        activity.setContentView(root);
        Callback.processBA = new BA(activity, null, null, "b4a.example", "Callback");
        Callback.processBA.loadHtSubs(Callback.class);
        PanelWrapper base = new PanelWrapper();
        base.setObject(new AbsoluteLayout(activity));
        root.addView(base.getObject(), new AbsoluteLayout.LayoutParams(300, 100, 0, 0));

        alfabetlistview names = new alfabetlistview();
        names._initialize(Callback.processBA, Callback.class, "Names");
        names._designercreateview(base, new LabelWrapper(), new Map());
        for (String name : new String[] {"Carla", "Bruno", "Anna", "Bea"})
            names._additem(name, name.toUpperCase(), new CanvasWrapper.BitmapWrapper());
        // Adds Alice without refreshing the list: the next assert has no Alice until _rebuildlist
        // runs.
        names._add_not_resfresh("Alice", "ALICE", new CanvasWrapper.BitmapWrapper());
        ListView list = (ListView) base.getObject().getChildAt(0);
        ListView index = (ListView) base.getObject().getChildAt(1);
        assertEquals("A,Anna,B,Bea,Bruno,C,Carla", rows(list));
        names._rebuildlist();
        assertEquals("A,Alice,Anna,B,Bea,Bruno,C,Carla", rows(list));
        assertEquals("A,B,C", rows(index));
        // The size counts header rows: five names plus A, B and C make 8.
        assertEquals(8, names._getsize());
        // Rows are A0 Alice1 Anna2 B3 Bea4 Bruno5, so the prefix Bru resolves to 5; no match gives
        // -1.
        assertEquals(5, names._getindexofprefix("Bru"));
        assertEquals(-1, names._getindexofprefix("Z"));

        // item rows reach the callback with their position and value; header rows raise nothing
        list.performItemClick(null, 2, 2);
        // Row 3 is the B header, which is expected to raise nothing.
        list.performItemClick(null, 3, 3);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2 ANNA]", Callback.got.toString());

        // the index letter B scrolls the list to the B header
        index.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Index row 1 is B, and the B header sits at list position 3.
        assertEquals(3, list.getFirstVisiblePosition());

        // Position 1 is Alice, so the list returns to its earlier rows.
        names._removeat(1);
        assertEquals("A,Anna,B,Bea,Bruno,C,Carla", rows(list));
        // an item with no text sorts first and opens no letter
        names._additem("", "NONE", new CanvasWrapper.BitmapWrapper());
        assertEquals(",A,Alice,Anna,B,Bea,Bruno,C,Carla", rows(list));
        // The blank row ahead of A shifts Bruno from 5 to 6.
        assertEquals(6, names._getindexofprefix("Bru"));
        names._clear();
        assertEquals(0, names._getsize());
        // After _clear the size is 0, yet the index is still expected to show A,B,C.
        assertEquals("A,B,C", rows(index));
    }
}
